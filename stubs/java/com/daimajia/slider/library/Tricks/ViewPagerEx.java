/*
 * Stand-in for the AndroidImageSlider library's ViewPagerEx (see SliderLayout): only its page listener.
 */
package com.daimajia.slider.library.Tricks;

/**
 * Not a view here, unlike the library's ViewPagerEx, which is a pager view.
 */
public class ViewPagerEx {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
