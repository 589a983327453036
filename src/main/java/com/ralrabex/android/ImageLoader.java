package com.ralrabex.android;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

// Loads pictures in the background; Picasso keeps them, so a repeated URL is not fetched again
public class ImageLoader {

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		Picasso.with(context).load(url).into(imageView);
	}
}
