/*
 * Stand-in for the AndroidImageSlider library's TextSliderView (see SliderLayout): the picture, loaded by
 * Picasso, with its description below; a tap calls the slide's click listener.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class TextSliderView extends BaseSliderView {

	public TextSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		LinearLayout view = new LinearLayout(mContext);
		view.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView description = new TextView(mContext);
		description.setText(mDescription);
		view.addView(description);
		// Loads only mUrl; the library's slider also loads a file or a resource.
		Picasso.with(mContext).load(mUrl).into(image);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSliderClick(TextSliderView.this);
				}
			}
		});
		return view;
	}
}
