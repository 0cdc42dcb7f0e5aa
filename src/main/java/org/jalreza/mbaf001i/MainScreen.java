/*
 * Builds the main list screen: it sets the custom title layout, plays a slide-in animation,
 * updates the progress figures for one list row if a static index asks for it, then adds the list
 * table and wires up the buttons and list clicks. Every way out of the screen starts another
 * activity and then finishes this one. The static clickedPosition and refresh_pos fields carry
 * state across those activity switches. The Registration button is shown only while the settings
 * table has no "is_registered" row, which RegistrationForm inserts after a successful send.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TableLayout;

import com.flurry.android.FlurryAgent;
import com.jalreza.fc_fwk.ButtonEx;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

public class MainScreen  extends Activity {

    ListTableLayout ltl ;
    ButtonsTableLayout btl ;
    
	public static final int MenuAbout = Menu.FIRST + 1;

	public static final int MenuClose = Menu.FIRST + 2;

	/**
	 * Starts at 0 and keeps its value after this activity finishes, so the next screen can still
	 * read it.
	 */
	private static int clickedPosition = 0;
	
	/**
	 * A value of -1 means no row needs refreshing; any value of 0 or more is used as an index into
	 * the ListAdapterExt lists.
	 */
	public static int refresh_pos = -1;
	
	Context context;
	ProgressDialog dialog;
	
	
    /**
     * On create
     */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        context = this;
        
        CustomTitleManager.ActivateTitle(this, R.layout.main, R.layout.custom_book_title1, R.id.TextViewTitle, R.id.TextViewPercent);
       
        startAnim();
        
        DbWork dbWork = new DbWork(this, MADMainActivity.dbName);

        // The cursor is read as three rows in a fixed order: book, then flashcard, then test
        // progress for the row at refresh_pos.
        if (refresh_pos>=0) {
            Cursor c = dbWork.calcCategoriesProgress(ListAdapterExt.idList.get(refresh_pos));
            
            
            try
            {
            	c.moveToFirst();
   	
            	ListAdapterExt.bookProgress.set(refresh_pos, c.getInt(0));
            	
            	c.moveToNext();
            	ListAdapterExt.fcardProgress.set(refresh_pos, c.getInt(0));
            	
            	c.moveToNext();
            	ListAdapterExt.testProgress.set  (refresh_pos, c.getInt(0));
            	c.close();
           }
           catch(Exception e)
           {
        	   
           }
           
           // Reset so the refresh runs only once, even if the update above threw and was ignored.
           refresh_pos = -1;
        }
        
        ltl = new ListTableLayout(this);
        
        TableLayout tl = (TableLayout)findViewById(R.id.TableLayoutList);
        
        tl.addView(ltl);
        
        ButtonEx btnAbout = (ButtonEx) findViewById(R.id.ButtonAbout);
        
        btnAbout.setOnClickListener(aboutClickListener);
        
        
        ButtonEx btnRegistration = (ButtonEx) findViewById(R.id.ButtonRegister);
        
        btnRegistration.setOnClickListener(registrationClickListener);
        
        Cursor c = dbWork.executeQuery("select id from settings where name = \"is_registered\"");
        
        // An empty result means the app is not registered yet, so the button is made visible.
        if(!c.moveToFirst())
        	btnRegistration.setVisibility(View.VISIBLE);
        c.close();
        
        // Looks the list up by the fixed id 20002 inside ltl, not in the activity layout.
        ListViewExt lve = (ListViewExt) ltl.findViewById(20002);
        
        lve.setOnItemClickListener(listClickListener);
        
        // Closed only after both queries and their cursors are done with.
        dbWork.closeDB();
    }
        
	
    @Override
	protected void onStart() 
    {
    	
		super.onStart();
		 // The analytics session opened here is paired with onEndSession in onStop.
		 FlurryAgent.onStartSession(this, MADMainActivity.FLURRY_PROJECT_ID);
	}


	@Override
	protected void onStop() {
		FlurryAgent.onEndSession();
		super.onStop();
	}


	/**
     * Slide transition animation
     */
    public void startAnim()
    {
    	Animation shake = AnimationUtils.loadAnimation(this, R.anim.slide_right);

    	findViewById(R.id.TableLayoutAnim).startAnimation(shake);	
    }
    
	/**
	 * Returns the row most recently tapped in this list, or 0 if none has been tapped yet.
	 */
	public static int getClickedPosition() {
		return clickedPosition;
	}
	
	
	public void populateMenu(Menu menu) 
	{
		menu.setQwertyMode(true);
		
	    menu.add(Menu.NONE, MenuAbout, 0, "About").setIcon(R.drawable.icon_about); 
	    
		menu.add(Menu.NONE, MenuClose, 1, "Close").setIcon(R.drawable.icon_close);
	}

	/**
	 * The ids match the ones given in populateMenu; any other item is ignored.
	 */
	public void applyMenuChoice(MenuItem item) 
	{
		switch (item.getItemId()) 
		{		
			case MenuAbout: 			
				aboutClick();
			break;
			        
			case MenuClose: 
			    stopClick();
			break;
			    
		} 
	}
	
	public void stopClick()
	{
		// The result code 20001 reaches the caller only if this activity was started for a result.
		setResult(20001);
		finish();
	}
	
	public void aboutClick() {
		
		
		FlurryAgent.onEvent("ABOUT OPENED");
		Intent mainIntent = new Intent(this, AboutScreen.class);
		
		startActivity(mainIntent);
		// This screen is finished after About starts, so Back does not return to it.
		finish();
	}
	
    View.OnClickListener aboutClickListener = new View.OnClickListener() 
    {       

		public void onClick(View v) 
        {   
			aboutClick();
        }
    };
    
    View.OnClickListener registrationClickListener = new View.OnClickListener() 
    {
		public void onClick(View v) 
        {   
			Intent mainIntent = new Intent(MainScreen.this, RegistrationForm.class);
			MainScreen.this.startActivity(mainIntent);
			MainScreen.this.finish();
        }
    };
    
    AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Stored before DescriptionScreen starts, so that screen can read it through
        		// getClickedPosition.
        		clickedPosition = position;
        		
	        	Intent mainIntent = new Intent(MainScreen.this, DescriptionScreen.class);
				MainScreen.this.startActivity(mainIntent);
				MainScreen.this.finish();
        	}
      };
    
	

    public boolean onCreateOptionsMenu(Menu menu) 
    {
		populateMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}
    
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	applyMenuChoice(item);
    	return super.onOptionsItemSelected(item);
	}
  

    @Override
    protected Dialog onCreateDialog(int id) {
	    	Dialog dialog = null;
	    // Only id 1 builds a dialog, an indeterminate ProgressDialog that is also kept in the
	    // field; any other id returns null.
	    switch(id) {
		    case 1:
		    	
		    	this.dialog  = new ProgressDialog(this);
		    	this.dialog.setMessage("Please wait while loading data...");
		    	this.dialog.setIndeterminate(true);
	
		        dialog=this.dialog;
		        break;
		    default:
		        dialog = null;
		    }
		    return dialog;
    }
	   

}
