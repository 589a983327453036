package com.ralrabex.android;

import android.view.ViewGroup;

import org.junit.Test;

// The app's start: MainActivity under Robolectric against the recipe server stand-in
// (mvn -q test -Dtest=Start); prints what the home screen shows
public class Start extends AppRunner {

	@Test
	public void start() throws Exception {
		HomeFragment home = screen(HomeFragment.class);
		System.out.println("Title: " + title());
		for (int i = 0; i < adapter(home).getCount(); i++) {
			// A row's texts are joined by spaces onto one line.
			System.out.println("Category: " + String.join(" ", texts(row(home, i))));
		}
		for (String slide : texts((ViewGroup) header(home).findViewById(R.id.slider))) {
			System.out.println("Slide: " + slide);
		}
	}
}
