/*
 * Static helpers that share two view ids. ActivateTitle installs the custom title layout and
 * stores its text ids, and setTitleText later finds the texts by them, so it works only on a
 * screen set up by the last ActivateTitle call.
 */
package com.jalreza.fc_fwk;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

/**
 * Puts a custom title bar on a screen and sets its title and percent texts.
 */
public class CustomTitleManager {
	private static int titleTextId;
	private static int percentTextId;

	/**
	 * Must run before any other content is set, because the window feature is requested here.
	 */
	public static void ActivateTitle(Activity activity, int layout, int titleLayout, int titleTextId, int percentTextId) {
		// Android requires the feature to be requested before setContentView, and throws
		// otherwise.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layout);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
		CustomTitleManager.titleTextId = titleTextId;
		CustomTitleManager.percentTextId = percentTextId;
	}

	/**
	 * A null title or percent leaves that text as it is.
	 */
	public static void setTitleText(Activity activity, String title, String percent) {
		if (title != null) ((TextView) activity.findViewById(titleTextId)).setText(title);
		if (percent != null) ((TextView) activity.findViewById(percentTextId)).setText(percent);
	}
}
