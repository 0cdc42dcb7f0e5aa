/*
 * Robolectric tests of the about screen and of a section's description screen, each reached by
 * clicking through from a new splash with App's helpers. The progress test writes completed flags
 * straight into the database, then reopens the section so the screen reads them afresh.
 */
package org.jalreza.mbaf001i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import com.jalreza.fc_fwk.DbWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutDescriptionTest {

	@Test
	public void aboutShowsTheAboutTextOpensThePublisherAndCloses() throws Exception {
		AboutScreen about = App.click(App.start(), R.id.ButtonAbout, AboutScreen.class);
		assertTrue(App.shown(about, 50002).contains("A sample course in two sections"));

		about.findViewById(R.id.ImageViewHeaderAbout).performClick();
		// The header image starts a view intent for the publisher's site instead of a screen of
		// the app.
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.publisher.example", web.getDataString());

		App.click(about, R.id.ButtonClose, MainScreen.class);
	}

	@Test
	public void aSectionShowsItsDescriptionProgressAndStartsItsParts() throws Exception {
		DescriptionScreen descr = App.section(1);
		assertEquals("The Water Cycle", App.text(descr, R.id.TextViewDescrTitle));
		assertTrue(App.shown(descr, 50001).contains("How water moves"));
		assertEquals("0%", App.text(descr, R.id.TextViewProgressTest));

		App.click(descr, R.id.ButtonBook, BookViewer.class);
		// Section 1's book, flash cards and test are categories 4, 5 and 6; each button leaves its
		// category in DescriptionScreen.category_id.
		assertEquals(4, DescriptionScreen.category_id);
		descr = App.section(1);
		App.click(descr, R.id.ButtonFlash, TestScreen.class);
		assertEquals(5, DescriptionScreen.category_id);
		assertTrue(DescriptionScreen.isFlashCard);
		descr = App.section(1);
		App.click(descr, R.id.ButtonTest, TestScreen.class);
		assertEquals(6, DescriptionScreen.category_id);
		assertEquals(3, MADMainActivity.questionList.size());
		App.click(App.section(1), R.id.ButtonList, MainScreen.class);
	}

	@Test
	public void theBarsTakeTheColourOfTheirThird() throws Exception {
		DescriptionScreen descr = App.section(0);
		DbWork db = new DbWork(descr, MADMainActivity.dbName);
		db.setItemCompleted(1); // book: 1 of 3 chapters
		for (int id : new int[] { 6, 7 }) db.setItemCompleted(id); // flash cards: 2 of 3
		for (int id : new int[] { 9, 10, 11 }) db.setItemCompleted(id); // test: 3 of 4
		db.closeDB();

		descr = App.section(0);
		// Percents follow calcCategoriesProgress's integer division: 100 * 1 / 3 = 33, 100 * 2 / 3
		// = 66, 100 * 3 / 4 = 75.
		assertEquals("33%", App.text(descr, R.id.TextViewProgressBook));
		assertEquals("66%", App.text(descr, R.id.TextViewProgressFlash));
		assertEquals("75%", App.text(descr, R.id.TextViewProgressTest));
		// Each row holds a bar id, the drawable the bar must be created from and its progress; 33
		// sits in the first third, 66 in the second, 75 in the last.
		int[][] bars = { { R.id.ProgressBarBook, R.drawable.progress_red, 33 },
				{ R.id.ProgressBarFlash, R.drawable.progress_yellow, 66 },
				{ R.id.ProgressBarTest, R.drawable.progress_green, 75 } };
		for (int[] bar : bars) {
			ProgressBar progress = (ProgressBar) descr.findViewById(bar[0]);
			assertEquals(bar[1], shadowOf(progress.getProgressDrawable()).getCreatedFromResId());
			assertEquals(bar[2], progress.getProgress());
		}
	}
}
