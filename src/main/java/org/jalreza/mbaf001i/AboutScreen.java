/*
 * Shows the about screen. onCreate installs the about layout with a custom title, slides in the
 * animated table, fills it with a content block read from the database, and wires two clicks.
 * Tapping the header image logs an analytics event and opens a web page in an outside app; the
 * close button returns to MainScreen and finishes this activity. onStart opens an analytics
 * session and onStop ends it, so each visible period counts as one session.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.flurry.android.FlurryAgent;
import com.jalreza.fc_fwk.ButtonEx;
import com.jalreza.fc_fwk.ContentContainerView;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

public class AboutScreen extends Activity {

	View.OnClickListener headerClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			FlurryAgent.onEvent("BANNER CLICKED");
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example"));
			startActivity(myIntent);
		}
	};

	View.OnClickListener closeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setContentView(android.R.layout.simple_list_item_1);
			Intent mainIntent = new Intent(AboutScreen.this,MainScreen.class);
			startActivity(mainIntent);
			// finish removes this screen from the back stack, so Back from MainScreen does not
			// return here.
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById here or in startAnim, since it installs the layout
		// whose views are looked up.
		CustomTitleManager.ActivateTitle(this, R.layout.about, R.layout.custom_book_title1,
				R.id.TextViewTitle, R.id.TextViewPercent);
		startAnim();
		DbWork db = new DbWork(this, MADMainActivity.dbName);
		ContentContainerView descr = new ContentContainerView(50002, AboutScreen.this,0);
		descr.setContent(db, 1, 0, "");
		// The database is needed only while setContent reads, so it is closed before the view is
		// attached.
		db.closeDB();
		TableLayout screen = (TableLayout) findViewById(R.id.TableLayoutAbout);
		screen.addView(descr);
		ImageView img = (ImageView) findViewById(R.id.ImageViewHeaderAbout);
		img.setOnClickListener(headerClickListener);

		ButtonEx btnClose = (ButtonEx)findViewById(R.id.ButtonClose);
		btnClose.setOnClickListener(closeClickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, MADMainActivity.FLURRY_PROJECT_ID);
	}
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession();
		super.onStop();
	}
	
	public void startAnim(){
		Animation shake = AnimationUtils.loadAnimation(AboutScreen.this, R.anim.slide_right);
		findViewById(R.id.TableLayoutAnim).startAnimation(shake);
	}
}
