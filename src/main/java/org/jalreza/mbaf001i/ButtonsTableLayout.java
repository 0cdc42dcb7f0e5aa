/*
 * Builds a one-row table of nine cells: eight empty text views and an about button as the fifth
 * cell. Because setStretchAllColumns gives every column equal width, the empty cells act as
 * spacers that keep the button centred, with 10 px margins above and below the row.
 */
package org.jalreza.mbaf001i;

import android.content.Context;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ButtonsTableLayout extends TableLayout {
	TextView emptyTxt1, emptyTxt2, emptyTxt3, emptyTxt4, emptyTxt5, emptyTxt6, emptyTxt7, emptyTxt8;
	Button btnAbout;
	TableRow tr;
	
	public ButtonsTableLayout(Context context) {
		super(context);
		btnAbout = new Button(context);
		// A fixed id lets the button be found with findViewById by this number.
		btnAbout.setId(20001);
		emptyTxt1 = new TextView(context);
		emptyTxt2 = new TextView(context);
		emptyTxt3 = new TextView(context);
		emptyTxt4 = new TextView(context);
		emptyTxt5 = new TextView(context);
		emptyTxt6 = new TextView(context);
		emptyTxt7 = new TextView(context);
		emptyTxt8 = new TextView(context);
		tr = new TableRow(context);
		btnAbout.setBackgroundDrawable(getResources().getDrawable(R.drawable.about));
		
		tr.addView(emptyTxt1);
		tr.addView(emptyTxt4);
		tr.addView(emptyTxt5);
		tr.addView(emptyTxt8);
		tr.addView(btnAbout);
		tr.addView(emptyTxt7);
		tr.addView(emptyTxt2);
		tr.addView(emptyTxt6);
		tr.addView(emptyTxt3);
		setStretchAllColumns(true);
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(
	           LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    params.setMargins(0, 10, 0, 10);
		this.addView(tr, params);
	}
}
