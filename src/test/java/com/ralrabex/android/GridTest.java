/*
 * Tests the category grid: the titles, a big category paged in two downloads through Load More,
 * the white last slot, and tapping a recipe. A second test recreates the activity while each page
 * is downloading.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class GridTest extends AppRunner {

	@Test
	public void bigCategoryLoadsMoreRecipes() throws Exception {
		row(top(), 0).performClick();
		screen(GridFragment.class);
		assertEquals("Friendship day recipes", title());
		back();
		assertEquals(activity.getString(R.string.toolbarname), title());

		row(screen(HomeFragment.class), 2).performClick();
		GridFragment grid = screen(GridFragment.class);
		// 30 names in rows of two make 15 rows; after Load More there are 18 rows, 35 recipes and
		// one white slot.
		assertEquals(30, names(grid).size());
		assertEquals("AVOCADO TOAST", names(grid).get(0));
		assertEquals(View.VISIBLE, grid.btnLoadMore.getVisibility());

		grid.btnLoadMore.performClick();
		waitFor(() -> adapter(grid).getCount() == 18);
		assertEquals(35, names(grid).size());
		assertEquals("OAT COOKIES", names(grid).get(34));
		assertEquals(View.GONE, grid.btnLoadMore.getVisibility());
		// Row 17's right slot is the white one, so it has no listener.
		assertFalse(row(grid, 17).findViewById(R.id.imaget).performClick());

		row(grid, 0).findViewById(R.id.imaget).performClick();
		assertEquals("107", screen(DetailsFragment.class).getArguments().getString("ids"));
	}

	@Test
	public void turningTheDeviceWhileLoadingShowsTheGridAgain() throws Exception {
		CountDownLatch hold = holdDownloads();
		row(top(), 2).performClick();
		idle();
		rotate();
		hold.countDown();
		GridFragment grid = screen(GridFragment.class);
		assertEquals(30, names(grid).size());

		hold = holdDownloads();
		grid.btnLoadMore.performClick();
		// Rotating during the second page's download leaves the recreated grid with only the first
		// 30 recipes.
		rotate();
		hold.countDown();
		assertEquals(30, names(screen(GridFragment.class)).size());
	}
}
