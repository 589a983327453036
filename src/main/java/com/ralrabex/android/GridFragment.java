/*
 * Shows a list of recipe entries for one category, fetched as JSON from a server, and falls back
 * to a locally cached copy of the same response when the fetch fails. onActivityCreated reads the
 * category, sets the toolbar title, loads an ad and calls loadingPopup, which shows a progress
 * dialog and starts GetData for the first page. Each task parses the "data" array in the
 * background into three separator-joined string fields; onPostExecute then caches the raw response
 * under its URL or reads it back, splits the fields into index-aligned arrays and hands them to
 * LazyImageLoadAdapter. GetData replaces the fields, while GetData2 (started by the "Load More"
 * footer) appends later pages to them, with pagecount tracking the page number. Both tasks share
 * the dialog, list, btnLoadMore and string fields, so they are meant to run one at a time.
 */
package com.ralrabex.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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

public class GridFragment extends Fragment {
	ListView list;
	LazyImageLoadAdapter adapter;
	private ProgressDialog dialog;
	Button btnLoadMore;
	private DBHelper mydb;
	/**
	 * pid, qphotos and photos collect the id, qsource and source of each entry, each value
	 * followed by "xstream"; they start null and are first set to empty inside GetData.
	 */
	String pid;
	String qphotos;
	String photos;
	/**
	 * Page number of the most recent request; the first request sends no page parameter, and each
	 * Load More press increments it before building the next URL, so the first press asks for
	 * page=2.
	 */
	int pagecount=1;
	/**
	 * Results of splitting photos, qphotos and pid; position i in each array belongs to the same
	 * entry, which is how the adapter receives them.
	 */
	String[] mStrings;
	String[] mqphotos;
	String[] mpid;
	String category;
	/**
	 * Static, so one font is shared by every instance; set by initTypeFace and used only for the
	 * Load More button.
	 */
	private static Typeface typeFace = null;
	/**
	 * db stores raw server responses keyed by request URL for offline use, while mydb is read only
	 * for the language setting.
	 */
	DatabaseHandler db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_grid, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The "category" argument must be present; a null value throws at the equals call below.
		category = this.getArguments().getString("category");
		db=new DatabaseHandler(getActivity());
		// Only "fd" and "md" get a custom title; any other category keeps whatever title the
		// toolbar already shows.
		if (category.equals("fd")) {
			((MainActivity) getActivity()).getSupportActionBar().setTitle(
					"Friendship day recipes");
		} else if (category.equals("md")) {
			((MainActivity) getActivity()).getSupportActionBar().setTitle(
					"Summer Specials");

		}
		// The encoded category is used both in the request URL and in the cache key, so every
		// request and cache lookup uses the same transformed form; spaces become %20 for the query
		// string.
		category=category.replace(" ","%20");
		category=category.replace("-","%27");
		mydb = new DBHelper(getActivity());
		initTypeFace(getActivity());
		// The ad view is looked up in the activity's layout rather than this fragment's view, so
		// the activity layout must contain adViewgrid.
		AdView mAdView = (AdView) getActivity().findViewById(R.id.adViewgrid);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);
		loadingPopup();
	}

	private void loadingPopup() {
		// The task is created before the dialog so the cancel listener can reference it.
		final GetData obj = new GetData();

		dialog = ProgressDialog.show(getActivity(), "", "Loading recipes...",
				true);
		// The custom layout replaces the default dialog content, and clearing the dim flag with a
		// transparent background leaves only that layout visible over the screen.
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// The back key can cancel the dialog but a touch outside cannot; cancelling stops the
		// task, so AsyncTask skips onPostExecute, and popping the back stack leaves this screen.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				obj.cancel(true);
				FragmentManager fm = getActivity()
						.getSupportFragmentManager();
				fm.popBackStack();
			}
		});

		// The language is column 1 of the first row returned by mydb.getData(1); this assumes that
		// row exists, since getString on an empty cursor throws.
		Cursor rs = mydb.getData(1);

		rs.moveToFirst();
		String lang = rs.getString(1);
		rs.close();

		// The first-page URL has no page parameter, and GetData.onPostExecute rebuilds exactly
		// this string as its cache key, so both must stay in step.
		String urls = "http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
				+ category
				+ "&lang=" + lang;

		obj.execute(urls);

	}

	@Override
	public void onDestroy() {
		// adapter is only assigned after list has been looked up, so this guard also ensures list
		// is not null before the adapter is detached.
		if (adapter != null) {
			list.setAdapter(null);
		}

		((MainActivity) getActivity()).getSupportActionBar().setTitle(
				getActivity().getString(R.string.toolbarname));
		super.onDestroy();
	}

	/**
	 * Loads pages after the first; unlike GetData it never clears the shared strings, so each
	 * page's entries are added after those already shown.
	 */
	public class GetData2 extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			BufferedReader in = null;

			try {

				// Runs on the background thread; readLine drops line breaks, so the body is joined
				// into one string, which does not matter for JSON.
				URL uri = new URL(params[0]);

				HttpURLConnection urlConnection = (HttpURLConnection) uri
						.openConnection();
				InputStream stream = new BufferedInputStream(
						urlConnection.getInputStream());
				in = new BufferedReader(new InputStreamReader(stream));
				StringBuffer sb = new StringBuffer("");
				String line = "";

				while ((line = in.readLine()) != null) {

					sb.append(line);

				}
				in.close();

				String ans = sb.toString();

				// The body must be a JSON object with a "data" array whose elements hold string
				// "source", "qsource" and "id" values; any other shape throws, and the general
				// catch turns that into a null result.
				JSONObject fulldata = new JSONObject(ans);
				JSONArray albumdata = (JSONArray) fulldata.get("data");

				// entries are joined with "xstream" as separator
				for (int j = 0; j < (albumdata.length() - 1); j++) {
					// The loop bound stops one short of the array length, so the last element of
					// "data" is never appended; a 31-element array yields 30 entries.
					JSONObject sobj = (JSONObject) albumdata.get(j);

					// No reset before appending, so after page 2 the fields hold page 1's entries
					// followed by page 2's.
					photos += (String) sobj.get("source") + "xstream";
					qphotos += (String) sobj.get("qsource") + "xstream";
					pid += (String) sobj.get("id") + "xstream";

				}

				return ans;

			} catch (IOException e) {
				// An IOException is printed and any other exception is silently dropped; both
				// reach the final return of null, which onPostExecute treats as a failed fetch.
				e.printStackTrace();

			} catch (Exception e) {

			} finally {
				// Closes the reader on paths where an exception skipped the close inside the try;
				// closing a reader a second time has no effect.
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Any exception from dismissing the dialog is only logged, so the result is still
				// handled.
				dialog.dismiss();
			} catch (Exception e) {
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}
			// The screen was left, or the device turned, while it loaded
			if (getView() == null) return;
			// A null result means the fetch or parse failed, so the cached response for this exact
			// page URL is used instead.
			if (result == null) {
				Cursor rs = mydb.getData(1);

				rs.moveToFirst();
				String lang = rs.getString(1);
				rs.close();
				// The key includes &page=N, matching the key the success branch below stores for
				// that page.
				int count=db.getResponseCount("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
				+ category
				+ "&lang=" + lang+"&page="+String.valueOf(pagecount));
				if(count>0)
				{
					String data= db.getResponse("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
							+ category
							+ "&lang=" + lang+"&page="+String.valueOf(pagecount));
					// The cached JSON is parsed and appended the same way as a live response; a
					// parse failure is ignored and whatever the fields already hold is shown.
					try {
						JSONObject fulldata = new JSONObject(data);
						JSONArray albumdata = (JSONArray) fulldata.get("data");
						

						for (int j = 0; j < (albumdata.length() - 1); j++) {
							JSONObject sobj = (JSONObject) albumdata.get(j);

							photos += (String) sobj.get("source") + "xstream";
							qphotos += (String) sobj.get("qsource") + "xstream";
							pid += (String) sobj.get("id") + "xstream";

						}
					} catch (Exception e) {

					}
					// String.split drops trailing empty strings, so the trailing separator does
					// not add an empty last element.
					mStrings = photos.split("xstream");
					mqphotos = qphotos.split("xstream");
					mpid = pid.split("xstream");
					// A total that is not a multiple of 30 means the last page was short, so the
					// button is hidden: 30 + 12 = 42 entries hides it, while 60 keeps it visible.
					if(mpid.length%30!=0)
					{
						btnLoadMore.setVisibility(View.GONE);
					}
					// A new adapter would reset the scroll to the top; the previous first visible
					// row is saved so the list can be moved back near it, e.g. row 5 saved puts
					// row 6 at the top.
					int currentPosition = list.getFirstVisiblePosition();
					adapter = new LazyImageLoadAdapter(getActivity(), mStrings,
							mqphotos, mpid);
					list.setAdapter(adapter);
					list.setSelectionFromTop(currentPosition + 1, 0);
				}
				else{
					// With neither network nor cache, an offline dialog offers Retry, Exit and
					// Cancel, plus two text links into other screens.
					LayoutInflater factory = LayoutInflater
							.from(getActivity());
					final View textEntryView = factory.inflate(
							R.layout.custom_offline_alertbox, null);
					final TextView tfavorites = (TextView) textEntryView
							.findViewById(R.id.item9);
					final TextView tshoppinglist = (TextView) textEntryView
							.findViewById(R.id.item10);
					final AlertDialog conDialog = new AlertDialog.Builder(getActivity())
							.setTitle("Connection error !")
							.setCancelable(false)
							.setView(textEntryView)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface ddialog,
												int which) {
											// Retry reuses the current pagecount without
											// incrementing it, so the same page is requested
											// again.
											final GetData2 obj = new GetData2();

											dialog = ProgressDialog.show(
													getActivity(), "",
													"Loading recipes...", true);
											dialog.setContentView(R.layout.custom_progress_dialog);
											dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
											dialog.getWindow().setBackgroundDrawableResource(
													android.R.color.transparent);
											dialog.setCancelable(true);
											dialog.setCanceledOnTouchOutside(false);
											dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													obj.cancel(true);
													FragmentManager fm = getActivity()
															.getSupportFragmentManager();
													fm.popBackStack();
												}
											});

											Cursor rs = mydb.getData(1);

											rs.moveToFirst();
											String lang = rs.getString(1);
											rs.close();

											String urls = "http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
													+ category
													+ "&lang=" + lang+"&page="+String.valueOf(pagecount);

											obj.execute(urls);
										}
									})
							.setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Exit closes the whole activity.
											getActivity().finish();
										}
									})
							.setNeutralButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Cancel behaves like the back key.
											getActivity().onBackPressed();
										}
									}).create();
					conDialog.show();
					tfavorites.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							// The link clears the back stack and then shows the other fragment in
							// the main container.
							Fragment fragment = new FindPeopleFragment();

							FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();

							// popBackStack is asynchronous, so the count stays the same during the
							// loop and one pop is queued per existing entry.
							for (int i = 0; i < fragmentManager
									.getBackStackEntryCount(); ++i) {
								fragmentManager.popBackStack();
							}
							fragmentManager
									.beginTransaction()
									.replace(R.id.frame_container, fragment)
									.commit();
							try {

								// The dialog is not cancelable and the links are not dialog
								// buttons, so it has to be dismissed here by hand.
								conDialog.dismiss();
							} catch (Exception e) {
								Log.e(e.getClass().getName(), e.getMessage(), e);
							}

						}
					});

					tshoppinglist
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Fragment fragment = new ShoppinglistFragment();

									FragmentManager fragmentManager = getActivity()
											.getSupportFragmentManager();

									for (int i = 0; i < fragmentManager
											.getBackStackEntryCount(); ++i) {
										fragmentManager.popBackStack();
									}
									fragmentManager
											.beginTransaction()
											.replace(R.id.frame_container,
													fragment).commit();
									try {

										conDialog.dismiss();
									} catch (Exception e) {
										Log.e(e.getClass().getName(),
												e.getMessage(), e);
									}
								}
							});
					
				}
			} else {

				// On success the cache is refreshed for this page's URL: any older row is deleted
				// before the new one is added, so only one response is kept per URL.
				Cursor rs = mydb.getData(1);

				rs.moveToFirst();
				String lang = rs.getString(1);
				rs.close();
				int checkres=db.getResponseCount("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
						+ category
						+ "&lang=" + lang+"&page="+String.valueOf(pagecount));
				if(checkres>0)
				{
					db.deleteResponse("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
							+ category
							+ "&lang=" + lang+"&page="+String.valueOf(pagecount));
				}
				db.addoffline(new Contact("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
						+ category
						+ "&lang=" + lang+"&page="+String.valueOf(pagecount), result));
				// The fields were already filled in the background thread, so only the split
				// happens here.
				mStrings = photos.split("xstream");
				mqphotos = qphotos.split("xstream");
				mpid = pid.split("xstream");
				if(mpid.length%30!=0)
				{
					btnLoadMore.setVisibility(View.GONE);
				}
				int currentPosition = list.getFirstVisiblePosition();
				adapter = new LazyImageLoadAdapter(getActivity(), mStrings,
						mqphotos, mpid);
				list.setAdapter(adapter);
				list.setSelectionFromTop(currentPosition + 1, 0);
			}

		}
	}

	/**
	 * Loads the first page; it resets the shared strings, so a retry or reload replaces the
	 * entries rather than repeating them.
	 */
	public class GetData extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			BufferedReader in = null;

			try {

				URL uri = new URL(params[0]);

				HttpURLConnection urlConnection = (HttpURLConnection) uri
						.openConnection();
				InputStream stream = new BufferedInputStream(
						urlConnection.getInputStream());
				in = new BufferedReader(new InputStreamReader(stream));
				StringBuffer sb = new StringBuffer("");
				String line = "";

				while ((line = in.readLine()) != null) {

					sb.append(line);

				}
				in.close();

				String ans = sb.toString();

				JSONObject fulldata = new JSONObject(ans);
				JSONArray albumdata = (JSONArray) fulldata.get("data");
				// The reset happens only after the response parses, so a failed fetch leaves the
				// previous values for the cache path to reset.
				photos = "";
				qphotos = "";
				pid = "";

				for (int j = 0; j < (albumdata.length() - 1); j++) {
					JSONObject sobj = (JSONObject) albumdata.get(j);

					photos += (String) sobj.get("source") + "xstream";
					qphotos += (String) sobj.get("qsource") + "xstream";
					 pid += (String) sobj.get("id") + "xstream";

				}

				return ans;

			} catch (IOException e) {
				e.printStackTrace();

			} catch (Exception e) {

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}
			// The screen was left, or the device turned, while it loaded
			if (getView() == null) return;
			if (result == null) {
				Cursor rs = mydb.getData(1);

				rs.moveToFirst();
				String lang = rs.getString(1);
				rs.close();
				int count=db.getResponseCount("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
				+ category
				+ "&lang=" + lang);
				if(count>0)
				{
					String data= db.getResponse("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
							+ category
							+ "&lang=" + lang);
					try {
						JSONObject fulldata = new JSONObject(data);
						JSONArray albumdata = (JSONArray) fulldata.get("data");
						// Reset again before parsing the cache, since a failed live parse may have
						// left partial values.
						photos = "";
						qphotos = "";
						pid = "";

						for (int j = 0; j < (albumdata.length() - 1); j++) {
							JSONObject sobj = (JSONObject) albumdata.get(j);

							photos += (String) sobj.get("source") + "xstream";
							qphotos += (String) sobj.get("qsource") + "xstream";
							 pid += (String) sobj.get("id") + "xstream";

						}
					} catch (Exception e) {

					}
					mStrings = photos.split("xstream");
					mqphotos = qphotos.split("xstream");
					mpid = pid.split("xstream");

					// This is where list is first assigned; GetData2 and onDestroy rely on it
					// being set here.
					list = (ListView) getView().findViewById(R.id.list);
					// The footer is only added when the first page has at least 30 entries, and it
					// is added before setAdapter, which older ListView versions require.
					if (mpid.length >= 30) {
						btnLoadMore = new Button(getActivity());
						btnLoadMore
								.setBackgroundColor(Color.rgb(244, 67, 54));
						btnLoadMore
								.setTextColor(Color.rgb(255, 255, 255));
						btnLoadMore.setTypeface(typeFace);
						btnLoadMore.setText("Load More Recipes");

					
						list.addFooterView(btnLoadMore);
						btnLoadMore.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// pagecount advances before the request, so if this load is
								// cancelled the next press asks for the page after it.
								pagecount++;
								final GetData2 obj = new GetData2();

								dialog = ProgressDialog.show(
										getActivity(), "",
										"Loading recipes...", true);
								dialog.setContentView(R.layout.custom_progress_dialog);
								dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								dialog.getWindow().setBackgroundDrawableResource(
										android.R.color.transparent);
								dialog.setCancelable(true);
								dialog.setCanceledOnTouchOutside(false);
								dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										obj.cancel(true);
										FragmentManager fm = getActivity()
												.getSupportFragmentManager();
										fm.popBackStack();
									}
								});

								Cursor rs = mydb.getData(1);

								rs.moveToFirst();
								String lang = rs.getString(1);
								rs.close();

								String urls = "http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
										+ category
										+ "&lang=" + lang+"&page="+String.valueOf(pagecount);

								obj.execute(urls);
							
								

							}
						});
					}	
					

					adapter = new LazyImageLoadAdapter(getActivity(), mStrings,
							mqphotos, mpid);
					list.setAdapter(adapter);
				}
				else{
					LayoutInflater factory = LayoutInflater
							.from(getActivity());
					final View textEntryView = factory.inflate(
							R.layout.custom_offline_alertbox, null);
					final TextView tfavorites = (TextView) textEntryView
							.findViewById(R.id.item9);
					final TextView tshoppinglist = (TextView) textEntryView
							.findViewById(R.id.item10);
					final AlertDialog conDialog = new AlertDialog.Builder(getActivity())
							.setTitle("Connection error !")
							.setCancelable(false)
							.setView(textEntryView)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface ddialog,
												int which) {
											// Retry starts a fresh GetData with the first-page
											// URL, which again has no page parameter.
											final GetData obj = new GetData();

											dialog = ProgressDialog.show(
													getActivity(), "",
													"Loading recipes...", true);
											dialog.setContentView(R.layout.custom_progress_dialog);
											dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
											dialog.getWindow().setBackgroundDrawableResource(
													android.R.color.transparent);
											dialog.setCancelable(true);
											dialog.setCanceledOnTouchOutside(false);
											dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													obj.cancel(true);
													FragmentManager fm = getActivity()
															.getSupportFragmentManager();
													fm.popBackStack();
												}
											});

											Cursor rs = mydb.getData(1);

											rs.moveToFirst();
											String lang = rs.getString(1);
											rs.close();

											String urls = "http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
													+ category
													+ "&lang=" + lang;

											obj.execute(urls);
										}
									})
							.setNegativeButton("Exit",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											getActivity().finish();
										}
									})
							.setNeutralButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											getActivity().onBackPressed();
										}
									}).create();
					conDialog.show();
					tfavorites.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							Fragment fragment = new FindPeopleFragment();

							FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();

							for (int i = 0; i < fragmentManager
									.getBackStackEntryCount(); ++i) {
								fragmentManager.popBackStack();
							}
							fragmentManager
									.beginTransaction()
									.replace(R.id.frame_container, fragment)
									.commit();
							try {

								conDialog.dismiss();
							} catch (Exception e) {
								Log.e(e.getClass().getName(), e.getMessage(), e);
							}

						}
					});

					tshoppinglist
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Fragment fragment = new ShoppinglistFragment();

									FragmentManager fragmentManager = getActivity()
											.getSupportFragmentManager();

									for (int i = 0; i < fragmentManager
											.getBackStackEntryCount(); ++i) {
										fragmentManager.popBackStack();
									}
									fragmentManager
											.beginTransaction()
											.replace(R.id.frame_container,
													fragment).commit();
									try {

										conDialog.dismiss();
									} catch (Exception e) {
										Log.e(e.getClass().getName(),
												e.getMessage(), e);
									}
								}
							});
				}
			} else {

				// Same cache refresh as for later pages, but keyed by the first-page URL without a
				// page parameter.
				Cursor rs = mydb.getData(1);

				rs.moveToFirst();
				String lang = rs.getString(1);
				rs.close();
				int checkres=db.getResponseCount("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
						+ category
						+ "&lang=" + lang);
				if(checkres>0)
				{
					db.deleteResponse("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
							+ category
							+ "&lang=" + lang);
				}
				db.addoffline(new Contact("http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
						+ category
						+ "&lang=" + lang, result));
				mStrings = photos.split("xstream");
				mqphotos = qphotos.split("xstream");
				mpid = pid.split("xstream");
				// Same lookup as the cache path, since only one of the two branches runs.
				list = (ListView) getView().findViewById(R.id.list);
				// Same threshold as the cache path: fewer than 30 entries means no further pages
				// are offered.
				if (mpid.length >= 30) {
					btnLoadMore = new Button(getActivity());
					btnLoadMore
							.setBackgroundColor(Color.rgb(244, 67, 54));
					btnLoadMore
							.setTextColor(Color.rgb(255, 255, 255));
					btnLoadMore.setTypeface(typeFace);
					btnLoadMore.setText("Load More Recipes");

				
					list.addFooterView(btnLoadMore);
					btnLoadMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							pagecount++;
							final GetData2 obj = new GetData2();

							dialog = ProgressDialog.show(
									getActivity(), "",
									"Loading recipes...", true);
							dialog.setContentView(R.layout.custom_progress_dialog);
							dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							dialog.getWindow().setBackgroundDrawableResource(
									android.R.color.transparent);
							dialog.setCancelable(true);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									obj.cancel(true);
									FragmentManager fm = getActivity()
											.getSupportFragmentManager();
									fm.popBackStack();
								}
							});

							Cursor rs = mydb.getData(1);

							rs.moveToFirst();
							String lang = rs.getString(1);
							rs.close();

							String urls = "http://recipes.example/recipes7/"+getActivity().getString(R.string.gridfile)+"?category="
									+ category
									+ "&lang=" + lang+"&page="+String.valueOf(pagecount);

							obj.execute(urls);
						
							

						}
					});
				}
				

				// The adapter is set after the footer, so the footer appears below the entries.
				adapter = new LazyImageLoadAdapter(getActivity(), mStrings,
						mqphotos, mpid);
				list.setAdapter(adapter);
			}

		}
	}

	/**
	 * Loads the font from the assets folder; if loading fails the error is printed and typeFace
	 * keeps its previous value, which is null on the first failure.
	 */
	public static void initTypeFace(Context context) {
		try {
			typeFace = Typeface.createFromAsset(context.getAssets(),
					"Nexa_Light.otf");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
