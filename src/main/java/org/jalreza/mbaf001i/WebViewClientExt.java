/*
 * Handles link clicks inside a book WebView. A link whose tail parses as a positive number turns
 * the book to that page and refreshes the BookViewer buttons. A link containing "images/" opens
 * ImageViewer with the URL, and other links get the default handling.
 */
package org.jalreza.mbaf001i;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientExt extends WebViewClient {
	
	private BookContainerView book = null;
	private Context context;
	
	public WebViewClientExt(Context acontext, BookContainerView abook)
	{
		book = abook;
		context = acontext;
	}
		
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		int c_num = 0;
		boolean res = false;
		
		// page links carry the page number after a fixed-length prefix
		try{
			c_num = Integer.parseInt(url.substring(22, url.length()));
		} catch (Exception e) {}

		
		if(c_num > 0)
		{
				// Links count pages from 1, so link 5 calls setPage(4).
				book.setPage(c_num - 1);
				
				if(context != null)
					((BookViewer)context).setButtonsVisibility();
				
				res = true;
		}
		else if(url.contains("images/")) 
		{
			ImageViewer.IMAGE_FILE_NAME = url;
			
			context.startActivity(new Intent(context, ImageViewer.class));
			
			res = true;
		}
		else
		{
			res = super.shouldOverrideUrlLoading(view, url);
		}
		
		return res;		
	}
}
