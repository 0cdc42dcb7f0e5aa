/*
 * Robolectric tests of the book viewer: paging through chapters, opening a picture from a link,
 * and marking a chapter read once it is scrolled to its end. A chapter is identified by the URL
 * last loaded into the book's WebView, the title text and the visibility of Prev and Next. Link
 * taps are simulated by calling the WebView client's shouldOverrideUrlLoading directly.
 */
package org.jalreza.mbaf001i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;

import com.jalreza.fc_fwk.DbWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

	private static BookContainerView book(BookViewer viewer) {
		return (BookContainerView) viewer.findViewById(50002);
	}

	/**
	 * prev and next are View visibility constants; Prev is INVISIBLE on the first chapter and Next
	 * on the last.
	 */
	private static void assertChapter(BookViewer viewer, String page, String name, int prev, int next) {
		assertEquals("file:///android_asset/" + page, shadowOf(book(viewer).getContainer()).getLastLoadedUrl());
		assertEquals(name, App.text(viewer, R.id.TextViewTitle));
		assertEquals(prev, viewer.findViewById(R.id.ButtonPrev).getVisibility());
		assertEquals(next, viewer.findViewById(R.id.ButtonNext).getVisibility());
	}

	@Test
	public void theBookMovesBetweenChaptersByButtonsAndLinks() throws Exception {
		BookViewer viewer = App.click(App.section(0), R.id.ButtonBook, BookViewer.class);
		assertChapter(viewer, "s1c1.htm", "The Sun", View.INVISIBLE, View.VISIBLE);
		viewer.findViewById(R.id.ButtonNext).performClick();
		assertChapter(viewer, "s1c2.htm", "The Planets", View.VISIBLE, View.VISIBLE);
		viewer.findViewById(R.id.ButtonNext).performClick();
		assertChapter(viewer, "s1c3.htm", "The Moon", View.VISIBLE, View.INVISIBLE);
		viewer.findViewById(R.id.ButtonPrev).performClick();
		assertChapter(viewer, "s1c2.htm", "The Planets", View.VISIBLE, View.VISIBLE);
		viewer.findViewById(R.id.ButtonFirst).performClick();
		assertChapter(viewer, "s1c1.htm", "The Sun", View.INVISIBLE, View.VISIBLE);

		WebView web = book(viewer).getContainer();
		// A link whose path is a chapter number is consumed (true) and opens that chapter, here
		// the third.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/3"));
		assertChapter(viewer, "s1c3.htm", "The Moon", View.VISIBLE, View.INVISIBLE);

		DescriptionScreen descr = App.click(viewer, R.id.ButtonBack, DescriptionScreen.class);
		// Last, clicked on the same viewer, starts the section list.
		App.click(viewer, R.id.ButtonLast, MainScreen.class);

		DbWork db = new DbWork(descr, MADMainActivity.dbName); // a book without chapters
		// Deleting the category's items, by the id the Book click stored, leaves a book without
		// chapters; pressing Prev there must still leave Next hidden.
		db.db.execSQL("delete from items where category_id = ?", new Object[] { DescriptionScreen.category_id });
		db.closeDB();
		viewer = App.click(descr, R.id.ButtonBook, BookViewer.class);
		viewer.findViewById(R.id.ButtonPrev).performClick();
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.ButtonNext).getVisibility());
	}

	@Test
	public void aPictureLinkOpensThePicture() throws Exception {
		BookViewer viewer = App.click(App.section(1), R.id.ButtonBook, BookViewer.class);
		SensorManager sensors = (SensorManager) viewer.getSystemService(Context.SENSOR_SERVICE);
		// A registered accelerometer lets the picture screen add its listener, which is then
		// counted.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		WebView web = book(viewer).getContainer();
		String picture = "file:///android_asset/images/clouds.png";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, picture));
		// The started ImageViewer is kept in a controller so its lifecycle can be driven to the
		// end.
		ActivityController<ImageViewer> opened = Robolectric.buildActivity(ImageViewer.class, shadowOf(viewer).getNextStartedActivity()).setup();
		ImageViewer image = opened.get();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		WebView shown = (WebView) ((TableLayout) image.findViewById(R.id.TableLayoutAnim)).getChildAt(0);
		assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("src=\"" + picture + "\""));
		// Close only finishes the screen; the controller then runs pause, stop and destroy, the
		// calls that end its lifecycle.
		image.findViewById(R.id.ButtonClose).performClick();
		assertTrue(image.isFinishing());
		opened.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty()); // the orientation listener is released
	}

	@Test
	public void aChapterScrolledToItsEndIsReadAndTheBookProgressGrows() throws Exception {
		BookViewer viewer = App.click(App.section(1), R.id.ButtonBook, BookViewer.class);
		ScrollViewEx screen = (ScrollViewEx) viewer.findViewById(R.id.ScrollViewBook);
		// The scroll view is 500 tall and the chapter 1500, leaving 1000 to scroll: 500 shows 50%,
		// 1000 shows 100%, and only the end marks the chapter read.
		screen.layout(0, 0, 300, 500);
		book(viewer).layout(0, 0, 300, 1500);
		screen.scrollTo(0, 500);
		assertEquals("50% ", App.text(viewer, R.id.TextViewPercent));
		assertTrue(!book(viewer).getBookItems().getItems().get(0).isCompleted());
		screen.scrollTo(0, 1000);
		assertEquals("100% ", App.text(viewer, R.id.TextViewPercent));
		book(viewer).layout(0, 0, 300, 500); // the next chapter is exactly one screen tall
		viewer.findViewById(R.id.ButtonNext).performClick();
		assertEquals("Rain and Snow", App.text(viewer, R.id.TextViewTitle));

		DescriptionScreen descr = App.click(viewer, R.id.ButtonBack, DescriptionScreen.class);
		// The progress now read from the database includes the chapter marked by scrolling.
		assertEquals("50%", App.text(descr, R.id.TextViewProgressBook));
		viewer = App.click(descr, R.id.ButtonBook, BookViewer.class);
		assertTrue(book(viewer).getBookItems().getItems().get(0).isCompleted());
		App.click(viewer, R.id.ButtonLast, MainScreen.class);
		// Back at the list, bookProgress entry 1 belongs to the section at list position 1.
		assertEquals(50, (int) ListAdapterExt.bookProgress.get(1));
	}
}
