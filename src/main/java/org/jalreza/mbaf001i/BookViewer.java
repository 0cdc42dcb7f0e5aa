/*
 * Activity that shows the book chosen on DescriptionScreen. onCreate reads the category id left in
 * DescriptionScreen.category_id, builds a BookContainerView inside a scrolling view, loads the
 * book from the database and wires five buttons. First, Prev and Next move through pages and then
 * refresh the buttons and title through setButtonsVisibility. Back returns to DescriptionScreen
 * and the remaining button opens MainScreen, each finishing this activity.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TableLayout;

import com.jalreza.fc_fwk.ButtonEx;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

public class BookViewer extends Activity {
  private BookContainerView descr;
  private int content_id;
  /**
   * Holds the book view and is reset to the top on each page request.
   */
  ScrollViewEx screen;
  ButtonEx btnStop, btnFirst, btnPrev, btnNext, btnLast;

  View.OnClickListener stopClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      Intent mainIntent = new Intent(BookViewer.this, DescriptionScreen.class);
      startActivity(mainIntent);
      finish();
    }
  };
  
  View.OnClickListener firstClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      // startPage does nothing when already on page 0, but the buttons and title are refreshed
      // either way.
      descr.startPage();
      setButtonsVisibility();
    }
  };

  View.OnClickListener prevClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      descr.prevPage();
      setButtonsVisibility();
    }
  };

  View.OnClickListener nextClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      descr.nextPage();
      setButtonsVisibility();
    }
  };

  View.OnClickListener lastClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      Intent mainIntent = new Intent(BookViewer.this, MainScreen.class);
      startActivity(mainIntent);
      finish();
    }
  };

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DbWork db = new DbWork(this, MADMainActivity.dbName);
    // Set by DescriptionScreen.RunTest just before it starts this activity.
    content_id = DescriptionScreen.category_id;
    // Installs the book layout, so it has to come before any findViewById.
    CustomTitleManager.ActivateTitle(this, R.layout.book, R.layout.custom_book_title1,
        R.id.TextViewTitle, R.id.TextViewPercent);
    screen = (ScrollViewEx) findViewById(R.id.ScrollViewBook);

    // Reset before setBook, because setBook opens page 0 and LoadChapter consults this flag.
    BookChapter.reloadFirst = true;
    descr = new BookContainerView(50002, BookViewer.this,0,screen);
    WebViewClientExt WebClient = new WebViewClientExt(this,descr);
    descr.setBook(db, content_id, WebClient);
    // Closed only after setBook, which reads the chapter cursor from it.
    db.closeDB();

    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
        TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, 0);
    screen.setScrolledObject(descr);
    screen.addView(descr, params);
    startAnim();
    btnStop = (ButtonEx) findViewById(R.id.ButtonBack);
    btnStop.setOnClickListener(stopClickListener);
    btnFirst = (ButtonEx) findViewById(R.id.ButtonFirst);
    btnFirst.setOnClickListener(firstClickListener);
    btnPrev = (ButtonEx) findViewById(R.id.ButtonPrev);
    btnPrev.setOnClickListener(prevClickListener);
    btnNext = (ButtonEx) findViewById(R.id.ButtonNext);
    btnNext.setOnClickListener(nextClickListener);
    btnLast = (ButtonEx) findViewById(R.id.ButtonLast);
    btnLast.setOnClickListener(lastClickListener);
	// Needs every button found above; it also sets the title for the page opened by setBook.
	setButtonsVisibility();    
  }
  
  public void startAnim(){
  	Animation shake = AnimationUtils.loadAnimation(BookViewer.this, R.anim.slide_right);
  	screen.startAnimation(shake);
  }

  /**
   * Prev is hidden on page 0 and Next on the last page; with 5 pages, index 4 hides Next. A
   * one-page book hides both. The title shows the chapter name, kept as it is while no page is
   * shown, and a fixed "0% ".
   */
  public void setButtonsVisibility() {
    btnPrev.setVisibility(descr.getCurrentPageIndex()==0?View.INVISIBLE:View.VISIBLE);
    btnNext.setVisibility(descr.getCurrentPageIndex()==(descr.getPagesCount()-1)?View.INVISIBLE:View.VISIBLE);
    CustomTitleManager.setTitleText(this, descr.getCurrentPageIndex() < 0 ? null : descr.getBookItems().getChapterName(descr.getCurrentPageIndex()), String.format("%d%s", 0,"% ")); 
  }
}
