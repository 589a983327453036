package com.ralrabex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.RecipeServer;

// Starts the recipe server stand-in, points the app's HTTP proxy at it and opens MainActivity
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

	RecipeServer server;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startApp() throws Exception {
		// The server and proxy come first, since the home screen loads during setup.
		startServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitFor(() -> top() instanceof HomeFragment && adapter(top()) != null);
	}

	@After
	public void stopServer() {
		// Null after stopping, so a test that stopped the server itself is not stopped twice.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	void startServer() throws Exception {
		server = new RecipeServer(Paths.get("stubs/server/recipes.txt"));
		// HttpURLConnection sends http URLs through this proxy, so recipes.example requests reach
		// the local server; a restart sets the new port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds, each running 250 ms of main-looper time and sleeping 10 ms, so
		// background downloads get about 5 s in all.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	// The screen on top of the frame
	Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	// Waits for the screen on top to be of that kind and to show its list
	<T extends Fragment> T screen(Class<T> kind) throws InterruptedException {
		waitFor(() -> kind.isInstance(top()) && adapter(top()) != null);
		return kind.cast(top());
	}

	static Adapter adapter(Fragment fragment) {
		if (fragment.getView() == null) {
			return null;
		}
		Adapter adapter = ((ListView) fragment.getView().findViewById(R.id.list)).getAdapter();
		// Unwrapped so counts and positions leave out the list's header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static View row(Fragment fragment, int position) {
		// A fresh view for that position, carrying the listeners the adapter sets.
		return adapter(fragment).getView(position, null, (ListView) fragment.getView().findViewById(R.id.list));
	}

	// The header view of a screen's list (home's slider, the details)
	static View header(Fragment fragment) {
		ListView list = (ListView) fragment.getView().findViewById(R.id.list);
		// Position 0 of the wrapping adapter is the header; the list must have one.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
	}

	// Every text that a view shows, in order
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Buttons and edit texts are TextViews too, so their labels are listed.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	// Every text of every row of a screen's list
	static List<String> rows(Fragment fragment) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter(fragment).getCount(); i++) {
			texts.addAll(texts(row(fragment, i)));
		}
		return texts;
	}

	// The names of the recipes that a two-a-row list shows (the white slot has none)
	static List<String> names(Fragment fragment) {
		List<String> names = rows(fragment);
		names.removeIf(name -> name.trim().isEmpty());
		return names;
	}

	// Holds the app's downloads back (AsyncTask runs them one at a time) until the latch is counted down
	static CountDownLatch holdDownloads() {
		CountDownLatch hold = new CountDownLatch(1);
		// AsyncTask.execute queues on this executor, so every later download waits; count the
		// latch down before waiting for a screen.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		return hold;
	}

	// The device turns: the activity is made again, and its screens with it
	void rotate() {
		activity = controller.recreate().get();
		idle();
	}

	void back() {
		activity.onBackPressed();
		idle();
	}

	void menu(int item) {
		shadowOf(activity).clickMenuItem(item);
		idle();
	}

	// Waits for the alert dialog with that title
	static AlertDialog dialog(String title) throws InterruptedException {
		waitFor(() -> {
			// The support AlertDialog in stubs wraps the framework one, so the app's dialogs show
			// up here.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// Menu, Search: the words typed in the dialog
	void search(String words) throws InterruptedException {
		menu(R.id.action_search);
		AlertDialog dialog = dialog("Search");
		((EditText) shadowOf(dialog).getView()).setText(words);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	// From home: a category's grid, then the recipe in that slot of the grid
	DetailsFragment recipe(int category, int slot) throws InterruptedException {
		row(screen(HomeFragment.class), category).performClick();
		View row = row(screen(GridFragment.class), slot / 2);
		// Even slots are the left image, odd ones the right: slot 3 is row 1's imaget.
		row.findViewById(slot % 2 == 0 ? R.id.image : R.id.imaget).performClick();
		return screen(DetailsFragment.class);
	}

	String title() {
		return activity.getActionBar().getTitle().toString();
	}
}
