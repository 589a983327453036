package com.ralrabex.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class Taglinks extends ClickableSpan {

	String clicked;
	FragmentActivity ac;

	public Taglinks(String clicked1, FragmentActivity ac1) {
		clicked = clicked1;
		ac = ac1;
	}

	public void onClick(View v) {
		Fragment fragment = new NewArrivals();
		Bundle bundle = new Bundle();
		bundle.putString("tag", clicked);
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = ac.getSupportFragmentManager();

		fragmentManager.beginTransaction()
				.add(R.id.frame_container, fragment).addToBackStack(null)
				.commit();
	}

	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
