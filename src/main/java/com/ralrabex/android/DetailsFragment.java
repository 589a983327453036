/*
 * Loads one recipe's details from the server in the stored language and shows them through the
 * inherited offline view, adding a favourite toggle and clickable tags. load builds the request
 * URL and calls loadingPopup, which shows a progress dialog and runs GetData. GetData's result
 * replaces the cached copy of that URL's response in db and goes to showRecipe. If the download
 * fails, the cached copy is shown instead, or a connection error dialog when there is none. All of
 * these share the urls field, so load must run before any download or retry.
 */
package com.ralrabex.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// One recipe from the server: the offline details plus its tags and the favourite toggle
public class DetailsFragment extends DetailsOfflineFragment {

	/**
	 * Progress dialog of the current download; each loadingPopup replaces it and onPostExecute
	 * dismisses it.
	 */
	private ProgressDialog dialog;
	private DBHelper mydb;
	/**
	 * Request URL built by load, and also the key of the cached response in db, so one id in two
	 * languages is cached twice.
	 */
	String urls;

	@Override
	void load(String id) {
		mydb = new DBHelper(getActivity());
		// Row 1 of DBHelper holds the chosen language in column 1, such as "en"; it goes into the
		// URL so the server answers in that language.
		Cursor rs = mydb.getData(1);
		rs.moveToFirst();

		String lang = rs.getString(1);
		rs.close();
		mydb.close();

		urls = "http://recipes.example/hbrecipes7/commoncodes/recipedetails.php?id=" + id + "&lang=" + lang;
		loadingPopup();
	}

	private void loadingPopup() {
		dialog = ProgressDialog.show(getActivity(), "", "Loading recipe...", true);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// execute uses AsyncTask's default serial executor, so this download starts only after any
		// queued before it.
		new GetData().execute(urls);
	}

	void showRecipe(String response) {
		final JSONObject sobj;
		try {
			// A body without a data array, or with an empty one, throws here, and the method
			// returns without showing any details.
			sobj = new JSONObject(response).getJSONArray("data").getJSONObject(0);
		} catch (Exception e) {
			return;
		}
		final String id = sobj.optString("id");
		// Built once and captured by the click listener below, so adding and deleting the
		// favourite use the same Contact.
		final Contact recipe = new Contact(Integer.parseInt(id), sobj.optString("name"), sobj.optString("source"),
				sobj.optString("duration"), sobj.optString("ingredients"), sobj.optString("directions"),
				sobj.optString("servings"), sobj.optString("calory"), sobj.optString("nutfacts"));
		// The inherited showRecipe(Contact) fills the list and returns the header view that holds
		// the favourite button and the tag view.
		View header = showRecipe(recipe);

		final Button favorite = (Button) header.findViewById(R.id.favorite);
		favorite.setVisibility(View.VISIBLE);
		favorite.setText(db.getrecipeCount(id) > 0 ? "Remove from favorites" : "Add to favorites");
		favorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The state is read from db on every click, not from the button text, so the
				// toggle follows what is stored.
				if (db.getrecipeCount(id) > 0) {
					db.deleteContact(recipe);
					favorite.setText("Add to favorites");
				} else {
					db.addContact(recipe);
					favorite.setText("Remove from favorites");
				}
			}
		});

		// Each tag opens the recipes that carry it
		SpannableStringBuilder tags = new SpannableStringBuilder();
		// A missing tags field gives "", which splits into one empty tag that is skipped; blanks
		// around each comma are trimmed.
		for (String tag : sobj.optString("tags").split(",")) {
			tag = tag.trim();
			if (!tag.equals("")) {
				tags.append("#" + tag + "  ");
				// The span covers "#tag" but not the two trailing spaces: for "party" as the first
				// tag the text is "#party  " (8 chars), so the span runs from 8-5-3=0 to 8-2=6.
				tags.setSpan(new Taglinks(tag, getActivity()), tags.length() - tag.length() - 3, tags.length() - 2, 0);
			}
		}
		TextView tagview = (TextView) header.findViewById(R.id.tags);
		tagview.setText(tags);
		// Without a movement method the spans in the text would not receive taps.
		tagview.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public class GetData extends AsyncTask<String, Void, String> {

		/**
		 * Reads the whole body as UTF-8, joining the lines without their breaks, and returns it
		 * only if it parses as a JSON object; any failure, including a body that is not JSON,
		 * gives null, which onPostExecute treats as a failed download.
		 */
		protected String doInBackground(String... param) {
			BufferedReader rd = null;
			try {
				HttpURLConnection urlConnection = (HttpURLConnection) new URL(param[0]).openConnection();
				InputStream in = new BufferedInputStream(urlConnection.getInputStream());
				rd = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				StringBuffer sb = new StringBuffer("");
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
				String x = sb.toString();
				new JSONObject(x);
				return x;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (rd != null) {
					try {
						rd.close();
					} catch (Exception e) {
					}
				}
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Dismissing can fail once the dialog's window is gone; the failure is only logged
				// so that the result is still handled.
				dialog.dismiss();
			} catch (Exception e) {
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}
			// The screen was left, or the device turned, while it loaded
			if (getView() == null) return;

			if (result != null) {
				// Replace the cached response with the fresh one
				if (db.getResponseCount(urls) > 0) {
					db.deleteResponse(urls);
				}
				// Cached under urls, so the offline fallback below finds it again only for the
				// same id and language.
				db.addoffline(new Contact(urls, result));
				showRecipe(result);
			} else if (db.getResponseCount(urls) > 0) {
				// Download failed: fall back to the cached response
				showRecipe(db.getResponse(urls));
			} else {
				connectionError();
			}
		}
	}

	private void connectionError() {
		View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_offline_alertbox, null);

		// Not cancelable, so back or a tap outside does not close it; its buttons and the two
		// links below do.
		final AlertDialog conDialog = new AlertDialog.Builder(getActivity())
				.setTitle("Connection error !")
				.setCancelable(false)
				.setView(textEntryView)
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Retry reuses urls from the last load and starts a new progress dialog
						// and download.
						loadingPopup();
					}
				})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						getActivity().finish();
					}
				})
				.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						getActivity().onBackPressed();
					}
				})
				.create();
		conDialog.show();

		// Each link gets its own new fragment; OpenScreen closes the dialog after switching
		// screens.
		textEntryView.findViewById(R.id.item9).setOnClickListener(new OpenScreen(new FindPeopleFragment(), conDialog));
		textEntryView.findViewById(R.id.item10).setOnClickListener(new OpenScreen(new ShoppinglistFragment(), conDialog));
	}

	// The dialog's links: clear the back stack, show the screen and close the dialog
	private class OpenScreen implements View.OnClickListener {
		private Fragment fragment;
		private AlertDialog conDialog;

		OpenScreen(Fragment fragment, AlertDialog conDialog) {
			this.fragment = fragment;
			this.conDialog = conDialog;
		}

		@Override
		public void onClick(View v) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			// popBackStack only enqueues a pop, so the count stays the same during the loop and
			// one pop is queued per entry.
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
				fragmentManager.popBackStack();
			}
			// Committed after the queued pops, so the new screen replaces whatever is left in
			// frame_container once the stack is empty.
			fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			try {
				conDialog.dismiss();
			} catch (Exception e) {
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}
		}
	}
}
