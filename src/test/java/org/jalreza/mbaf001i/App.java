/*
 * Every helper restarts from a new splash, so each call yields fresh activities. A screen is
 * reached by clicking a view, then building, from its intent, the activity that click started;
 * next checks that the intent names the expected class.
 */
package org.jalreza.mbaf001i;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.jalreza.fc_fwk.ContentContainerView;

import org.robolectric.Robolectric;

/** Runs the app as it joins its screens: from the splash on, one started screen after another. */
class App {

	/** Starts the splash, waits for its loader thread, and returns it with Start shown. */
	static MADMainActivity splash() throws InterruptedException {
		MADMainActivity splash = Robolectric.buildActivity(MADMainActivity.class).setup().get();
		View start = splash.findViewById(R.id.ButtonStart);
		// Polls at most 1000 times, 10 ms apart, about ten seconds, idling the main looper each
		// time so tasks posted by the loader run; if Start never shows, the splash is returned
		// anyway.
		for (int i = 0; i < 1000 && start.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return splash;
	}

	static MainScreen start() throws InterruptedException {
		MADMainActivity splash = splash();
		splash.findViewById(R.id.ButtonStart).performClick();
		return next(splash, MainScreen.class);
	}

	/** Clicks the view of that id and builds the screen this starts, which must be of that class. */
	static <T extends Activity> T click(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return next(from, cls);
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Robolectric removes the intent it returns, so each started screen can be built only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static DescriptionScreen section(int position) throws InterruptedException {
		MainScreen main = start();
		ListViewExt list = (ListViewExt) main.findViewById(20002);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return next(main, DescriptionScreen.class);
	}

	/** The HTML that the content view of that id shows. */
	static String shown(Activity activity, int id) {
		WebView web = ((ContentContainerView) activity.findViewById(id)).getContainer();
		// The data of the last loadDataWithBaseURL call, as recorded by the WebView's shadow.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}
}
