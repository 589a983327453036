/*
 * Stand-in for the AndroidImageSlider library's SliderLayout (its served AAR needs support-v4 22 and
 * appcompat-v7 22, which Maven Central does not serve): shows one slide at a time and moves on to the
 * next every setDuration milliseconds until stopAutoCycle, telling the page listeners.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

	public enum Transformer { Accordion }

	public enum PresetIndicators { Center_Bottom }

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ViewPagerEx.OnPageChangeListener> listeners = new ArrayList<ViewPagerEx.OnPageChangeListener>();
	private long duration;
	private int current;

	private final Runnable next = new Runnable() {
		public void run() {
			if (getChildCount() > 0) {
				getChildAt(current).setVisibility(View.GONE);
				current = (current + 1) % getChildCount();
				getChildAt(current).setVisibility(View.VISIBLE);
				for (ViewPagerEx.OnPageChangeListener listener : listeners) {
					listener.onPageSelected(current);
				}
			}
			handler.postDelayed(this, duration);
		}
	};

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlider(BaseSliderView slider) {
		View view = slider.getView();
		view.setVisibility(getChildCount() == 0 ? View.VISIBLE : View.GONE);
		addView(view);
	}

	/**
	 * Does nothing in this stub; the library sets the page-change animation.
	 */
	public void setPresetTransformer(Transformer transformer) {
	}

	/**
	 * Ignored here; the library places its page indicator at the chosen preset.
	 */
	public void setPresetIndicator(PresetIndicators indicator) {
	}

	/**
	 * Ignored here; the library animates slide descriptions with it.
	 */
	public void setCustomAnimation(DescriptionAnimation animation) {
	}

	public void setDuration(long period) {
		duration = period;
		handler.removeCallbacks(next);
		handler.postDelayed(next, duration);
	}

	public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
		listeners.add(listener);
	}

	public void stopAutoCycle() {
		handler.removeCallbacks(next);
	}
}
