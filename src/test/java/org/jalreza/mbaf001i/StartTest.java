/*
 * Robolectric tests of app start. The first run loads the content and logs a first-start event, a
 * later run only logs a start, and Start opens the section list; a missing content zip is also
 * tried on a separate database.
 */
package org.jalreza.mbaf001i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;

import com.jalreza.fc_fwk.DbWork;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Looks only at log entries of that one tag, matching the whole message.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			if (item.msg.equals(message)) return true;
		return false;
	}

	@Test
	public void firstStartLoadsTheContentAndStartOpensTheListOfSections() throws Exception {
		MADMainActivity splash = App.splash();
		assertTrue(logged("onEvent APP_FIRST_START_NEW"));
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.ProgressBarLoad).getVisibility());

		splash.findViewById(R.id.ButtonStart).performClick();
		// The splash finishes on Start, so it is no longer on the back stack.
		assertTrue(splash.isFinishing());
		MainScreen main = App.next(splash, MainScreen.class);
		ListAdapter adapter = ((ListViewExt) main.findViewById(20002)).getAdapter();
		assertEquals(2, adapter.getCount());
		String[] titles = { "The Solar System", "The Water Cycle" };
		for (int i = 0; i < 2; i++) {
			ListViewItem row = (ListViewItem) adapter.getView(i, null, null);
			assertEquals(titles[i], row.tItem.getText().toString());
			assertEquals(5, row.rItem.getChildCount()); // three bars, the title and the chevron
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.ButtonRegister).getVisibility());
	}

	@Test
	public void aSecondStartDoesNotLoadAgain() throws Exception {
		App.splash();
		// Clearing the log leaves only the second run's events to check.
		ShadowLog.clear();
		App.splash();
		assertTrue(logged("onEvent APP_STARTED_NEW"));
		assertFalse(logged("onEvent APP_FIRST_START_NEW"));
		assertEquals(2, ListAdapterExt.idList.size());
	}

	@Test
	public void aMissingContentFileLoadsNothingAndLeavesTheVersion() throws Exception {
		MADMainActivity splash = App.splash();
		// The database named other is new, at version 0, so getData tries the zip; opening a
		// missing asset throws an IOException, which rolls back and keeps version 0.
		DbWork db = new DbWork(splash, "other");
		ArrayList<String> zips = new ArrayList<String>();
		zips.add("missing.zip");
		assertFalse(db.getData(zips, 1));
		assertEquals(0, db.db.getVersion());
		db.closeDB();
	}

	@Test
	public void theMenuOpensAboutAndCloses() throws Exception {
		MainScreen main = App.start();
		shadowOf(main).clickMenuItem(MainScreen.MenuAbout);
		App.next(main, AboutScreen.class);

		main = App.start();
		// The item two after Menu.FIRST closes the list screen.
		shadowOf(main).clickMenuItem(Menu.FIRST + 2);
		assertTrue(main.isFinishing());
	}
}
