package com.ralrabex.android;

import android.support.v4.app.FragmentActivity;

// Search results: the same rows and taps as LazyImageLoadAdapter
public class LazyImageLoadSearch extends LazyImageLoadAdapter {

	public LazyImageLoadSearch(FragmentActivity a, String[] d, String[] e,
			String[] f) {
		super(a, d, e, f);
	}
}
