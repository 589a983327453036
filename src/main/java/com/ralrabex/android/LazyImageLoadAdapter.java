/*
 * Adds taps to the superclass's list of two recipes a row: each image opens DetailsFragment for
 * its recipe's id, added above the current screen. Row p holds recipes 2p and 2p+1 of the arrays.
 */
package com.ralrabex.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

// Recipes from the server, two a row as LazyImageLoadOffline shows them; a tap opens the online details
public class LazyImageLoadAdapter extends LazyImageLoadOffline {

	private FragmentActivity activity;
	private String[] data;
	private String[] dataid;

	public LazyImageLoadAdapter(FragmentActivity a, String[] d, String[] e,
			String[] f) {
		super(a, d, e, f);
		activity = a;
		data = d;
		// Only d, the image URLs, and f, the recipe ids, are kept here; e goes to the superclass
		// alone.
		dataid = f;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) vi.getTag();

		// Listeners are set on every call, so a reused row never keeps an old position; row 3
		// opens dataid[6] and dataid[7].
		holder.image.setOnClickListener(new OnItemClickListener(position * 2));
		// The white placeholder image marks an empty slot, which is not clickable
		holder.imaget.setOnClickListener(data[position * 2 + 1].equals("http://recipes.example/white.jpg")
				? null : new OnItemClickListener(position * 2 + 1));
		return vi;
	}

	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			Fragment fragment = new DetailsFragment();
			Bundle b = new Bundle();
			b.putString("ids", dataid[mPosition]);
			fragment.setArguments(b);

			// add rather than replace keeps the list underneath, and the back stack entry lets
			// back return to it.
			activity.getSupportFragmentManager().beginTransaction()
					.add(R.id.frame_container, fragment).addToBackStack(null).commit();
		}
	}
}
