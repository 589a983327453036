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
		List<String> home = texts(row(top(), 3));
		row(top(), 0).performClick();
		List<String> grid = names(screen(GridFragment.class));
		search("lassi");
		List<String> found = names(screen(SearchResults.class));
		assertEquals(1, found.size());

		stopServer();
		menu(R.id.action_home);
		assertEquals(home, texts(row(screen(HomeFragment.class), 3)));
		row(top(), 0).performClick();
		assertEquals(grid, names(screen(GridFragment.class)));
		search("lassi");
		assertEquals(found, names(screen(SearchResults.class)));
	}

	@Test
	public void nothingKeptShowsTheConnectionErrorDialog() throws Exception {
		stopServer();
		forgetHome();
		AlertDialog error = dialog("Connection error !");
		error.findViewById(R.id.item9).performClick();
		waitFor(() -> top() instanceof FindPeopleFragment);
		assertFalse(error.isShowing());

		forgetHome();
		AlertDialog retry = dialog("Connection error !");
		assertNotSame(error, retry);
		startServer();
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
		new DatabaseHandler(activity).deleteResponse("http://recipes.example/api/newhome/cookitcategories.php?lang=en&appname="
				+ activity.getString(R.string.appname));
		menu(R.id.action_home);
	}
}
