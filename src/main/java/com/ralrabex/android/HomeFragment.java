/*
 * Shows the recipe home screen: a banner ad, a slider of top categories and a list of categories,
 * all built from one JSON response. onActivityCreated opens the progress dialog and starts
 * GetData, which downloads the response and packs the "data" and "topdata" arrays into delimited
 * strings. onPostExecute then either caches the raw body in DatabaseHandler under its request URL
 * and builds the views, or, when the download failed, rebuilds them from that cached body. If
 * nothing is cached, a dialog offers retry, exit, back, or a jump to two other fragments. The
 * request URL doubles as the cache key, so it must be built the same way in every place.
 */
package com.ralrabex.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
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
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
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

/**
 * Fragment for the home screen; it also listens for slide clicks and slider page changes.
 */
public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    /**
     * Created only when data is shown in onPostExecute, so it stays null until then; onStop checks
     * for that.
     */
    private SliderLayout mSlider;
    /**
     * Shared by loadingPopup, the retry button and onPostExecute; a retry replaces it with a new
     * dialog, and onPostExecute dismisses whichever one is current.
     */
    private ProgressDialog dialog;
    /**
     * Row 1 of this helper supplies, in column 1, the language value put into the request URL and
     * cache key.
     */
    private DBHelper mydb ;
    ListView list;
    LazyImage adapter;

    /**
     * Each holds one field from every "data" entry, with "xstream" appended after each value; they
     * are filled in the background task and read on the main thread.
     */
    String photos;
    String qphotos;
    String headings;
    /**
     * Arrays split back out of the three strings above; index i in each refers to the same entry.
     */
    String[] mStrings;
    String[] mqphotos;
    String[] mheadings;

    /**
     * Same packing as above, but for the "topdata" entries that feed the slider header.
     */
    String tphotos;
    String tqphotos;
    String theadings;
    String[] tmStrings;
    String[] tmqphotos;
    String[] tmheadings;

    /**
     * Offline cache that stores raw response bodies keyed by their request URL.
     */
    DatabaseHandler db;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Both database helpers must exist before loadingPopup runs, since it and onPostExecute
        // read from them.
        db = new DatabaseHandler(getActivity());

        // The ad view is found in the activity's layout, not in this fragment's view.
        AdView mAdView = (AdView) getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.toolbarname));


        mydb = new DBHelper(getActivity());
        loadingPopup();


    }

    /**
     * Shows the loading dialog, then builds the request URL from the stored language and starts a
     * GetData task with it.
     */
    private void loadingPopup() {
        //POST TASK
        GetData obj = new GetData();

        // The dialog is shown first and its content swapped afterwards, because setContentView
        // replaces the standard progress layout of a dialog already on screen.
        dialog = ProgressDialog.show(getActivity(), "", "Loading recipes...", true);
        dialog.setContentView(R.layout.custom_progress_dialog);
        // Removing the dim flag and using a transparent background leaves only the custom progress
        // layout visible over the screen.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // moveToFirst must come before getString, since a new cursor sits before its first row.
        Cursor rs = mydb.getData(1);
        rs.moveToFirst();

        String lang = rs.getString(1);
        rs.close();


        // This exact string is rebuilt in onPostExecute as the cache key; any change to it must be
        // made in all those places or cached bodies will not be found.
        String urls = "http://recipes.example/api/newhome/cookitcategories.php?lang=" + lang + "&appname=" + getActivity().getString(R.string.appname);
        // execute runs doInBackground on a worker thread and later delivers its result to
        // onPostExecute on the main thread.
        obj.execute(urls);


    }

    /**
     * Downloads the response, fills the delimited fields, and returns the raw body, or null when
     * anything fails.
     */
    public class GetData extends AsyncTask<String, Void, String> {


        /**
         * Returns the body only after both arrays have been parsed, so a non-null result means
         * every delimited field has been refreshed.
         */
        protected String doInBackground(String... param) {

            BufferedReader build = null;
            try {
                // The inner try returns null when the connection or reader cannot be opened, so
                // the read loop below never starts with a null reader.
                try {
                    URL url = new URL(param[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    build = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    return null;
                }


                // readLine drops line breaks, so the lines are joined with nothing between them;
                // JSON does not need those breaks to parse.
                StringBuffer stringBuffer = new StringBuffer("");
                String line = "";
                while ((line = build.readLine()) != null) {
                    stringBuffer.append(line);
                }
                build.close();
                String sa = stringBuffer.toString();

                // A missing "data" or "topdata" key, or an entry that lacks "source", "qsource" or
                // "lang", throws here and lands in the catch below, so the task returns null.
                JSONObject fulldata = new JSONObject(sa);

                JSONArray albumdata = (JSONArray) fulldata.get("data");
                JSONArray albumtopdata = (JSONArray) fulldata.get("topdata");

                photos = "";
                qphotos = "";
                headings = "";
                // With two entries whose sources are "a" and "b", photos becomes
                // "axstreambxstream".
                for (int j = 0; j < albumdata.length(); j++) {
                    JSONObject sobj = (JSONObject) albumdata.get(j);

                    photos = photos + (String) sobj.get("source") + "xstream";
                    qphotos = qphotos + (String) sobj.get("qsource") + "xstream";
                    headings = headings + (String) sobj.get("lang") + "xstream";
                }

                tphotos = "";
                tqphotos = "";
                theadings = "";
                for (int j = 0; j < albumtopdata.length(); j++) {
                    JSONObject sobj = (JSONObject) albumtopdata.get(j);

                    tphotos = tphotos + (String) sobj.get("source") + "xstream";
                    tqphotos = tqphotos + (String) sobj.get("qsource") + "xstream";
                    theadings = theadings + (String) sobj.get("lang") + "xstream";
                }

                // The unparsed body is returned so onPostExecute can store it as the cached copy.
                return sa;


            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            } finally {
                if (build != null) {
                    try {
                        build.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return null;

        }


        /**
         * Runs on the main thread. A null result means the download or parse failed, so the cache
         * is used or the offline dialog shown; any other result is cached and displayed.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }
                // The screen was left, or the device turned, while it loaded
                if (getView() == null) return;

                Cursor rs = mydb.getData(1);
                rs.moveToFirst();

                String lang = rs.getString(1);
                rs.close();
                // Counts cached bodies stored under the same URL this fragment requests.
                int check = db.getResponseCount("http://recipes.example/api/newhome/cookitcategories.php?lang=" + lang + "&appname=" + getActivity().getString(R.string.appname));

                if (check > 0) {
                    //LOAD FROM DATABASE
                    String responsein = db.getResponse("http://recipes.example/api/newhome/cookitcategories.php?lang=" + lang + "&appname=" + getActivity().getString(R.string.appname));
                    // The cached body is parsed again here because the delimited fields may hold
                    // nothing, or only a partial result, after the failed download.
                    try {
                        JSONObject fulldata = new JSONObject(responsein);

                        JSONArray albumdata = (JSONArray) fulldata.get("data");
                        JSONArray albumtopdata = (JSONArray) fulldata.get("topdata");

                        photos = "";
                        qphotos = "";
                        headings = "";
                        for (int j = 0; j < albumdata.length(); j++) {
                            JSONObject sobj = (JSONObject) albumdata.get(j);

                            photos = photos + (String) sobj.get("source") + "xstream";
                            qphotos = qphotos + (String) sobj.get("qsource") + "xstream";
                            headings = headings + (String) sobj.get("lang") + "xstream";
                        }

                        tphotos = "";
                        tqphotos = "";
                        theadings = "";
                        for (int j = 0; j < albumtopdata.length(); j++) {
                            JSONObject sobj = (JSONObject) albumtopdata.get(j);

                            tphotos = tphotos + (String) sobj.get("source") + "xstream";
                            tqphotos = tqphotos + (String) sobj.get("qsource") + "xstream";
                            theadings = theadings + (String) sobj.get("lang") + "xstream";
                        }

                    } catch (Exception e) {
                    }


                    // split drops trailing empty strings, so "axstreambxstream" gives {"a", "b"}
                    // with no empty last item.
                    mStrings = photos.split("xstream");
                    mqphotos = qphotos.split("xstream");
                    mheadings = headings.split("xstream");

                    // getView was checked above, so it is non-null here.
                    list = (ListView) getView().findViewById(R.id.list);

                    // Inflated with no parent so it can be added as the list's header view.
                    View headerView = getActivity().getLayoutInflater().inflate(
                            R.layout.screen, null);

                    //ANIMATION
                        tmStrings = tphotos.split("xstream");
                        tmqphotos = tqphotos.split("xstream");
                        tmheadings = theadings.split("xstream");

                        mSlider = (SliderLayout) headerView.findViewById(R.id.slider);

                        // The headings array sets the loop bound, and index i is used on the image
                        // and category arrays too, so all three must come from the same entries.
                        for (int i = 0; i < tmheadings.length; i++) {
                            TextSliderView textSliderView = new TextSliderView(getActivity());
                            textSliderView
                                    .description(tmheadings[i])
                                    .image(tmStrings[i])
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                    .setOnSliderClickListener(HomeFragment.this);
                            textSliderView.bundle(new Bundle());
                            // The "qsource" value rides in the slide's bundle under "extra";
                            // onSliderClick reads it back as the category.
                            textSliderView.getBundle().putString("extra", tmqphotos[i]);
                            mSlider.addSlider(textSliderView);
                        }

                        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mSlider.setCustomAnimation(new DescriptionAnimation());
                        // Each slide stays for 4000 ms before the slider moves on.
                        mSlider.setDuration(4000);
                        mSlider.addOnPageChangeListener(HomeFragment.this);
                        //ANIMATION END.

                    list.addHeaderView(headerView);

                    // The adapter receives the three parallel arrays; the header view was added
                    // before it was set.
                    adapter = new LazyImage(getActivity(), mStrings, mqphotos, mheadings);
                    list.setAdapter(adapter);


                    } else {

                    // Nothing cached: shows a dialog whose custom view holds two shortcuts to
                    // other screens.
                    LayoutInflater factory = LayoutInflater.from(getActivity());
                    final View textEntryView = factory.inflate(R.layout.custom_offline_alertbox, null);
                    TextView tfavorites = (TextView) textEntryView.findViewById(R.id.item9);
                    TextView tshoppinglist = (TextView) textEntryView.findViewById(R.id.item10);

                    // Not cancelable, so the user must choose a button or a shortcut.
                    final AlertDialog conDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("Connection error !")
                            .setCancelable(false)
                            .setView(textEntryView)
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                                // Builds a new GetData, because an AsyncTask instance can only be
                                // executed once; the progress dialog and URL are set up as in
                                // loadingPopup.
                                public void onClick(DialogInterface dialogInterface, int id) {

                                    //RETRY POST TASK
                                    GetData obj = new GetData();

                                    dialog = ProgressDialog.show(getActivity(), "", "Loading recipes...", true);
                                    dialog.setContentView(R.layout.custom_progress_dialog);
                                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                    Cursor rs = mydb.getData(1);
                                    rs.moveToFirst();

                                    String lang = rs.getString(1);
                                    rs.close();
                                    String urls = "http://recipes.example/api/newhome/cookitcategories.php?lang=" + lang + "&appname=" + getActivity().getString(R.string.appname);
                                    obj.execute(urls);

                                }
                            })
                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                // Exit closes the whole activity.
                                public void onClick(DialogInterface dialog, int id) {

                                    getActivity().finish();

                                }
                            })
                            .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel behaves like pressing back in the activity.
                                    getActivity().onBackPressed();
                                }
                            })
                            .create();

                    conDialog.show();

                    tfavorites.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Fragment frag = new FindPeopleFragment();
                            FragmentManager fm = getActivity().getSupportFragmentManager();


                            // popBackStack is asynchronous, so the entry count does not drop
                            // inside the loop; one pop is queued for each entry present when the
                            // loop began.
                            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                fm.popBackStack();
                            }

                            // Replaces the contents of the container with the chosen screen after
                            // the back stack has been cleared.
                            fm.beginTransaction().replace(R.id.frame_container, frag).commit();


                            try {
                                conDialog.dismiss();
                            } catch (Exception e) {
                                Log.e(e.getClass().getName(), e.getMessage(), e);
                            }


                        }
                    });

                    tshoppinglist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Fragment frag = new ShoppinglistFragment();
                            FragmentManager fm = getActivity().getSupportFragmentManager();


                            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                fm.popBackStack();
                            }

                            fm.beginTransaction().replace(R.id.frame_container, frag).commit();


                            try {
                                conDialog.dismiss();
                            } catch (Exception e) {
                                Log.e(e.getClass().getName(), e.getMessage(), e);
                            }


                        }
                    });

                }
            } else {
                        // Successful download: the dialog is closed first, then the fresh body
                        // replaces any cached copy.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Log.e(e.getClass().getName(), e.getMessage(), e);
                        }
                        // The screen was left, or the device turned, while it loaded
                        if (getView() == null) return;


                        Cursor rs = mydb.getData(1);
                        rs.moveToFirst();

                        String lang = rs.getString(1);
                        rs.close();

                        // Same key string as the request, so this finds the copy a previous run
                        // stored.
                        int re = db.getResponseCount("http://recipes.example/api/newhome/cookitcategories.php?lang=" + lang + "&appname=" + getActivity().getString(R.string.appname));

                        // The old copy is deleted before the new one is added, so the key keeps
                        // one cached body.
                        if (re > 0) {
                            //REMOVE FROM DATABASE
                            db.deleteResponse("http://recipes.example/api/newhome/cookitcategories.php?lang=" + lang + "&appname=" + getActivity().getString(R.string.appname));
                        }

                        //ADD TO DATABASE
                        db.addoffline(new Contact("http://recipes.example/api/newhome/cookitcategories.php?lang=" + lang + "&appname=" + getActivity().getString(R.string.appname), result));

                        // The delimited fields were filled by doInBackground before it returned
                        // this result.
                        mStrings = photos.split("xstream");
                        mqphotos = qphotos.split("xstream");
                        mheadings = headings.split("xstream");

                        list = (ListView) getView().findViewById(R.id.list);

                        View headerView = getActivity().getLayoutInflater().inflate(
                                R.layout.screen, null);

                        //ANIMATION
                        tmStrings = tphotos.split("xstream");
                        tmqphotos = tqphotos.split("xstream");
                        tmheadings = theadings.split("xstream");

                        mSlider = (SliderLayout) headerView.findViewById(R.id.slider);

                        for (int i = 0; i < tmheadings.length; i++) {
                            TextSliderView textSliderView = new TextSliderView(getActivity());
                            textSliderView
                                    .description(tmheadings[i])
                                    .image(tmStrings[i])
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                    .setOnSliderClickListener(HomeFragment.this);
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle().putString("extra", tmqphotos[i]);
                            mSlider.addSlider(textSliderView);
                        }

                        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mSlider.setCustomAnimation(new DescriptionAnimation());
                        mSlider.setDuration(4000);
                        mSlider.addOnPageChangeListener(HomeFragment.this);
                        //ANIMATION END.

                        list.addHeaderView(headerView);

                        adapter = new LazyImage(getActivity(), mStrings, mqphotos, mheadings);
                        list.setAdapter(adapter);

                    }
                }
            }

    /**
     * Detaches the adapter when one was set and restores the toolbar title.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            list.setAdapter(null);
        }
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.toolbarname));

        super.onDestroy();

    }

    /**
     * Stops the slider's automatic paging when the fragment leaves the screen; the slider is null
     * if no data was ever shown.
     */
    @Override
    public void onStop() {
        if (mSlider != null) {
            mSlider.stopAutoCycle();
        }
        super.onStop();
    }

    /**
     * Opens the grid screen for the category stored in the clicked slide.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Concatenating with "" turns a missing value into the text "null" instead of a null
        // reference.
        String category = "" + slider.getBundle().get("extra");

        Fragment frag = new GridFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        frag.setArguments(args);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The grid is added on top of this fragment and recorded on the back stack, so back
        // returns here.
        fm.beginTransaction().add(R.id.frame_container, frag).addToBackStack(null).commit();
    }

    /**
     * The page change callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
