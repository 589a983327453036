/*
 * Shows one saved recipe from the local database. onActivityCreated reads the "ids" argument, and
 * load parses it and fetches the record. showRecipe fills a header with picture and texts and puts
 * it above a list of ingredients. showRecipe calls getView(), so it only works after onCreateView
 * has returned the layout.
 */
package com.ralrabex.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

// A saved recipe, from the database alone
public class DetailsOfflineFragment extends Fragment {

	ListView list;
	DatabaseHandler db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_details, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		db = new DatabaseHandler(getActivity());
		// The fragment must be given an "ids" argument holding a number: with no argument bundle
		// this throws NullPointerException, and with a missing or non-numeric value
		// Integer.parseInt throws NumberFormatException.
		load(getArguments().getString("ids"));
	}

	void load(String id) {
		showRecipe(db.getContact(Integer.parseInt(id)));
	}

	// Picture, texts and the ingredients, which a tap puts on or off the shopping list
	View showRecipe(Contact recipe) {
		View header = getActivity().getLayoutInflater().inflate(R.layout.details_header, null);

		// The picture loads in the background, so the texts show before it arrives.
		new ImageLoader(getActivity()).DisplayImage(recipe.getImageurl(), (ImageView) header.findViewById(R.id.image));
		((TextView) header.findViewById(R.id.name)).setText(recipe.getName());
		((TextView) header.findViewById(R.id.duration)).setText("Duration: " + recipe.getDuration());
		((TextView) header.findViewById(R.id.servings)).setText("Servings: " + recipe.getServings());
		((TextView) header.findViewById(R.id.calory)).setText("Calories: " + recipe.getCalory());
		((TextView) header.findViewById(R.id.nutfacts)).setText("Nutrition facts: " + recipe.getNutfacts());
		((TextView) header.findViewById(R.id.directions)).setText(recipe.getDirections());

		// One ingredient per line: "2 eggs\nflour" gives two rows.
		String[] ings = recipe.getIngrediants().split("\n");
		list = (ListView) getView().findViewById(R.id.list);
		// The header goes on before setAdapter, which older Android versions require.
		list.addHeaderView(header);
		list.setAdapter(new CustomIngAdapter(getActivity(), ings, String.valueOf(recipe.getID()), recipe.getName(), ings));
		return header;
	}
}
