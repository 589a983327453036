/*
 * Tests the home screen: the default language stored at first start, the category rows, the slider
 * in the list header that shows three of the four categories, and that a row or a slide opens the
 * grid with its category argument. A second test recreates the activity while home loads.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class HomeTest extends AppRunner {

	@Test
	public void firstStartShowsCategoriesAndSlidesThatOpenTheirGrid() throws Exception {
		Cursor rs = new DBHelper(activity).getData(1);
		rs.moveToFirst();
		assertEquals("en", rs.getString(1));
		assertEquals(activity.getString(R.string.toolbarname), title());

		HomeFragment home = (HomeFragment) top();
		assertEquals(Arrays.asList("Friendship day recipes", "Summer Specials", "Quick bites", "Main course"), rows(home));
		idle();
		// idle() lets the pending layout run before the list's height is read.
		assertTrue(home.getView().findViewById(R.id.list).getHeight() > 0);
		ViewGroup slider = (ViewGroup) header(home).findViewById(R.id.slider);
		assertEquals(Arrays.asList("Friendship day recipes", "Summer Specials", "Main course"), texts(slider));

		row(home, 2).performClick();
		// Row 2, "Quick bites", passes "quick" as the category argument.
		assertEquals("quick", screen(GridFragment.class).getArguments().getString("category"));
		activity.onBackPressed();
		screen(HomeFragment.class);
		// Slide 2 is "Main course", since the slider has no Quick bites slide.
		slider.getChildAt(2).performClick();
		assertEquals("main course", screen(GridFragment.class).getArguments().getString("category"));
	}

	@Test
	public void turningTheDeviceWhileHomeLoadsShowsItAgain() throws Exception {
		CountDownLatch hold = holdDownloads();
		menu(R.id.action_home);
		rotate();
		hold.countDown();
		assertEquals(4, adapter(screen(HomeFragment.class)).getCount());
	}
}
