/*
 * A Button subclass offering only the two-argument constructor that layout inflation calls,
 * passing attributes through.
 */
package com.jalreza.fc_fwk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button, inflated from layouts.
 */
public class ButtonEx extends Button {

	public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
