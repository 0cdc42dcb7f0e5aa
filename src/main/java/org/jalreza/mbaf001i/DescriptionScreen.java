/*
 * Shows the description of the item picked on MainScreen and lets the user open its book, flash
 * cards or test. onCreate looks up the item by the clicked list position, adds a content block for
 * it, and fills three progress rows from a database query that also supplies each category's id.
 * Each choice button records the category type and target activity. RunTest then publishes the
 * category id and question list through static fields and starts that activity. Several public
 * statics hold quiz state that onCreate resets.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalreza.fc_fwk.ContentContainerView;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

public class DescriptionScreen extends Activity {
  /**
   * Item id taken from ListAdapterExt.idList, exposed through getContentId.
   */
  private static int contentId;
  private Intent mainIntent;
  public static Boolean isFlashCard;
  public static int questionCount = 8;
  public static int curQuestionNumber = 1;
  public static int testScore = 0;
  private int category_type = -1;
  /**
   * Read by BookViewer after RunTest sets it; -1 until a category is chosen.
   */
  public static int category_id = -1;
  /**
   * Filled from the progress query; an entry stays -1 when the query returns fewer rows.
   */
  private int[] category_ids = {-1, -1, -1}; //book, flash card, test
  
  View.OnClickListener listBtnClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      Intent mainIntent = new Intent(DescriptionScreen.this, MainScreen.class);
      startActivity(mainIntent);
      finish();
    }
  };

  View.OnClickListener bookClickListener = new View.OnClickListener() {
	    public void onClick(View v) {
	      category_type = 0;
	      mainIntent = new Intent(DescriptionScreen.this, BookViewer.class);
	      RunTest();
	    }
	  };


  View.OnClickListener fcardClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      category_type = 1;
      isFlashCard = true;
      mainIntent = new Intent(DescriptionScreen.this, TestScreen.class);
      RunTest();
    }
  };

  View.OnClickListener testClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      category_type = 2;
      mainIntent = new Intent(DescriptionScreen.this, TestScreen.class);
      RunTest();
    }
  };

  public void onCreate(Bundle savedInstanceState) {
    Button btnList, btnBook, btnFlash, btnTest;
    super.onCreate(savedInstanceState);
    // Reset on each visit, so a newly started run begins at question 1 and not in flash-card mode.
    curQuestionNumber = 1;
    isFlashCard = false;
    CustomTitleManager.ActivateTitle(this, R.layout.test_description, R.layout.custom_book_title1,
        R.id.TextViewTitle, R.id.TextViewPercent);
    DbWork db = new DbWork(this, MADMainActivity.dbName);
    contentId = ListAdapterExt.idList.get(MainScreen.getClickedPosition());
    TextView title = (TextView) findViewById(R.id.TextViewDescrTitle);
    title.setText(ListAdapterExt.titleList.get(MainScreen.getClickedPosition()));
    TableLayout screen = (TableLayout) findViewById(R.id.TableLayoutDescription);

    ContentContainerView descr = new ContentContainerView(50001, DescriptionScreen.this,0);
    descr.setContent(db, contentId, 2, ListAdapterExt.titleList.get(MainScreen.getClickedPosition()));
    // Rows are taken in order: row 0 feeds the book, row 1 flash cards and row 2 the test; column
    // 0 is the percent and column 1 the category id.
    Cursor progress = db.calcCategoriesProgress(contentId);
    if (progress != null) {
      if (progress.moveToFirst()) {
        int i = 0;
        do {
          setCategoryProgress(progress.getInt(0), i);
          category_ids[i] = progress.getInt(1);
          i++;
        } while (progress.moveToNext());
      }
      progress.close();
    }
    db.closeDB();
    screen.addView(descr);
    startAnim();

    btnList = (Button) findViewById(R.id.ButtonList);
    btnList.setOnClickListener(listBtnClickListener);
    btnBook = (Button) findViewById(R.id.ButtonBook);
    btnBook.setOnClickListener(bookClickListener);
    btnFlash = (Button) findViewById(R.id.ButtonFlash);
    btnFlash.setOnClickListener(fcardClickListener);
    btnTest = (Button) findViewById(R.id.ButtonTest);
    btnTest.setOnClickListener(testClickListener);
  }

  private void setCategoryProgress(int progress, int cat_type) {
    TextView tpr = null;
    ProgressBar bpr = null;
    int background_ids[] = {R.drawable.progress_red, R.drawable.progress_yellow, R.drawable.progress_green};
    // Any other index leaves both views null, so nothing is shown.
    switch (cat_type) {
      case 0: //book
        tpr = (TextView) findViewById(R.id.TextViewProgressBook);
        bpr = (ProgressBar) findViewById(R.id.ProgressBarBook);
        break;
      case 1: //flash card
        tpr = (TextView) findViewById(R.id.TextViewProgressFlash);
        bpr = (ProgressBar) findViewById(R.id.ProgressBarFlash);
        break;
      case 2: //test
        tpr = (TextView) findViewById(R.id.TextViewProgressTest);
        bpr = (ProgressBar) findViewById(R.id.ProgressBarTest);
        break;
    }
    if (tpr != null) tpr.setText(progress + "%");
    if (bpr != null) {
      // Dividing by 33.333 splits 0 to 100 into thirds: 20 gives 0 (red), 50 gives 1 (yellow), 67
      // gives 2 (green), and 100 gives 3, which is clamped to 2.
      int idx = (int) (progress / 33.333);
      if (idx > 2) idx = 2;
      bpr.setProgressDrawable(getResources().getDrawable(background_ids[idx]));
      bpr.setProgress(progress);
    }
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
  	Animation shake = AnimationUtils.loadAnimation(DescriptionScreen.this, R.anim.slide_right);
  	findViewById(R.id.TableLayoutAnim).startAnimation(shake);
  }  
  
  /**
   * The click listeners set category_type and mainIntent before calling this; the book path skips
   * the question load and keeps answeredList.
   */
  private void RunTest() {
    category_id = category_ids[category_type];

    MADMainActivity.questionIds.clear();
    if (category_type != 0) {
      MADMainActivity.answeredList.clear();
      getQuestions();
    }
    // finish drops this screen, so coming back needs a new intent, as BookViewer's Back button
    // does.
    startActivity(mainIntent);
    finish();
  }
  
  public void getQuestions() {
    DbWork db = new DbWork(this, MADMainActivity.dbName);

    Cursor cursor = db.getQuestionsList(category_id);
    MADMainActivity.questionList.clear();
    // With a null cursor questionList stays empty.
    if (cursor != null) {
      int q_index = cursor.getColumnIndex("name");
      if (cursor.moveToFirst()) {
        do {
          // Stored text uses "/n" for a line break and "/'" for a double quote, so "A/nB" becomes
          // "A" and "B" on two lines.
          MADMainActivity.questionList.add(cursor.getString(q_index).
              replace("/n", "\n")
              .replace("/'", "\""));
        } while (cursor.moveToNext());
      }
      cursor.close();
    }

    db.closeDB();
  }

  public static int getContentId() {
    return contentId;
  }

}
