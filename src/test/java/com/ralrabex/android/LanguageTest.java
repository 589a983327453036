/*
 * Picks French on the language screen and checks that "fr" is stored in row 1, that home is shown
 * again with an empty back stack, and that its categories response for lang=fr has been cached.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LanguageTest extends AppRunner {

	@Test
	public void frenchIsStoredAndHomeAsksForIt() throws Exception {
		menu(R.id.action_language);
		assertEquals("Language", title());
		((RadioGroup) activity.findViewById(R.id.radioGroup1)).check(R.id.radio8);
		activity.findViewById(R.id.button1).performClick();
		assertEquals("Language changed successfully!", ShadowToast.getTextOfLatestToast());

		Cursor rs = new DBHelper(activity).getData(1);
		rs.moveToFirst();
		assertEquals("fr", rs.getString(1));
		screen(HomeFragment.class);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(1, new DatabaseHandler(activity).getResponseCount("http://recipes.example/api/newhome/cookitcategories.php?lang=fr&appname="
				+ activity.getString(R.string.appname)));
	}
}
