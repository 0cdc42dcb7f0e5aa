/*
 * Pages through a book one chapter at a time. setBook reads the book's chapter rows from the
 * database, passes each to the inherited setContent, hands the cleared-then-filled cItems list and
 * the inherited WebView to a BookChapter, and shows page 0. setPage and its wrappers then load
 * chapters through BookChapter, and pageIndex records the page shown. The scroll view passed in is
 * reset to the top on every page request.
 */
package org.jalreza.mbaf001i;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TableLayout;

import com.jalreza.fc_fwk.ContentContainerView;
import com.jalreza.fc_fwk.DbWork;

public class BookContainerView extends ContentContainerView {
  protected BookChapter BookItems = new BookChapter();
  protected WebViewClient WebClient = null;
  /**
   * -1 means no page is shown yet, so the first setPage(0) passes the different-page check; it
   * stays -1 if the book has no chapters.
   */
  protected int pageIndex = -1;
  protected View scroller;

  public BookContainerView(int ID, Context context, int abackgroundResID,View ascroller) {
    super(ID, context, abackgroundResID);
    scroller = ascroller;
  }


  public int getCurrentPageIndex(){
    return pageIndex;
  }

  public BookChapter getBookItems() {
    return BookItems;
  }

  public void setPage(int number) {
    // A request that is out of range or for the current page changes nothing but the scroll
    // position.
    if ((number >= 0) && (number < getPagesCount()) && (number != pageIndex)) {
      BookItems.getContainer().setVisibility(View.INVISIBLE);
      BookItems.LoadChapter(number);
      scroller.scrollTo(0, 0);
      // show the page again after a delay
      new Handler().postDelayed(new Runnable(){
        public void run() {
          BookItems.getContainer().setVisibility(View.VISIBLE);
          try {
            BookItems.getContainer().requestFocus();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }},1000);
      pageIndex = number;
    } else scroller.scrollTo(0, 0);
  }

  public void nextPage() {
    // With pageIndex -1 and 3 pages this goes to page 0; on page 2 it does nothing.
    if (pageIndex < getPagesCount() - 1) setPage(pageIndex + 1);
  }

  public void prevPage() {
    if (pageIndex > 0) setPage(pageIndex - 1);
  }

  public void startPage() {
    setPage(0);
  }

  public void endPage() {
    setPage(getPagesCount() - 1);
  }

  public int getPagesCount() {
    return BookItems.getItems().size();
  }

  public void setBook(DbWork adbWork, int book_id, WebViewClient WC) {
    cItems.clear();
    Cursor cursor = adbWork.getBookItems(book_id);
    WebClient = WC;

    TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT);
    params.setMargins(0, 0, 0, 0);
    this.setLayoutParams(params);
    this.forceLayout();
    this.setBackgroundResource(this.aBackgroundResID);
    if (cursor != null)
      if (cursor.moveToFirst()) {
        int id_index = cursor.getColumnIndex("id");
        int name_index = cursor.getColumnIndex("name");
        do {
          String name = cursor.getString(name_index);
          int id = cursor.getInt(id_index);
          setContent(adbWork, id, 5, name);
        } while (cursor.moveToNext());
      }
    // Falls back to scrolling the WebView itself when no scroller was given.
    this.scroller = scroller==null?aContainer:scroller;
    aContainer.setWebViewClient(this.WebClient);
    BookItems.setItems(cItems);
    BookItems.setContainer(aContainer);
    // Runs after the items and container are set, since setPage needs both.
    startPage();
    if (cursor != null) cursor.close();
  }
}
