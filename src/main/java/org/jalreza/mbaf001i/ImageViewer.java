/*
 * Shows the image named by IMAGE_FILE_NAME inside a WebView added to a TableLayout, with a close
 * button that finishes the activity. An OrientationListener resizes the table each time the device
 * orientation changes, and onDestroy disables that listener.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.OrientationListener;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TableLayout;

import com.jalreza.fc_fwk.CustomTitleManager;

public class ImageViewer extends Activity {
	
	public static String IMAGE_FILE_NAME="";
	TableLayout tl;
	OrientationListener orientationListener;
	
	
	View.OnClickListener imgClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomTitleManager.ActivateTitle(this,R.layout.image_view,R.layout.custom_book_title1,R.id.TextViewTitle,R.id.TextViewPercent);
		tl = (TableLayout) findViewById(R.id.TableLayoutAnim);
		WebView web = new WebView(this);
		web.setBackgroundColor(Color.TRANSPARENT);
		web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		web.getSettings().setJavaScriptEnabled(true);
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.FILL_PARENT);
		
		tl.addView(web, params);
		// The file name is inserted into the img src as is, so IMAGE_FILE_NAME must be set before
		// this activity starts.
		String htmldata = String.format("<html><body><img src=\"%s\" /></body></html>",IMAGE_FILE_NAME);
		web.loadDataWithBaseURL(null,htmldata, "text/html","UTF-8", null);	
		findViewById(R.id.ButtonClose).setOnClickListener(imgClickListener);
		orientationListener = new OrientationListener(this) {	
			@Override
			public void onOrientationChanged(int orientation) {
				// Landscape versus portrait is decided by comparing display width and height, not
				// by the angle passed in: width below height gives a table height of 363,
				// otherwise 205.
				TableLayout.LayoutParams params = null;
				int w = getWindowManager().getDefaultDisplay().getWidth();
				int h = getWindowManager().getDefaultDisplay().getHeight();
				
				if (w<h) params = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
		                363);
				else params = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
		                205);
				tl.setLayoutParams(params);
				tl.forceLayout();   
			}
		};
		 orientationListener.enable();
	}

	@Override
	protected void onDestroy() {
		// Disabled before teardown so orientation callbacks stop once the activity is gone.
		orientationListener.disable();
		super.onDestroy();
	}
}
