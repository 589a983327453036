/*
 * Stand-in for the MaterialDesign library's ButtonFloat, which Maven Central does not serve:
 * a plain clickable view for layouts.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ButtonFloat extends View {

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
