/*
 * Stand-in for the Flurry analytics SDK, which no package registry serves. It only writes each
 * call to the log under the tag "FlurryAgent" and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Every call only logs under TAG; onStartSession ignores apiKey, which the Flurry SDK uses to
 * identify the app.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + context.getClass().getSimpleName());
	}

	public static void onEndSession() {
		Log.i(TAG, "onEndSession");
	}

	public static void onEvent(String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}
}
