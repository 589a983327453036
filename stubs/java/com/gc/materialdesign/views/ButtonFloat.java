/*
 * Stand-in for the MaterialDesign library's ButtonFloat, which Maven Central does not serve:
 * a plain button for layouts, which shows the word that the layout gives it.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain Button here, not the library's round icon button.
 */
public class ButtonFloat extends Button {

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
