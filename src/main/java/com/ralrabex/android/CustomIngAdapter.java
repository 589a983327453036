/*
 * Shows a list of row labels, each with an icon that tells whether the matching ingredient is on
 * the shopping list for one recipe, and lets the user add or remove it. getView reuses row views
 * through ViewHolder and shades alternate rows. For each row it asks DatabaseHandler.getIngCount
 * about the pair of recipe id and ccdata entry, showing a tick when the count is positive and an
 * add icon otherwise. Taps on the label or the icon go to an OnItemClickListener tied to that
 * row's position. It checks the database again, inserts or deletes the shoppinglist row, swaps the
 * icon and shows a SnackBar. data and ccdata are read with the same index, so ccdata must be at
 * least as long as data.
 */
package com.ralrabex.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.widgets.SnackBar;

public class CustomIngAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;
	/**
	 * Row labels; their length sets getCount, so it fixes how many rows exist.
	 */
	private String[] data;
	/**
	 * Static, so one font is shared by every adapter instance; initTypeFace fills it once.
	 */
	private static Typeface typeFace = null;
	/**
	 * Also static; each constructor overwrites it with an inflater from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private String id;
	DatabaseHandler db;
	private String name;
	/**
	 * Values stored in and looked up from shoppinglist, one per row, indexed in step with data.
	 */
	private String[] ccdata;

	public CustomIngAdapter(Activity a, String[] d, String cid, String cname, String[] ccd) {
		activity = a;
		data = d;
		id = cid;
		name = cname;
		ccdata = ccd;
		    // Runs before any getView so that typeFace is ready; if the font asset fails to load,
		    // typeFace stays null.
		    CustomIngAdapter.initTypeFace(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db=new DatabaseHandler(activity);
	}

	public int getCount() {
		return data.length;
	}
	

	public Object getItem(int position) {
		// Returns the position itself, not the label string.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		if (convertView == null)
		{
			vi = inflater.inflate(R.layout.ingrediant_list, null);
			holder = new ViewHolder();

		holder.lin1 = (LinearLayout) vi.findViewById(R.id.inglin);
            holder.text1 = (TextView) vi.findViewById(R.id.textView2);
            holder.image1 = (ImageView) vi.findViewById(R.id.imageViewlist1);

            vi.setTag(holder);
		}
		else
			holder = (ViewHolder) vi.getTag();

		final TextView text1 = holder.text1;
final ImageView image1 = holder.image1;
final LinearLayout lin1 = holder.lin1;
		// Even positions (0, 2, 4, …) get translucent grey and odd ones get transparent. Both
		// branches must set a colour because a recycled view keeps its last background.
		if(position%2 == 0) 
{ 
	//Shade every other row.
	lin1.setBackgroundColor(Color.parseColor("#99DDDDDD")); 
	} 
else lin1.setBackgroundColor(Color.TRANSPARENT);
		text1.setText(data[position]);
text1.setTypeface(typeFace);
	text1.setTextColor(Color.parseColor("#000000"));
text1.setTextSize(18);
		
// One database query per bind, so the icon reflects the stored state each time the row scrolls
// into view.
int count = db.getIngCount(id,ccdata[position]);
if(count > 0 ) 
{ image1.setImageResource(R.drawable.tick);}
else { image1.setImageResource(R.drawable.add);}

// Toggle the shopping-list entry when the row is clicked
          text1.setOnClickListener(new OnItemClickListener(position,image1));
// A new listener is made on every bind, capturing this position and icon, so a recycled view never
// acts on an old row.
image1.setOnClickListener(new OnItemClickListener(position,image1));
		return vi;
	}


public void onClick(View v) {

      }
public static class ViewHolder
      {
          public TextView text1;
public ImageView image1;
public LinearLayout lin1;
      }
/**
 * Loads the font only while typeFace is null; a failed load only prints the stack trace, and a
 * later call tries again.
 */
public static void initTypeFace(Context context)
    {
        if(typeFace == null)
        {
            try
            {
typeFace = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;
private ImageView imgp;

        OnItemClickListener(int position,ImageView img){
            mPosition = position;
imgp = img;
        }

        @Override
        public void onClick(View v) {
String ing = ccdata[mPosition];
// Counts again at tap time instead of trusting the current icon, so the toggle follows what is
// actually stored.
int count = db.getIngCount(id,ing);
	if(count > 0 )
	{ imgp.setImageResource(R.drawable.add);
			// Deletes every shoppinglist row that matches both the recipe id and this ingredient.
			db.deleteIng(id,ccdata[mPosition]);
			SnackBar mSnackBar = new SnackBar(activity, "Item removed from shopping list");
mSnackBar.show();
}
	else
	{
	imgp.setImageResource(R.drawable.tick);
			// Inserts one shoppinglist row for this recipe id, recipe name and ingredient.
			db.addIng(new Contact( id, name, ccdata[mPosition]));
			SnackBar mSnackBar = new SnackBar(activity, ccdata[mPosition] + " added to shopping list");
mSnackBar.show();
 }
        }
    }
}
