/*
 * Splash activity that loads content off the main thread. onCreate starts the analytics session,
 * creates the shared list adapter and starts a thread that runs getData. getData loads the content
 * archive into the database, builds list rows with progress, then posts STOPSPLASH. The handler
 * then hides the progress bar and shows Start, which opens MainScreen. The static lists here hold
 * test state shared by the other activities.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.jalreza.fc_fwk.ButtonEx;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

import java.util.ArrayList;
import java.util.Vector;

public class MADMainActivity extends Activity {
    private static final int STOPSPLASH = 0;
	public static ListAdapterExt la;
	public final static String dbName="SuperTest1";
	ProgressBar pbLoad;
	ButtonEx btnStart;
	public static final String FLURRY_PROJECT_ID = "YOUR_FLURRY_API_KEY";
	
	public static ArrayList<String> questionList=new ArrayList<String>();
	public static Vector<Integer> 	questionIds=new Vector<Integer>();
	public static ArrayList<String> answersList=new ArrayList<String>();
	public static Vector<Integer> 	answeredList=new Vector<Integer>();
	
    /**
     * Created on the main thread, so STOPSPLASH is handled there, where views may be touched.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
	       switch (msg.what) {
	        case STOPSPLASH:
	        	pbLoad.setVisibility(View.INVISIBLE);
	        	btnStart.setVisibility(View.VISIBLE);
	          break;
	       }
	        super.handleMessage(msg);
        }
    };
	
    View.OnClickListener startClickListener = new View.OnClickListener() {
        public void onClick(View v) { 
        	startMainActivity();
        }
    };
       
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FlurryAgent.onStartSession( this, FLURRY_PROJECT_ID );
        
        CustomTitleManager.ActivateTitle(this,R.layout.splash,R.layout.custom_book_title1,R.id.TextViewTitle,R.id.TextViewPercent);
        btnStart = (ButtonEx) findViewById(R.id.ButtonStart);
        btnStart.setOnClickListener(startClickListener);
		
		pbLoad = (ProgressBar)findViewById(R.id.ProgressBarLoad);
		
		la = new ListAdapterExt(this);
		
		// Database loading runs here so the splash screen keeps responding.
		new Thread() {
            public void run() {
               setPriority(MAX_PRIORITY);
               getData();
            }
        }.start();
    }

    @Override
    protected void onStart() {
       super.onStart();
    }

    @Override
    protected void onStop() {
       FlurryAgent.onEndSession();
       super.onStop();
    }
    
    public void startMainActivity() {
    	setContentView(android.R.layout.simple_list_item_1);
    	
    	Intent mainIntent = new Intent(this,MainScreen.class);
        startActivity(mainIntent);
        finish();
    	
    }

	public void getData(){
		ArrayList<String> cntList=new ArrayList<String>();
		cntList.add("flash25.zip");
		DbWork dbw=new DbWork(MADMainActivity.this,MADMainActivity.dbName);
		FlurryAgent.onEvent("APP_STARTED_NEW");
		// Passes a one-entry archive list; a true result is logged as a first start.
		if(dbw.getData(cntList, 1)) FlurryAgent.onEvent("APP_FIRST_START_NEW"); 
		FillListView(dbw);
		dbw.closeDB();
		Message msg = new Message();
        msg.what = STOPSPLASH;
        splashHandler.sendMessage(msg);
	}
	
	
	public void FillListView(DbWork dbWork){
		Cursor cursor=dbWork.getSectionsList();
    	
		if(cursor != null) {
			la.ClearList();
			int content_index=cursor.getColumnIndex("name");
			int id_index=cursor.getColumnIndex("id");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String content_name=cursor.getString(content_index).replace("/'","\"");
					int id=cursor.getInt(id_index);
					// Reads three rows from the progress cursor in order: book, flash card, then
					// test. The id is added only after all three, so a failure leaves idList
					// without this section.
					Cursor progress =dbWork.calcCategoriesProgress(id);
					try {
						progress.moveToFirst();
						ListAdapterExt.bookProgress.add(progress.getInt(0));
						progress.moveToNext();
						ListAdapterExt.fcardProgress.add(progress.getInt(0));
						progress.moveToNext();
						ListAdapterExt.testProgress.add(progress.getInt(0));
						ListAdapterExt.idList.add(id);
						progress.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Built after idList holds this id, because the row looks up its progress by
					// position.
					ListViewItem tl = new ListViewItem(this,dbWork,id);
					la.addItem(tl,content_name,0);
				} while(cursor.moveToNext());
			}
		}
		if (cursor != null) cursor.close();
    }
}
