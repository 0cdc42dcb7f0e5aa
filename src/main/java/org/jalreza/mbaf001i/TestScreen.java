/*
 * Runs one question of a test per activity instance. onCreate looks up the question id from
 * DescriptionScreen.category_id and the 1-based curQuestionNumber, then renders the question and
 * two to four answers whose ids come from MADMainActivity.answeredList. Each move to another
 * question starts a new TestScreen and finishes this one. Tapping an answer scores it through
 * DbWork, adds the score to testScore, records the question id when the score is positive, and
 * opens the next question, ResultScreen after the last one, or FCResult in flash-card mode. When
 * the static inViewMode is set, the next onCreate shows the question read-only, with the chosen
 * answer highlighted and navigation buttons in place of the answer buttons.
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
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.jalreza.fc_fwk.ContentContainerView;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

public class TestScreen extends Activity {
	public static final int HIGHLIGHT_COLOR = R.drawable.list_selector_back;
	
	/**
	 * Static so it carries from the screen that sets it into the next TestScreen instance;
	 * onCreate clears it after use, so it applies to one screen only.
	 */
	public static boolean inViewMode = false;
		
	/**
	 * Database id of the shown question, set in onCreate and used by actionAnswer for scoring and
	 * by actionView for FCResult.
	 */
	int qNum;
	
	TableRow trFirst, trSecond, trThird, trFourth, trFifth;
	TableLayout tl1, tl2, tl3, tl4;
	
	Button btnFirst, btnSecond, btnThird, btnFourth;
	
	/**
	 * Each answer listener passes its 1-based position and the layout to highlight.
	 */
	View.OnClickListener firstClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			actionAnswer(1, tl1);
		}
	};
	
	View.OnClickListener secondClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			actionAnswer(2, tl2);
		}
	};
	
	View.OnClickListener thirdClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			actionAnswer(3, tl3);
		}
	};
	
	View.OnClickListener fourthClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			actionAnswer(4, tl4);
		}
	};

	/**
	 * Shows the system selector behind a row while it has focus, for key navigation, and removes
	 * the background (resource 0) when focus leaves.
	 */
	View.OnFocusChangeListener trFocusListener = new View.OnFocusChangeListener()
	{
		public void onFocusChange(View v, boolean hasFocus) {
			v.setBackgroundResource(hasFocus ? android.R.drawable.list_selector_background : 0);
		}
	};
	
	
	View.OnClickListener prevClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			stopActivity(new Intent(TestScreen.this, MainScreen.class));
		}
	};
	
	View.OnClickListener stopClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			stopActivity(new Intent(TestScreen.this, DescriptionScreen.class));
		}
	};
	
	View.OnClickListener resultClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			DescriptionScreen.curQuestionNumber += 1;
			
			TestScreen.this.startActivity(new Intent(TestScreen.this, FCResult.class));
			TestScreen.this.finish();
		}
	};
	
	/**
	 * Clearing the answer ids makes the next instance load the next question's answers from the
	 * database, since inViewMode is false by then.
	 */
	View.OnClickListener nextClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			MADMainActivity.answeredList.clear();
			
			DescriptionScreen.curQuestionNumber += 1;
			TestScreen.this.startActivity(new Intent(TestScreen.this, TestScreen.class));
			TestScreen.this.finish();
		}
	};
	
	/**
	 * Resets score and position but keeps questionList, so the same question set is replayed from
	 * question 1.
	 */
	View.OnClickListener retestClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			DescriptionScreen.testScore = 0;
			DescriptionScreen.curQuestionNumber = 1;
			
			MADMainActivity.answeredList.clear();
			MADMainActivity.questionIds.clear();
			
			TestScreen.this.startActivity(new Intent(TestScreen.this, TestScreen.class));
			TestScreen.this.finish();
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// No setContentView call follows, so this call, which receives R.layout.test, has to run
		// before startAnim and every findViewById below.
		CustomTitleManager.ActivateTitle(this, R.layout.test, R.layout.custom_book_title1, R.id.TextViewTitle, R.id.TextViewPercent);
		
		startAnim();
		
		// Title shows position over total, e.g. "3/10 ".
		CustomTitleManager.setTitleText(this,
				null,
				DescriptionScreen.curQuestionNumber + "/" + MADMainActivity.questionList.size() + " ");
		
		Button btnStop = (Button) findViewById(R.id.ButtonStop);
		btnStop.setOnClickListener(stopClickListener);
		
		Button btnPrev = (Button) findViewById(R.id.ButtonPrev);
		btnPrev.setOnClickListener(prevClickListener);
		
		trFirst = (TableRow) findViewById(R.id.TableRowFirst);
		trSecond = (TableRow) findViewById(R.id.TableRowSecond);
		trThird = (TableRow) findViewById(R.id.TableRowThird);
		trFourth = (TableRow) findViewById(R.id.TableRowFourth);
		
		tl1 = (TableLayout) findViewById(R.id.TableLayout_1);
		tl2 = (TableLayout) findViewById(R.id.TableLayout_2);
		tl3 = (TableLayout) findViewById(R.id.TableLayoutThirdAnswer);
		tl4 = (TableLayout) findViewById(R.id.TableLayoutFourthAnswer);
		
		btnFirst = (Button) findViewById(R.id.ToolButtonFirst);
		btnSecond = (Button) findViewById(R.id.ToolButtonSecond);
		btnThird = (Button) findViewById(R.id.ToolButtonThird);
		btnFourth = (Button) findViewById(R.id.ToolButtonFourth);
		
		// In answer mode the rows, images and inner answer layouts are made non-clickable and only
		// the outer answer layout takes clicks, so a tap anywhere on an answer reaches one
		// listener; the side buttons share the same listeners.
		if (!inViewMode)
		{
			trFirst.setClickable(false);
			findViewById(R.id.ImageButtonFirst).setClickable(false);
			findViewById(R.id.TableLayoutAnswer1).setClickable(false);		
			findViewById(R.id.TableLayout_1).setClickable(true);
			trFirst.setOnFocusChangeListener(trFocusListener);
			findViewById(R.id.TableLayout_1).setOnClickListener(firstClickListener);
			
			trSecond.setClickable(false);
			findViewById(R.id.ImageButtonSecond).setClickable(false);
			findViewById(R.id.TableLayoutAnswer2).setClickable(false);
			findViewById(R.id.TableLayout_2).setClickable(true);
			trSecond.setOnFocusChangeListener(trFocusListener);
			findViewById(R.id.TableLayout_2).setOnClickListener(secondClickListener);
			
			trThird.setClickable(false);
			findViewById(R.id.ImageButtonThird).setClickable(false);
			findViewById(R.id.TableLayoutAnswer3).setClickable(false);
			findViewById(R.id.TableLayoutThirdAnswer).setClickable(true);
			trThird.setOnFocusChangeListener(trFocusListener);
			findViewById(R.id.TableLayoutThirdAnswer).setOnClickListener(thirdClickListener);
			
			trFourth.setClickable(false);
			findViewById(R.id.ImageButtonFourth).setClickable(false);
			findViewById(R.id.TableLayoutAnswer4).setClickable(false);
			findViewById(R.id.TableLayoutFourthAnswer).setClickable(true);
			trFourth.setOnFocusChangeListener(trFocusListener);
			findViewById(R.id.TableLayoutFourthAnswer).setOnClickListener(fourthClickListener);
			
			btnFirst.setOnClickListener(firstClickListener);
			btnSecond.setOnClickListener(secondClickListener);
			btnThird.setOnClickListener(thirdClickListener);
			btnFourth.setOnClickListener(fourthClickListener);
		}
		else
		{
			// Must run after tl1 to tl4 are assigned above, since it picks one of them.
			highlightAnswer();

			btnFirst.setVisibility(View.GONE);
			btnSecond.setVisibility(View.GONE);
			btnThird.setVisibility(View.GONE);
			btnFourth.setVisibility(View.GONE);
			
			Button btnResult = (Button) findViewById(R.id.ButtonResult);
			btnResult.setVisibility(View.VISIBLE);
			btnResult.setOnClickListener(resultClickListener);
			
			Button btnNext = (Button) findViewById(R.id.ButtonNext);
			btnNext.setVisibility(View.VISIBLE);
			
			// curQuestionNumber is 1-based, so on the last question (equal to the size) Next
			// becomes a retest button with its own drawable and tag.
			if (DescriptionScreen.curQuestionNumber < MADMainActivity.questionList.size()) {
				btnNext.setOnClickListener(nextClickListener);
			}
			else
			{
				btnNext.setBackgroundResource(R.drawable.retest);
				btnNext.setTag("retest");
				btnNext.setOnClickListener(retestClickListener);
			}
		}
		
		DbWork db = new DbWork(this, MADMainActivity.dbName);
		// Looks up the question by category and 1-based position in the test.
		qNum = db.getQuestionId(DescriptionScreen.category_id, DescriptionScreen.curQuestionNumber);
		
		TableLayout lquestion = (TableLayout) findViewById(R.id.TableLayoutQuestion);
		ContentContainerView cquestion = new ContentContainerView(60000, this, 0);  
		cquestion.setContent(db, qNum, 5, "");
		lquestion.addView(cquestion);
	
		if (!inViewMode)
		{
			// Answer ids are loaded only in answer mode; in view mode the list left by the
			// previous screen is shown again, which is why flash-card answering does not clear it.
			Cursor cursor = db.getSAnswersList(qNum);
			
			if(cursor != null)
			{
				cursor.moveToFirst();
				final int a_index = cursor.getColumnIndex("id");
				
				do {
					// Cursor order fixes the answer positions: the first row is position 1,
					// matching the numbers the click listeners pass to actionAnswer.
					MADMainActivity.answeredList.add(cursor.getInt(a_index));
					
				} while (cursor.moveToNext());
				
				cursor.close();
			}
		}
		
		// The first two answers are always drawn, so the list must hold at least two ids; a third
		// and a fourth are drawn only when present.
		int count = MADMainActivity.answeredList.size();
		
		TableLayout tanswer1 = (TableLayout) findViewById(R.id.TableLayoutAnswer1);
		ContentContainerView canswer1 = new ContentContainerView(60001, this, 0);  
		canswer1.setContent(db, MADMainActivity.answeredList.get(0), 6, "");
		tanswer1.addView(canswer1);
		
		if (!inViewMode)
		{
			// Making the rendered content non-clickable lets taps fall through to the answer
			// layout that carries the click listener.
			canswer1.getContainer().setClickable(false);
			canswer1.setClickable(false);
		}
		
		TableLayout tanswer2 = (TableLayout) findViewById(R.id.TableLayoutAnswer2);
		ContentContainerView canswer2 = new ContentContainerView(60002, this, 0);  
		canswer2.setContent(db, MADMainActivity.answeredList.get(1), 6, "");
		tanswer2.addView(canswer2);
		
		if (!inViewMode)
		{
			canswer2.getContainer().setClickable(false);
			canswer2.setClickable(false);
		}

		TableLayout thirdAnswerLayout = (TableLayout) findViewById(R.id.TableLayoutThirdAnswer);
		ImageView thirdDivider = (ImageView) findViewById(R.id.ImageViewThirdDivider);
		
		if (count > 2)
		{
			TableLayout tanswer3 = (TableLayout) findViewById(R.id.TableLayoutAnswer3);
			ContentContainerView canswer3 = new ContentContainerView(60003, this, 0);  
			canswer3.setContent(db, MADMainActivity.answeredList.get(2), 6, "");
			tanswer3.addView(canswer3);
			
			if (!inViewMode)
			{
				canswer3.getContainer().setClickable(false);
				canswer3.setClickable(false);
			}
		}
		else
		{
			// With only two answers, the third slot, its divider and its button are hidden, and
			// the row is made unfocusable so key navigation skips it.
			thirdAnswerLayout.setVisibility(View.GONE);
			thirdDivider.setVisibility(View.GONE);
			
			btnThird.setVisibility(View.GONE);
			
			trThird.setFocusable(false);
		}
		
		TableLayout FourthAnswerLayout = (TableLayout) findViewById(R.id.TableLayoutFourthAnswer);
		ImageView FourthDivider = (ImageView) findViewById(R.id.ImageViewFoutrhDivider);
		
		if (count > 3)
		{
			TableLayout tanswer4 = (TableLayout) findViewById(R.id.TableLayoutAnswer4);
			ContentContainerView canswer4 = new ContentContainerView(60004, this, 0);  
			canswer4.setContent(db, MADMainActivity.answeredList.get(3), 6, "");
			tanswer4.addView(canswer4);
			
			if (!inViewMode)
			{
				canswer4.getContainer().setClickable(false);
				canswer4.setClickable(false);
			}
		}
		else
		{
			FourthAnswerLayout.setVisibility(View.GONE);
			FourthDivider.setVisibility(View.GONE);
			
			btnFourth.setVisibility(View.GONE);
			
			trFourth.setFocusable(false);				
		}
		
		// Cleared here so only the screen created right after it was set runs in view mode.
		inViewMode = false;
		
		// Closed only after every setContent call that reads through db.
		db.closeDB();		
	}
	
	/**
	 * Maps FCResult.answer_number 1 to 4 onto the answer layouts; any other value highlights
	 * nothing.
	 */
	private void highlightAnswer() {		
		TableLayout  v = null;
		switch (FCResult.answer_number) {
		
			case 1:
				v = tl1;
			break;
			
			case 2:
				v = tl2;
			break;
			
			case 3:
				v = tl3;
			break;
			
			case 4:
				v = tl4;
			break;
		}
		
		if (v != null)
		{
			v.setBackgroundResource(R.drawable.list_selector_back);
		}
	}

	public void startAnim() {
		// animate
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		findViewById(R.id.ScrollViewTest).startAnimation(shake);

	}

	/**
	 * Clears every shared list and the score before leaving, so a test started later begins empty.
	 */
	private void stopActivity(Intent mainIntent) {
		MADMainActivity.answersList.clear();
		MADMainActivity.questionList.clear();
		MADMainActivity.answeredList.clear();

		MADMainActivity.questionIds.clear();
		DescriptionScreen.testScore = 0;

		startActivity(mainIntent);
		this.finish();
	}

	/**
	 * Scores the chosen answer and moves on. For example, with 10 questions, answering question 10
	 * raises curQuestionNumber to 11, which exceeds the size, so ResultScreen becomes the target
	 * and MainScreen.refresh_pos is recorded.
	 */
	public void actionAnswer(int btnNum, View v) {

		v.setBackgroundResource(R.drawable.list_selector_back);

		DbWork db = new DbWork(this, MADMainActivity.dbName);

		int is_correct = db.getQuestionScore(DescriptionScreen.category_id, qNum, btnNum);
		// Only a positive score counts; it is added as returned, and the question id joins the
		// list that ResultScreen saves.
		if (is_correct > 0) {
			DescriptionScreen.testScore += is_correct;
			
			MADMainActivity.questionIds.add(qNum);
		}

		db.closeDB();

		// In normal mode the ids are cleared so the next screen loads fresh answers; flash-card
		// mode keeps them for the view-mode screen.
		if (!DescriptionScreen.isFlashCard)
			MADMainActivity.answeredList.clear();

		DescriptionScreen.curQuestionNumber++;

		Intent mainIntent;
		if (DescriptionScreen.curQuestionNumber <= MADMainActivity.questionList.size()) {
			mainIntent = new Intent(this, TestScreen.class);
		}

		else {
			MADMainActivity.answersList.clear();
			mainIntent = new Intent(this, ResultScreen.class);
			
			MainScreen.refresh_pos = MainScreen.getClickedPosition();
		}

		// In flash-card mode the intent chosen above is not started; control goes to FCResult
		// instead.
		if (!DescriptionScreen.isFlashCard) {
			this.startActivity(mainIntent);
			this.finish();
		} else
			actionView(btnNum);

	}

	/**
	 * Hands the question id and chosen position to FCResult through its static fields;
	 * highlightAnswer later reads the position in view mode.
	 */
	private void actionView(int answer_num) {
		FCResult.question_number = qNum;
		FCResult.answer_number = answer_num;
		this.startActivity(new Intent(this, FCResult.class));
		this.finish();

	}
}
