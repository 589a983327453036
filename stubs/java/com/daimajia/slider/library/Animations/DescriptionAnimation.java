/*
 * Stand-in for the AndroidImageSlider library's DescriptionAnimation (see SliderLayout): the stand-in
 * slider shows the description without animating it.
 */
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
