/*
 * Adapter for the section list. Its static lists are parallel and indexed by list position:
 * titleList and cmpList are filled through addItem, while idList and the three progress vectors
 * are filled directly by MADMainActivity.FillListView, so their entries must stay in step.
 */
package org.jalreza.mbaf001i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalreza.fc_fwk.DbWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ListAdapterExt extends BaseAdapter {
	public static ArrayList<String> titleList=new ArrayList<String>();
	public static Vector<Integer> idList=new Vector<Integer>();
	public static Vector<Integer> cmpList=new Vector<Integer>();
	public static Vector<Integer> bookProgress=new Vector<Integer>();
	public static Vector<Integer> fcardProgress=new Vector<Integer>();
	public static Vector<Integer> testProgress=new Vector<Integer>();
	ListViewItem tLayout;
	private Context context;
	public ListAdapterExt(Context c) {
		context = c;
	}

	private List<ListViewItem> mItems = new ArrayList<ListViewItem>();

	/**
	 * Clears every parallel list together so their positions stay aligned.
	 */
	public void ClearList() {
		mItems.clear();
		titleList.clear();
		idList.clear();
		cmpList.clear();
		bookProgress.clear();
		fcardProgress.clear();
		testProgress.clear();
	}

	public void addItem(ListViewItem mvl,String text,int cmp) {
		mItems.add(mvl);
		titleList.add(text);
		cmpList.add(cmp);
	}
	
	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		// The item id is the section id stored at the same position.
		return idList.get(position);
	}
	
	public static int getPosition(int id) {
		return ListAdapterExt.idList.indexOf(id);
	}

	/**
	 * Ignores convertView: each call opens the database, builds a new row for the section id, sets
	 * its title and closes the database again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		DbWork db=new DbWork(context,MADMainActivity.dbName);
        ListViewItem mvl = new ListViewItem(context,db,(int) getItemId(position));
		mvl.tItem.setText(titleList.get(position));
        db.closeDB();
		return mvl;
	}
}
