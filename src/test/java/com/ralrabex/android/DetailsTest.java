/*
 * Robolectric tests of the online recipe screen against the server that AppRunner starts. They
 * check the header's texts, the favourite toggle in the database, adding and removing an
 * ingredient, and the tag links. A last test recreates the activity while the details download is
 * held back.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppRunner {

	@Test
	public void favouriteIngredientAndTag() throws Exception {
		// Category 0, slot 0 is recipe 101, Chocolate friendship cake, in the server's data.
		DetailsFragment details = recipe(0, 0);
		View header = header(details);
		assertTrue(texts(header).containsAll(Arrays.asList("Chocolate friendship cake", "Duration: 60 min", "Servings: 8",
				"Calories: 420 kcal", "Nutrition facts: Fat 20 g, Sugar 35 g")));
		DatabaseHandler db = new DatabaseHandler(activity);

		Button favorite = (Button) header.findViewById(R.id.favorite);
		// The first click adds the favourite and the second removes it; the count is read from the
		// same database that DetailsFragment writes.
		favorite.performClick();
		assertEquals(1, db.getrecipeCount("101"));
		assertEquals("Remove from favorites", favorite.getText().toString());
		favorite.performClick();
		assertEquals(0, db.getrecipeCount("101"));

		// A tap on an ingredient's text adds it to the shopping list under recipe 101; the second
		// tap below removes it.
		row(details, 1).findViewById(R.id.textView2).performClick();
		assertEquals(1, db.getIngCount("101", "150 g sugar"));
		assertEquals("150 g sugar added to shopping list", ShadowToast.getTextOfLatestToast());
		// A ticked row reused for an ingredient that is not on the list shows it can be added
		View reused = adapter(details).getView(2, row(details, 1), (ListView) details.getView().findViewById(R.id.list));
		assertEquals(R.drawable.add, shadowOf(((ImageView) reused.findViewById(R.id.imageViewlist1)).getDrawable()).getCreatedFromResId());
		row(details, 1).findViewById(R.id.textView2).performClick();
		assertEquals(0, db.getIngCount("101", "150 g sugar"));

		TextView tags = (TextView) header.findViewById(R.id.tags);
		ClickableSpan[] links = ((Spanned) tags.getText()).getSpans(0, tags.length(), ClickableSpan.class);
		// The recipe has two tags, so two spans; the first opens the "#party" list, which includes
		// this recipe itself.
		assertEquals(2, links.length);
		links[0].onClick(tags);
		NewArrivals tagged = screen(NewArrivals.class);
		assertEquals("#party", title());
		assertEquals(Arrays.asList("BERRY PUNCH", "SHARED NACHOS PLATTER", "CHOCOLATE FRIENDSHIP CAKE"), names(tagged));
		back();
		assertEquals("Trending", title());
	}

	@Test
	public void turningTheDeviceWhileARecipeLoadsShowsItAgain() throws Exception {
		row(screen(HomeFragment.class), 0).performClick();
		View row = row(screen(GridFragment.class), 0);
		// The latch blocks AsyncTask's serial executor, so the details download is queued but runs
		// only after the rotation.
		CountDownLatch hold = holdDownloads();
		row.findViewById(R.id.image).performClick();
		idle();
		// The activity and its fragments are rebuilt while the download waits; the recreated
		// DetailsFragment must still show the recipe.
		rotate();
		hold.countDown();
		assertTrue(texts(header(screen(DetailsFragment.class))).contains("Chocolate friendship cake"));
	}
}
