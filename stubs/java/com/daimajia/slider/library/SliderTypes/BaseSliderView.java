/*
 * Stand-in for the AndroidImageSlider library's BaseSliderView (see SliderLayout): one slide's picture,
 * description, extras and click listener.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseSliderView {

	/**
	 * This stub's enum has only CenterCrop, while the library's ScaleType also offers values such
	 * as Fit and CenterInside.
	 */
	public enum ScaleType { CenterCrop }

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected Context mContext;
	protected String mDescription;
	protected String mUrl;
	protected OnSliderClickListener mListener;
	private Bundle mBundle;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView description(String description) {
		mDescription = description;
		return this;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	// The stand-in's slides always crop to fill
	public BaseSliderView setScaleType(ScaleType type) {
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mListener = listener;
		return this;
	}

	public BaseSliderView bundle(Bundle bundle) {
		mBundle = bundle;
		return this;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	public abstract View getView();
}
