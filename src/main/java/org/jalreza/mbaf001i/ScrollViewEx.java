/*
 * A ScrollView that turns the scroll position over a BookContainerView page into a percentage
 * shown in the custom title. When the position reaches the end, it records MainScreen.refresh_pos
 * and, once per page, marks that page's ContentItem completed in memory and in the database. The
 * XML constructor leaves the scrolled object null, so nothing happens until setScrolledObject is
 * called.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.jalreza.fc_fwk.ContentItem;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

public class ScrollViewEx extends ScrollView
{
	private BookContainerView scrolledObject;
	
	public ScrollViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
	}
	
	public ScrollViewEx(Context context, BookContainerView ascrolledObject)
	{
		super(context);	
		scrolledObject = ascrolledObject;
	}
	
	public View getScrolledObject()
	{
		return scrolledObject;
	}
	
	public void setScrolledObject(BookContainerView scrolledObject)
	{
		this.scrolledObject = scrolledObject;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{				
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (scrolledObject != null)
		{
			// Percent of the scrollable range, e.g. content 1500 tall, view 500 tall, scrollY 1000
			// gives 1000 * 100 / 1000 = 100. A page exactly as tall as the view is at its end.
			int range = scrolledObject.getHeight() - this.getHeight();
			int scrollProgress = range == 0 ? 100 : this.getScrollY() * 100 / range;
			
        	CustomTitleManager.setTitleText((Activity)this.getContext(), 
        			null, 
					String.format("%d%s", scrollProgress, "% "));
        	
        	// page scrolled to the end: mark it as read
        	if(scrollProgress >= 100)
        	{
        		// The item is picked by the page the book currently shows.
        		ContentItem ch = scrolledObject.getBookItems().getItems().get(scrolledObject.getCurrentPageIndex());		
        		MainScreen.refresh_pos = MainScreen.getClickedPosition();
        		
        		// The in-memory flag stops repeated database writes while the user keeps scrolling
        		// at the end.
        		if (!ch.isCompleted())
        		{
        			ch.setCompleted(true);
        			
            		DbWork db = new DbWork(this.getContext(), MADMainActivity.dbName);
            		db.setItemCompleted(ch.getOwnerID());
            		db.closeDB();
        		}
        	}
		}
	}

}
