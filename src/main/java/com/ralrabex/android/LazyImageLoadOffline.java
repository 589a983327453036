/*
 * Turns four parallel arrays into a two-column grid: row r shows items 2r and 2r+1, with image
 * URLs in data, captions in dataname and ids in dataid. getView reuses row views through a
 * ViewHolder tag, decodes a few HTML entities in the captions, and binds one click listener per
 * cell. A click adds a DetailsOfflineFragment carrying that item's id to the activity's back
 * stack. The typeface and inflater are static, so every instance shares them.
 */
package com.ralrabex.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class LazyImageLoadOffline extends BaseAdapter implements View.OnClickListener {

	private FragmentActivity activity;
	private String[] data;
	private String[] dataname;
	private String[] dataid;

	/**
	 * Loaded once: initTypeFace reads the font asset only while this is null, so later adapters
	 * reuse the same Typeface.
	 */
	private static Typeface typeFace = null;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;




	/**
	 * The arrays are kept by reference, not copied, and getView writes decoded captions back into
	 * e.
	 */
	public LazyImageLoadOffline(FragmentActivity a, String[] d, String[] e,
			String[] f) {
		activity = a;
		data = d;
		dataname = e;
		dataid = f;



		initTypeFace(a);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	// Each row shows two items
	public int getCount() {
		// Integer division: 7 items give 3 rows, and row r covers items 2r and 2r+1.
		return data.length/2;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.listview_grid, null);

			holder = new ViewHolder();

			holder.image = (ImageView) vi.findViewById(R.id.image);
			holder.imaget=(ImageView)vi.findViewById(R.id.imaget);

			holder.text1 = (TextView) vi.findViewById(R.id.textview1);
			holder.text2 = (TextView) vi.findViewById(R.id.textview2);
			
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();


		final ImageView image = holder.image;
		ImageView imaget = holder.imaget;
		TextView text1,text2;
		text1 = holder.text1;
		text2 = holder.text2;

		// Index of the first item of this row
		position=position*2;
		
		imageLoader.DisplayImage(data[position], image);

		// The decoded text is written back into the array, so a later call for this row finds
		// nothing left to replace.
		dataname[position]=dataname[position].replaceAll("&#34;", "\"");
		dataname[position]=dataname[position].replaceAll("&#39;", "'");
		dataname[position]=dataname[position].replaceAll("&#174;", " ");

		text1.setText(dataname[position].toUpperCase());
		text1.setTypeface(typeFace);
		text1.setTextColor(Color.parseColor("#FFFFFF"));
		text1.setTextSize(16);



		// A new listener is bound on every call because a recycled view may still carry the
		// listener of the row it showed before.
		image.setOnClickListener(new OnItemClickListener(position));



		// Second item of the row

		imageLoader.DisplayImage(data[position+1], imaget);

		dataname[position+1]=dataname[position+1].replaceAll("&#34;", "\"");
		dataname[position+1]=dataname[position+1].replaceAll("&#39;", "'");
		dataname[position+1]=dataname[position+1].replaceAll("&#174;", " ");

		text2.setText(dataname[position+1].toUpperCase());
		text2.setTypeface(typeFace);
		text2.setTextColor(Color.parseColor("#FFFFFF"));
		text2.setTextSize(16);



		// The white placeholder image marks an empty slot, which is not clickable
		if(!data[position+1].equals("http://recipes.example/white.jpg")){
			imaget.setOnClickListener(new OnItemClickListener(position+1));
		}
		else {
			// On a recycled view this removes the previous row's listener, which would otherwise
			// open the wrong item.
			imaget.setOnClickListener(null);
		}



		return vi;
	}

	@Override
	public void onClick(View v) {

	}




	/**
	 * A load failure is only printed; typeFace stays null and the next call tries again.
	 */
	public static void initTypeFace(Context context) {
		if (typeFace == null) {
			try {
				typeFace = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class ViewHolder {
		public ImageView image,imaget;
		public TextView text1,text2;
	}

	private class OnItemClickListener implements View.OnClickListener {           
		private int mPosition;

		OnItemClickListener(int position){

			this.mPosition= position;

		}

		@Override
		public void onClick(View arg0)
		{	

			Fragment fragment=new DetailsOfflineFragment();
			Bundle b=new Bundle();
			// mPosition is already an item index, doubled in getView, so it indexes dataid
			// directly.
			b.putString("ids",dataid[mPosition]);
			fragment.setArguments(b);

			FragmentManager fragmentManager = activity.getSupportFragmentManager(); 
			// add rather than replace keeps the grid under the details screen, and addToBackStack
			// lets Back remove the details again.
			fragmentManager.beginTransaction().add(R.id.frame_container,fragment).addToBackStack(null).commit();			

		}
	}


}
