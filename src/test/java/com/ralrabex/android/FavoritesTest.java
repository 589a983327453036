/*
 * Checks favourites: none at first, then three recipes of category 0 saved one by one and listed
 * on the favourites screen, and one opened with the server stopped through the offline details
 * screen, where an ingredient can still be added.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppRunner {

	@Test
	public void savedRecipesShowWithoutTheServer() throws Exception {
		menu(R.id.action_favorites);
		assertEquals("You have no favorites yet", ShadowToast.getTextOfLatestToast());
		back();

		for (int slot = 0; slot < 3; slot++) {
			header(recipe(0, slot)).findViewById(R.id.favorite).performClick();
			back();
			// Two backs leave the details and then the grid, so the next recipe() starts from
			// home.
			back();
		}
		menu(R.id.action_favorites);
		FindPeopleFragment favorites = screen(FindPeopleFragment.class);
		assertEquals("Favorites", title());
		assertEquals(Arrays.asList("CHOCOLATE FRIENDSHIP CAKE", "SHARED NACHOS PLATTER", "BERRY PUNCH"), names(favorites));
		// Three favourites fill row 0 and half of row 1; the white right slot of row 1 has no
		// listener, so performClick returns false.
		assertFalse(row(favorites, 1).findViewById(R.id.imaget).performClick());

		stopServer();
		row(favorites, 0).findViewById(R.id.imaget).performClick();
		DetailsOfflineFragment details = screen(DetailsOfflineFragment.class);
		assertTrue(texts(header(details)).containsAll(Arrays.asList("Shared nachos platter", "Duration: 20 min",
				"Servings: 4", "Calories: 510 kcal", "Nutrition facts: Fat 28 g, Salt 2 g")));
		row(details, 2).findViewById(R.id.textView2).performClick();
		assertEquals(1, new DatabaseHandler(activity).getIngCount("102", "1 jar salsa"));
	}
}
