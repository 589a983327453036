/*
 * Tests the cached responses. Home, both pages of the big grid, a recipe and a search are loaded
 * once with the server running, then again with it stopped, and must look the same. The second
 * test deletes the cached home response so nothing is left. It then checks the error dialog's
 * favourites link, Retry after the server restarts, and Exit.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.util.List;

import org.junit.Test;

public class OfflineTest extends AppRunner {

	@Test
	public void keptCopiesShowWithTheServerStopped() throws Exception {
		List<String> home = rows(top());
		List<String> grid = loadBothPages();
		// The grid is on top, so this opens the recipe in its first slot.
		row(top(), 0).findViewById(R.id.image).performClick();
		List<String> recipe = texts(header(screen(DetailsFragment.class)));
		search("lassi");
		List<String> found = names(screen(SearchResults.class));
		assertEquals(1, found.size());

		stopServer();
		menu(R.id.action_home);
		assertEquals(home, rows(screen(HomeFragment.class)));
		// Both pages come from the cache, so Load More works offline too.
		assertEquals(grid, loadBothPages());
		row(top(), 0).findViewById(R.id.image).performClick();
		assertEquals(recipe, texts(header(screen(DetailsFragment.class))));
		search("lassi");
		assertEquals(found, names(screen(SearchResults.class)));
	}

	// The big category, with "Load More Recipes"
	private List<String> loadBothPages() throws InterruptedException {
		row(top(), 2).performClick();
		GridFragment grid = screen(GridFragment.class);
		grid.btnLoadMore.performClick();
		waitFor(() -> adapter(grid).getCount() == 18);
		return names(grid);
	}

	@Test
	public void nothingKeptShowsTheConnectionErrorDialog() throws Exception {
		stopServer();
		// With no server and no cached home response, home shows the connection error dialog.
		forgetHome();
		AlertDialog error = dialog("Connection error !");
		// item9 is the favourites link: it opens FindPeopleFragment and closes the dialog.
		error.findViewById(R.id.item9).performClick();
		waitFor(() -> top() instanceof FindPeopleFragment);
		assertFalse(error.isShowing());

		forgetHome();
		AlertDialog retry = dialog("Connection error !");
		// Every failed download builds a new dialog.
		assertNotSame(error, retry);
		startServer();
		// Retry downloads again, and this time home fills with its four categories.
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(4, adapter(screen(HomeFragment.class)).getCount());

		stopServer();
		forgetHome();
		dialog("Connection error !").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	// Home again with no kept copy of its answer
	private void forgetHome() {
		// The cache key is the full request URL with lang=en.
		new DatabaseHandler(activity).deleteResponse("http://recipes.example/api/newhome/cookitcategories.php?lang=en&appname="
				+ activity.getString(R.string.appname));
		menu(R.id.action_home);
	}
}
