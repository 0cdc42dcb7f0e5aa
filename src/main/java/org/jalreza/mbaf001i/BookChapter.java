/*
 * Holds a book's chapters as a list of content items and loads a chosen one into a WebView, using
 * the item's data as a path under the app's assets; a static flag makes the first chapter of the
 * last listed item load twice on first show.
 */
package org.jalreza.mbaf001i;

import android.webkit.WebView;

import com.jalreza.fc_fwk.ContentItem;

import java.util.ArrayList;
import java.util.List;

public class BookChapter {
  private WebView container = null;
  private List<ContentItem> Items = new ArrayList<ContentItem>();
  public static boolean reloadFirst = true;

  public void LoadChapter(int c_number) {
    String URL;
    // Without a container nothing loads; an index outside Items throws, so callers such as
    // BookContainerView.setPage check the range first.
    if (container != null) {
      URL = String.format("file:///android_asset/%s", Items.get(c_number).getItemData());
      container.loadUrl(URL);
      // reloadFirst is static and so shared by every instance; BookViewer sets it true again in
      // each onCreate.
      if (MainScreen.getClickedPosition() == (ListAdapterExt.idList.size()-1) && (c_number==0) && reloadFirst){
        String blankString = "file:///android_asset/blank.htm";
        container.loadUrl(blankString);
        container.loadUrl(URL);
        container.reload();
        reloadFirst = false; //It is necessary to load page twice the first time only
      }
    }
  }

  public List<ContentItem> getItems() {
    return Items;
  }

  public void setItems(List<ContentItem> aItems) {
    this.Items = aItems;
  }

  public String getChapterName(int c_number) {
    return Items.get(c_number).getItem_name();
  }

  public WebView getContainer() {
    return container;
  }

  public void setContainer(WebView acnt) {
    this.container = acnt;
  }
}
