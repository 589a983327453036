/*
 * Shows a grid of newly added recipes, optionally filtered by a tag from the arguments, and keeps
 * the last server response per request URL so the grid can still be drawn offline.
 * onActivityCreated loads an ad, settles the tag and toolbar title, then loadingPopup shows a
 * cancelable progress dialog and starts GetData on a URL built from the stored language and the
 * tag. GetData parses the JSON in the background into the photos, qphotos and pid fields.
 * onPostExecute then caches the raw response or, on failure, reparses the cached one, and builds
 * the adapter from the split fields. With no cache it offers retry, exit, cancel or two other
 * screens.
 */
package com.ralrabex.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewArrivals extends Fragment {

	// Declare Variables
	ListView list;
	LazyImageLoadAdapter adapter;
	String[] mStrings;
	String[] mqphotos;
	String[] mpid;
	/**
	 * Each holds one field of every item joined by xstream; they are filled in doInBackground or
	 * in the cache fallback and split only in onPostExecute.
	 */
	String photos,qphotos,pid;
	DatabaseHandler db;
	/**
	 * Used in both the request URL and the cache key, so both carry the same form, with spaces
	 * already turned into %20.
	 */
	String tag="";

	private ProgressDialog dialog;

	private DBHelper mydb ;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_grid, container,
				false);
		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		db = new DatabaseHandler(getActivity());

		AdView adView = (AdView)getActivity().findViewById(R.id.adViewgrid);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		final Bundle args = getArguments();

		// No arguments means the default category from a string resource; onDestroy compares tag
		// with that resource to pick the title it restores.
		if(args==null){

			tag=getActivity().getString(R.string.catname);
			((MainActivity) getActivity()).getSupportActionBar().setTitle("New arrivals");

		}else{

			tag = args.getString("tag");
			((MainActivity) getActivity()).getSupportActionBar().setTitle("#"+tag);
			// Spaces are encoded only after the title is set: a tag of quick meals shows as #quick
			// meals but is sent as quick%20meals.
			tag = tag.replace(" ","%20");

		}


		mydb = new DBHelper(getActivity());


		loadingPopup();

	}


	private void loadingPopup() {

		final GetData obj = new GetData();
		dialog = ProgressDialog.show(getActivity(), "","Loading recipes...", true);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Back cancels the dialog, but a touch outside it does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// After cancel, AsyncTask runs onCancelled instead of onPostExecute, so the grid
				// is not built once the user has left.
				obj.cancel(true);

				Fragment fragment = new HomeFragment();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// Pops every back stack entry so nothing remains to return to under the home
				// screen.
				for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
					fragmentManager.popBackStack();
				}

				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, fragment).commit();
			}
		});


		// Column 1 of the row from getData(1) supplies the language for the query; the same lookup
		// runs wherever the URL is rebuilt, keeping the cache key equal to the request URL.
		Cursor rs = mydb.getData(1);
		rs.moveToFirst();

		String lang=rs.getString(1);
		rs.close();

		String urls="http://recipes.example/hbrecipes7/commoncodes/newarrivals.php?lang="+lang+"&catname="+tag;

		obj.execute(urls);

	}


	@Override
	public void onDestroy() {
		// Detach the adapter from the list
		if(adapter!=null){
			// Drops the adapter so the list stops referring to it once the fragment ends.
			list.setAdapter(null);
		}
		// tag still equals the resource only when no tag argument was given.
		if(tag.equals(getActivity().getString(R.string.catname))){
			((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.toolbarname));
		}else{
			((MainActivity) getActivity()).getSupportActionBar().setTitle("Trending");
		}
		super.onDestroy();



	}


	public class GetData extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... param) {

			// Declared outside try so finally can close it on every exit path.
			BufferedReader rd = null;
			try{
				URL js = new URL(param[0]);
				HttpURLConnection urlConnection = (HttpURLConnection) js.openConnection();

				InputStream in = new BufferedInputStream(urlConnection.getInputStream());
				rd = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				String line = null;
				StringBuffer sb = new StringBuffer("");
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
				rd.close();
				String x=sb.toString();

				// A malformed body, a missing data array or a non-string field ends in the generic
				// catch and returns null, which onPostExecute handles like a failed download.
				JSONObject fulldata = new JSONObject(x);

				JSONArray albumdata = (JSONArray)fulldata.get("data");

				photos="";
				qphotos="";
				pid="";

				// Fields are joined with "xstream" as separator
				for (int j = 0; j < albumdata.length(); j++) {
					JSONObject sobj = (JSONObject)albumdata.get(j);
					// Each entry ends with the separator; two items give a.jpgxstreamb.jpgxstream,
					// and String.split drops the trailing empty piece, leaving two URLs.
					photos=photos+(String)sobj.get("source")+"xstream";
					qphotos=qphotos+(String)sobj.get("qsource")+"xstream";
					pid=pid+(String)sobj.get("id")+"xstream";
				}

				// Returns the raw body rather than the parsed fields so onPostExecute can store it
				// as this URL's cache entry.
				return x;

			}catch(IOException ex){
				ex.printStackTrace();
				return null;
			}catch(Exception e){
				return null;
			}
			finally {
				if(rd!=null){
					try{
						rd.close();
					}catch(Exception e){}
				}
			}


		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try
			{
				// Dismissed first so the spinner goes away on every outcome; a failure here, such
				// as a window already gone, is only logged.
				dialog.dismiss();
			}
			catch (Exception e)
			{
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}                    
			// The screen was left, or the device turned, while it loaded
			if (getView() == null) return;


			if(result==null){

				// Download failed: fall back to the cached response, if any

				Cursor rs = mydb.getData(1);
				rs.moveToFirst();

				String lang=rs.getString(1);
				rs.close();

				// The full request URL is the cache key, so each language and tag pair has its own
				// entry.
				int count=db.getResponseCount("http://recipes.example/hbrecipes7/commoncodes/newarrivals.php?lang="+lang+"&catname="+tag);

				if(count>0)
				{
					String data=db.getResponse("http://recipes.example/hbrecipes7/commoncodes/newarrivals.php?lang="+lang+"&catname="+tag);

					try{

						JSONObject fulldata = new JSONObject(data);

						JSONArray albumdata = (JSONArray)fulldata.get("data");

						photos="";
						qphotos="";
						pid="";

						for (int j = 0; j < albumdata.length(); j++) {
							JSONObject sobj = (JSONObject)albumdata.get(j);
							photos=photos+(String)sobj.get("source")+"xstream";
							qphotos=qphotos+(String)sobj.get("qsource")+"xstream";
							pid=pid+(String)sobj.get("id")+"xstream";
						}
					}catch(Exception w){}




					mStrings = photos.split("xstream");
					mqphotos = qphotos.split("xstream");
					mpid = pid.split("xstream");

					list = (ListView) getView().findViewById(R.id.list);

					// The adapter receives image URLs, second image URLs and ids as parallel
					// arrays indexed by the same position.
					adapter = new LazyImageLoadAdapter(getActivity(), mStrings, mqphotos, mpid);
					list.setAdapter(adapter);

				}else{

					LayoutInflater factory = LayoutInflater.from(getActivity());
					// The custom layout supplies two extra clickable items besides the dialog
					// buttons.
					final View textEntryView = factory.inflate(R.layout.custom_offline_alertbox, null);

					TextView tfavorites=(TextView)textEntryView.findViewById(R.id.item9);
					TextView tshoppinglist=(TextView)textEntryView.findViewById(R.id.item10);

					final AlertDialog conDialog = new AlertDialog.Builder(getActivity())
							.setTitle("Connection error !")
							.setCancelable(false)
							.setView(textEntryView)
							.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {

									// A fresh GetData is needed because an AsyncTask instance can
									// execute only once; this repeats the setup of loadingPopup,
									// cancel handling included.
									final GetData obj = new GetData();
									dialog = ProgressDialog.show(getActivity(), "","Loading recipes...", true);
									dialog.setContentView(R.layout.custom_progress_dialog);
									dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
									dialog.getWindow().setBackgroundDrawableResource(
											android.R.color.transparent);
									dialog.setCancelable(true);
									dialog.setCanceledOnTouchOutside(false);
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(DialogInterface arg0) {
											obj.cancel(true);

											Fragment fragment = new HomeFragment();
											FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
											for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
												fragmentManager.popBackStack();
											}

											FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
											fragmentTransaction.replace(R.id.frame_container, fragment).commit();
										}
									});


									Cursor rs = mydb.getData(1);
									rs.moveToFirst();

									String lang=rs.getString(1);
									rs.close();

									String urls="http://recipes.example/hbrecipes7/commoncodes/newarrivals.php?lang="+lang+"&catname="+tag;

									obj.execute(urls);

								}
							})
							.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									// Exit closes the whole activity, while Cancel below acts like
									// a Back press.
									getActivity().finish();

								}
							})
							.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									getActivity().onBackPressed();

								}
							})
							.create();
					conDialog.show();



					// Each of these items clears the back stack, shows another screen in the
					// container and then closes the alert.
					tfavorites.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							Fragment fragment = new FindPeopleFragment();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
								fragmentManager.popBackStack();
							}

							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.frame_container, fragment).commit();
							try
							{
								conDialog.dismiss();
							}
							catch (Exception e)
							{
								Log.e(e.getClass().getName(), e.getMessage(), e);
							}

						}
					});



					tshoppinglist.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							Fragment fragment = new ShoppinglistFragment();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
								fragmentManager.popBackStack();
							}

							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.frame_container, fragment).commit();
							try
							{
								conDialog.dismiss();
							}
							catch (Exception e)
							{
								Log.e(e.getClass().getName(), e.getMessage(), e);
							}

						}
					});


				}

			}else{


				// Replace the cached response with the fresh one

				Cursor rs = mydb.getData(1);
				rs.moveToFirst();

				String lang=rs.getString(1);
				rs.close();

				int count=db.getResponseCount("http://recipes.example/hbrecipes7/commoncodes/newarrivals.php?lang="+lang+"&catname="+tag);

				if(count>0)
				{
					// Deleting first lets the fresh response take the place of the old one under
					// the same key.
					db.deleteResponse("http://recipes.example/hbrecipes7/commoncodes/newarrivals.php?lang="+lang+"&catname="+tag);

				}

				// Stores the raw JSON body, which the fallback branch reparses with the same loop
				// as doInBackground.
				db.addoffline(new Contact("http://recipes.example/hbrecipes7/commoncodes/newarrivals.php?lang="+lang+"&catname="+tag,result));



				// photos, qphotos and pid were already filled by doInBackground from this same
				// response.
				mStrings = photos.split("xstream");
				mqphotos = qphotos.split("xstream");
				mpid = pid.split("xstream");

				list = (ListView) getView().findViewById(R.id.list);

				adapter = new LazyImageLoadAdapter(getActivity(), mStrings, mqphotos, mpid);
				list.setAdapter(adapter);






			}



		}

	}



}
