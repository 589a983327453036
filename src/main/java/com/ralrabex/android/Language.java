/*
 * Shows a list of radio buttons, each mapped to a language code. Pressing button1 reads the
 * checked button, passes the code to DBHelper.updatedb with the key 1, and shows a snackbar. It
 * then empties the back stack and puts HomeFragment into the frame container. The action bar title
 * is set when the host activity is created and reset from a string resource when the fragment is
 * destroyed.
 */
package com.ralrabex.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.gc.materialdesign.widgets.SnackBar;

public class Language extends Fragment {

	private DBHelper mydb ;
	/**
	 * Starts as "en" and keeps the last chosen code; if nothing is checked,
	 * getCheckedRadioButtonId returns -1, no case matches, and the previous value is saved again.
	 */
	String lang="en";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_language, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((MainActivity) getActivity()).getSupportActionBar().setTitle("Language");

		// Views are found through the activity, which works because the layout inflated in
		// onCreateView is attached by the time onActivityCreated runs.
		Button button=(Button)getActivity().findViewById(R.id.button1);

		mydb = new DBHelper(getActivity());

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RadioGroup rg=(RadioGroup)getActivity().findViewById(R.id.radioGroup1);
				int selectedId=rg.getCheckedRadioButtonId();

				switch(selectedId){
				case R.id.radio0:
					lang="en";
					break;
				case R.id.radio1:
					lang="ar";
					break;
				case R.id.radio2:
					lang="zh-CN";
					break;
				case R.id.radio3:
					lang="it";
					break;
				case R.id.radio4:
					lang="es";
					break;
				case R.id.radio5:
					lang="tl";
					break;
				case R.id.radio6:
					lang="ro";
					break;
				case R.id.radio7:
					lang="nl";
					break;
				case R.id.radio8:
					lang="fr";
					break;
				case R.id.radio9:
					lang="ko";
					break;
				case R.id.radio10:
					lang="sv";
					break;
				case R.id.radio11:
					lang="da";
					break;
				case R.id.radio12:
					lang="la";
					break;
				case R.id.radio13:
					lang="ja";
					break;
				case R.id.radio14:
					lang="hi";
					break;
				case R.id.radio15:
					lang="ta";
					break;
				case R.id.radio16:
					lang="no";
					break;
				case R.id.radio17:
					lang="ms";
					break;
				case R.id.radio18:
					lang="ru";
					break;
				case R.id.radio19:
					lang="tr";
					break;
				case R.id.radio20:
					lang="de";
					break;
				case R.id.radio21:
					lang="pl";
					break;
				case R.id.radio22:
					lang="pt-BR";
					break;

				}

				mydb.updatedb(1, lang);

				new SnackBar(getActivity(), "Language changed successfully!").show();

				// Clear the back stack and return to the home screen
				Fragment fragment = new HomeFragment();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// popBackStack is asynchronous, so the count does not drop during the loop; with 3
				// entries, three pops are queued.
				for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
					fragmentManager.popBackStack();
				}

				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// No addToBackStack here, so pressing back from the home screen does not return to
				// this screen.
				fragmentTransaction.replace(R.id.frame_container, fragment).commit();

			}
		});

	}

	@Override
	public void onDestroy() {
		((MainActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.toolbarname));
		super.onDestroy();
	}



}
