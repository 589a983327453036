/*
 * Tests the shopping list: the toast when it is empty, and ingredients from two recipes of
 * category 1, grouped by recipe with Remove and Remove all. It also adds an ingredient by hand,
 * checks that an empty one is ignored, and removes single ingredients and whole groups.
 */
package com.ralrabex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShoppingListTest extends AppRunner {

	@Test
	public void listAddAndRemove() throws Exception {
		menu(R.id.action_shoppinglist);
		assertEquals("Your shopping list is empty", ShadowToast.getTextOfLatestToast());
		menu(R.id.action_home);

		DetailsFragment details = recipe(1, 0);
		row(details, 0).findViewById(R.id.textView2).performClick();
		row(details, 2).findViewById(R.id.textView2).performClick();
		back();
		back();
		// recipe(1, 1) is the second recipe of the same category; its second ingredient is added.
		row(recipe(1, 1), 1).findViewById(R.id.textView2).performClick();
		back();
		back();

		menu(R.id.action_shoppinglist);
		ShoppinglistFragment list = screen(ShoppinglistFragment.class);
		assertEquals("Shopping list", title());
		// One group per recipe: its name, each ingredient followed by Remove, then Remove all.
		assertEquals(Arrays.asList("Mango lassi", "300 ml yoghurt", "Remove", "Remove all",
				"Watermelon feta salad", "500 g watermelon", "Remove", "mint leaves", "Remove", "Remove all"),
				rows(list));

		add("eggs");
		// An ingredient added by hand goes into a new first row headed Personal Shopping List.
		assertEquals(Arrays.asList("Personal Shopping List", "eggs", "Remove", "Remove all"), texts(row(list, 0)));
		add("");
		// The empty ingredient adds no row, so the count stays at 3.
		assertEquals(3, adapter(list).getCount());

		row(list, 2).findViewById(R.id.removeing).performClick();
		assertEquals(Arrays.asList("Watermelon feta salad", "mint leaves", "Remove", "Remove all"), texts(row(list, 2)));
		row(list, 0).findViewById(R.id.removeall).performClick();
		assertEquals("Mango lassi", texts(row(list, 0)).get(0));
		assertEquals(2, new DatabaseHandler(activity).getAllrecipes().size());
	}

	private void add(String ingredient) throws Exception {
		activity.findViewById(R.id.buttonFloat).performClick();
		AlertDialog dialog = dialog("Add Ingredient");
		((EditText) shadowOf(dialog).getView().findViewById(R.id.ingrediant)).setText(ingredient);
		// In this dialog the add action is the negative button.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
	}
}
