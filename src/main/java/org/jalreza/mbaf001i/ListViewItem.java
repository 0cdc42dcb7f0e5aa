/*
 * Builds one section row: spacer, a TableRow holding three progress bars, the title and a chevron,
 * then another spacer. The bar heights come from the static ListAdapterExt progress vectors,
 * looked up by section id.
 */
package org.jalreza.mbaf001i;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalreza.fc_fwk.DbWork;

public class ListViewItem extends TableLayout{
	TableRow rItem;
	TextView tItem;
	ImageView img;
	TextView topEmptyView;	
	TextView bottomEmptyView;
	
	ImageView img_progress[]=new ImageView[3];
	TableLayout tbl_progress[]=new TableLayout[3];
	private int section_id;
	Context context;
	public ListViewItem(Context context,DbWork db,int section_id) {
		super(context);
		this.context=context;
		this.section_id=section_id;
		setOrientation(TableLayout.VERTICAL);
        rItem = new TableRow(context);
        tItem = new TextView(context);
        img = new ImageView(context);
    	topEmptyView = new TextView(context);
		bottomEmptyView = new TextView(context);
		topEmptyView.setHeight(5);
	    bottomEmptyView.setHeight(5);
		
        LayoutParams params = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        rItem.setGravity(Gravity.BOTTOM);
		addView(topEmptyView);
		addView(rItem, params);
		addView(bottomEmptyView);

		img.setBackgroundDrawable(getResources().getDrawable(R.drawable.shevron_forward));
		
		Typeface typeFont = Typeface.create("arial", Typeface.BOLD);
		tItem.setTextColor(Color.BLACK);
		tItem.setTypeface(typeFont);
		tItem.setTextSize(15);
		tItem.setWidth(280);
		tItem.setPadding(3, 0, 3, 0);
		
		// Called before the title and chevron are added, so the bars come first in the row.
		setSectionProgress();
		rItem.addView(tItem);
		rItem.addView(img);		
		
	}

	private void setSectionProgress() {
		final int[] background_ids={
				R.drawable.red_bar_vert,
				R.drawable.yellow_bar_vert,
				R.drawable.green_bar_vert
		};
		
		boolean isNotVisible=true;
		
		// Maps the section id to its list position. The id must already be in idList, which
		// FillListView ensures by adding it before constructing this item.
		int position=ListAdapterExt.getPosition(section_id);
		int[] progress={
				ListAdapterExt.bookProgress.get(position),
				ListAdapterExt.fcardProgress.get(position),
				ListAdapterExt.testProgress.get(position)
		};
		
		for(int i=0;i<3;i++) {
			tbl_progress[i]=new TableLayout(context);
			img_progress[i]=new ImageView(context);
			int percent=progress[i];	
			// bar height scaled to 30px at 100%, colour chosen by thirds
			int barHeight=(int)((percent*30)/100.0);
			
			int backgroundIndex=(int)(percent/33.333);
			if(backgroundIndex>2) backgroundIndex=2;
			
			// isNotVisible stays true only while every bar so far is 0%. Once any bar is nonzero,
			// a later 0% bar still gets height 1: progress {0, 40, 0} yields heights 0, 12, 1.
			if (isNotVisible && percent==0 ) {
				isNotVisible=true;
			} else {
				isNotVisible=false;
			}
			if (barHeight==0 && !isNotVisible) {
				barHeight=1;	
			} 			
			
			LayoutParams params_p = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	                barHeight);
	        params_p.setMargins(0, 0, 0, 3);
			img_progress[i].setBackgroundResource(background_ids[backgroundIndex]);
			tbl_progress[i].addView(img_progress[i],params_p);		
		}
		
		for(int i=0;i<3;i++) {
			if (tbl_progress[i]!=null) {
				rItem.addView(tbl_progress[i]);
				img_progress[i]=null;
				tbl_progress[i]=null;
			}
		}		
	}

}
