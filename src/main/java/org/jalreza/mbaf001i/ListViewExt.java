/*
 * Section list view with a custom divider and scrolling cache disabled.
 */
package org.jalreza.mbaf001i;

import android.content.Context;
import android.widget.ListView;

public class ListViewExt extends ListView {

	public ListViewExt(Context context){
		super(context);
		setDivider(this.getResources().getDrawable(R.drawable.divider));
		setScrollingCacheEnabled(false);
	}
}
