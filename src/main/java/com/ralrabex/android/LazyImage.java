/*
 * Feeds the home list from three parallel arrays: image URLs, category keys and titles. getView
 * reuses rows, loads the picture through ImageLoader and sets the title. A tap on a row opens
 * GridFragment for that row's category key and stacks it over the current screen.
 */
package com.ralrabex.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// The home list: one row per category, with its picture and title
public class LazyImage extends BaseAdapter {

	private FragmentActivity activity;
	private String[] data;
	private String[] datakey;
	private String[] dataname;

	/**
	 * Static, so each new adapter overwrites it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public LazyImage(FragmentActivity a, String[] d, String[] k, String[] n) {
		activity = a;
		data = d;
		datakey = k;
		dataname = n;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		// The row count comes from data alone, so datakey and dataname must be at least as long.
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; image and title are set on every call so it shows the new
		// entry.
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.listview_row, null);
		}

		imageLoader.DisplayImage(data[position], (ImageView) vi.findViewById(R.id.image));
		((TextView) vi.findViewById(R.id.textview1)).setText(dataname[position]);
		// A fresh listener replaces the old one, so a recycled row opens its current position, not
		// the earlier one.
		vi.setOnClickListener(new OnItemClickListener(position));

		return vi;
	}

	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			Fragment frag = new GridFragment();
			Bundle args = new Bundle();
			// GridFragment reads the key under "category".
			args.putString("category", datakey[mPosition]);
			frag.setArguments(args);

			FragmentManager fm = activity.getSupportFragmentManager();
			// add rather than replace keeps the home list beneath, so Back returns to it.
			fm.beginTransaction().add(R.id.frame_container, frag).addToBackStack(null).commit();
		}
	}
}
