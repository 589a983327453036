/*
 * Tests the new arrivals list, newest first, and search by part of a name, including a search with
 * no result that shows a toast. A third test recreates the activity while each download is held.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;


import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewArrivalsSearchTest extends AppRunner {

	@Test
	public void newArrivalsListNewestFirst() throws Exception {
		menu(R.id.action_newarrivals);
		NewArrivals arrivals = screen(NewArrivals.class);
		assertEquals("New arrivals", title());
		assertEquals(43, names(arrivals).size());
		assertEquals(Arrays.asList("BEEF CHILLI", "VEGETABLE LASAGNE"), names(arrivals).subList(0, 2));
		back();
		assertEquals(activity.getString(R.string.toolbarname), title());
	}

	@Test
	public void searchListsMatchingNamesOrSaysNoneFound() throws Exception {
		search("chi");
		SearchResults results = screen(SearchResults.class);
		// The results contain "chi" anywhere in the name, as in ZUCCHINI CHIPS, whatever its case.
		assertEquals(Arrays.asList("CHICKPEA SALAD", "CHICKEN SATAY", "ZUCCHINI CHIPS", "ROAST CHICKEN", "BEEF CHILLI"), names(results));
		row(results, 0).findViewById(R.id.image).performClick();
		assertEquals("120", screen(DetailsFragment.class).getArguments().getString("ids"));

		search("saffron");
		// A search without a match leaves an empty list and shows the toast below.
		assertEquals(0, adapter(screen(SearchResults.class)).getCount());
		assertEquals("Sorry no results found!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turningTheDeviceWhileLoadingShowsTheListAgain() throws Exception {
		CountDownLatch hold = holdDownloads();
		menu(R.id.action_newarrivals);
		rotate();
		hold.countDown();
		assertEquals(43, names(screen(NewArrivals.class)).size());

		hold = holdDownloads();
		// search() presses the dialog's button while the latch still holds the download, so the
		// rotation comes before the results.
		search("chi");
		rotate();
		hold.countDown();
		assertEquals(5, names(screen(SearchResults.class)).size());
	}
}
