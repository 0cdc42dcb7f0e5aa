/*
 * A table layout holding one WebView. setContent loads the HTML of all content rows of one owner
 * and type into it, and records each row as a ContentItem in cItems.
 */
package com.jalreza.fc_fwk;

import android.content.Context;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows content read from the database in the WebView it holds.
 */
public class ContentContainerView extends TableLayout {
	protected int aBackgroundResID;
	protected List<ContentItem> cItems = new ArrayList<ContentItem>();
	protected WebView aContainer;

	public ContentContainerView(int ID, Context context, int backgroundResID) {
		super(context);
		setId(ID);
		aBackgroundResID = backgroundResID;
		aContainer = new WebView(context);
		addView(aContainer);
	}

	/**
	 * Adds the content of this owner and type to cItems, named name, and shows it. A chapter
	 * (type 5) starts completed when its item is marked so in the database.
	 */
	public void setContent(DbWork dbWork, int ownerId, int type, String name) {
		// The join matches an item only for type 5 rows, so every other type gets completed 0
		// through ifnull.
		Cursor cursor = dbWork.db.rawQuery("select c.data, ifnull(i.completed, 0) from content c "
				+ "left join items i on c.type = 5 and i.id = c.owner_id "
				+ "where c.owner_id = ? and c.type = ? order by c.id",
				new String[] { String.valueOf(ownerId), String.valueOf(type) });
		StringBuilder html = new StringBuilder();
		while (cursor.moveToNext()) {
			cItems.add(new ContentItem(name, cursor.getString(0), ownerId, cursor.getInt(1) > 0));
			html.append(cursor.getString(0));
		}
		cursor.close();
		// The asset folder as base lets relative links and images in the HTML resolve to the app's
		// assets; with no rows an empty page loads.
		aContainer.loadDataWithBaseURL("file:///android_asset/", html.toString(), "text/html", "UTF-8", null);
	}

	public WebView getContainer() {
		return aContainer;
	}
}
