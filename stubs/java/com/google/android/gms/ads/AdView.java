/*
 * Stand-in for play-services-ads' AdView (an ad service): an empty view group for layouts that shows no ad
 * and, like an AdView with no ad loaded, takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing is checked or loaded here, though the real loadAd needs the ad size and ad unit id
	 * set first.
	 */
	public void loadAd(AdRequest request) {
	}
}
