/*
 * Lists the favorite recipes stored in the local database as picture tiles with names.
 * onActivityCreated sets the toolbar title and loads every record. It pads the records to an even
 * count and hands parallel image, name and id arrays to LazyImageLoadOffline. onDestroy detaches
 * the adapter and puts back the app's toolbar title.
 */
package com.ralrabex.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gc.materialdesign.widgets.SnackBar;

import java.util.List;

// Favorites: the recipes saved in the recipe table, shown without the server
public class FindPeopleFragment extends Fragment {

	ListView list;
	LazyImageLoadOffline adapter;
	DatabaseHandler db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_grid, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((MainActivity) getActivity()).getSupportActionBar().setTitle("Favorites");
		db = new DatabaseHandler(getActivity());

		List<Contact> contacts = db.getAllContacts();
		if (contacts.isEmpty()) {
			// Returning here leaves adapter and list null, which onDestroy relies on.
			new SnackBar(getActivity(), "You have no favorites yet").show();
			return;
		}

		// Two a row: an odd count ends with the white slot
		int count = contacts.size() + contacts.size() % 2;
		String[] images = new String[count];
		String[] names = new String[count];
		String[] ids = new String[count];
		for (int i = 0; i < contacts.size(); i++) {
			images[i] = contacts.get(i).getImageurl();
			names[i] = contacts.get(i).getName();
			ids[i] = String.valueOf(contacts.get(i).getID());
		}
		// The filler has an empty name and id, so it carries no recipe.
		if (count > contacts.size()) {
			images[count - 1] = "http://recipes.example/white.jpg";
			names[count - 1] = "";
			ids[count - 1] = "";
		}

		list = (ListView) getView().findViewById(R.id.list);
		adapter = new LazyImageLoadOffline(getActivity(), images, names, ids);
		list.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		// adapter is null only after the empty-table return, when list was never set either.
		if (adapter != null) {
			list.setAdapter(null);
		}
		((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.toolbarname));
		super.onDestroy();
	}
}
