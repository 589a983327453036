/*
 * Hosts every screen in R.id.frame_container and routes the toolbar menu. onCreate seeds the
 * language row on first start and shows HomeFragment unless the activity is being restored. Home
 * and shopping list clear the back stack and replace the frame. New arrivals, favorites and
 * language are stacked over the current screen. Search first asks for a query in a dialog, then
 * stacks its results the same way.
 */
package com.ralrabex.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// First start: every screen reads the language from row 1
		DBHelper mydb = new DBHelper(this);
		if (mydb.numberOfRows() == 0) {
			mydb.inserttodb(1, "en");
		}

		// On recreation the FragmentManager restores its fragments itself, so replacing here would
		// throw away the restored screen.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new HomeFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment fragment;
		FragmentManager fragmentManager = getSupportFragmentManager();

		switch (item.getItemId()) {
		case R.id.action_home:
			// Clear the back stack and return to the home screen
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
				fragmentManager.popBackStack();
			}
			// This commit is queued after the pops, so it runs on the emptied stack.
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, new HomeFragment()).commit();
			return true;
		case R.id.action_newarrivals:
			fragment = new NewArrivals();
			break;
		case R.id.action_favorites:
			fragment = new FindPeopleFragment();
			break;
		case R.id.action_shoppinglist:
			// It looks its list up in the whole activity: it takes the frame alone, as the dialogs' links open it
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
				fragmentManager.popBackStack();
			}
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, new ShoppinglistFragment()).commit();
			return true;
		case R.id.action_language:
			fragment = new Language();
			break;
		case R.id.action_search:
			search();
			return true;
		default:
			// Items not handled here go to the superclass.
			return super.onOptionsItemSelected(item);
		}

		// Stacked with addToBackStack, so the previous screen stays beneath and Back removes this
		// one.
		fragmentManager.beginTransaction()
				.add(R.id.frame_container, fragment).addToBackStack(null).commit();
		return true;
	}

	private void search() {
		final EditText query = new EditText(this);

		new AlertDialog.Builder(this)
				.setTitle("Search")
				.setView(query)
				.setPositiveButton("Search", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Fragment fragment = new SearchResults();
						Bundle bundle = new Bundle();
						// The text is read when Search is tapped, not when the dialog opens.
						bundle.putString("searchquery", query.getText().toString());
						fragment.setArguments(bundle);

						getSupportFragmentManager().beginTransaction()
								.add(R.id.frame_container, fragment).addToBackStack(null).commit();
					}
				})
				.show();
	}
}
