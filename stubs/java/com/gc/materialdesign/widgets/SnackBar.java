/*
 * Stand-in for the MaterialDesign library's SnackBar, which Maven Central does not serve:
 * shows its text as a Toast.
 */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.widget.Toast;

public class SnackBar {

	private final Toast toast;

	public SnackBar(Activity activity, String text) {
		toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
	}

	public void show() {
		toast.show();
	}
}
