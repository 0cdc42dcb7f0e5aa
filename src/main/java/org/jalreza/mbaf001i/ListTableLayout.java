/*
 * Hosts a ListViewExt bound to the shared static MADMainActivity.la adapter, so that adapter must
 * exist before this layout is built.
 */
package org.jalreza.mbaf001i;

import android.content.Context;
import android.widget.TableLayout;

public class ListTableLayout extends TableLayout{
	ListViewExt lv;
	ListAdapterExt la;
	
	public ListTableLayout(Context context) {
        super(context);

        lv = new ListViewExt(context);
        lv.setId(20002);

	    FillListView(context);

        LayoutParams params = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        params.setMargins(5, 0, 5, 0);

        addView(lv, params); 
	}

	public void FillListView(Context context){
		la = MADMainActivity.la;
		lv.setAdapter(la);
	}

}
