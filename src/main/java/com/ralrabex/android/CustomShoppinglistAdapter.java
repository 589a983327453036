/*
 * Shows shopping-list groups, one row per recipe, each row listing that recipe's ingredient rows,
 * and deletes them from the database on tap. names, sids and ids are parallel lists indexed by row
 * position. Both click handlers delete in the database first, then shrink the lists and call
 * notifyDataSetChanged so the list redraws.
 */
package com.ralrabex.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The shopping list: a row per recipe with its ingredients; each can be removed, or the recipe's whole list
public class CustomShoppinglistAdapter extends BaseAdapter {

	private List<String> names;
	private List<List<String>> sids = new ArrayList<List<String>>();
	private List<String> ids;
	private static LayoutInflater inflater = null;
	DatabaseHandler db;

	// ings[i] holds recipe i's shopping-list row ids joined by "hitbytes"
	public CustomShoppinglistAdapter(Activity a, String[] n, String[] ings, String[] recipeids) {
		// Mutable copies are needed because Arrays.asList lists cannot shrink, and the handlers
		// remove entries from all three.
		names = new ArrayList<String>(Arrays.asList(n));
		ids = new ArrayList<String>(Arrays.asList(recipeids));
		for (String ing : ings) {
			// For example "12hitbytes15" splits into ["12","15"], one list per recipe.
			sids.add(new ArrayList<String>(Arrays.asList(ing.split("hitbytes"))));
		}
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db = new DatabaseHandler(a);
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(R.layout.shoppinglist_row, null);
		((TextView) vi.findViewById(R.id.recipename)).setText(names.get(position));

		LinearLayout ingviews = (LinearLayout) vi.findViewById(R.id.ings);
		for (final String sid : sids.get(position)) {
			View item = inflater.inflate(R.layout.shoppinglist_item, null);
			((TextView) item.findViewById(R.id.ingname)).setText(db.getIng(Integer.parseInt(sid)));
			item.findViewById(R.id.removeing).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					db.deleteIng(sid);
					sids.get(position).remove(sid);
					// Removing the last ingredient also drops the recipe's row.
					if (sids.get(position).isEmpty()) {
						remove(position);
					}
					notifyDataSetChanged();
				}
			});
			ingviews.addView(item);
		}

		vi.findViewById(R.id.removeall).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				db.deleteIngs(ids.get(position));
				remove(position);
				notifyDataSetChanged();
			}
		});
		return vi;
	}

	/**
	 * All three lists must lose the same index, or names, ingredient ids and recipe ids fall out
	 * of step.
	 */
	private void remove(int position) {
		names.remove(position);
		sids.remove(position);
		ids.remove(position);
	}
}
