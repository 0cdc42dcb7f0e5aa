/*
 * Shows the result of one answered test question and moves the user on. onCreate reads static test
 * state held by MADMainActivity and DescriptionScreen and labels each answer CORRECT or INCORRECT
 * from DbWork scores. Once the question counter passes the question count, it saves the score and
 * swaps Next for Retest. Each button listener changes that shared state before starting the next
 * activity.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalreza.fc_fwk.ContentContainerView;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

public class FCResult extends Activity{
	TableLayout answers;
	/**
	 * Read in onCreate and setAnswer; answer_number is listed first and must be 1–4 because it
	 * indexes letters.
	 */
	public static int question_number =0;
	public static int answer_number =0;
	private static final String letters[]={"A. ","B. ","C. ","D. "};
	
	View.OnClickListener questionClickListener = new View.OnClickListener() {
		public void onClick(View v) { 
			// The counter is stepped back one so TestScreen, in view mode, shows the question just
			// answered again.
			TestScreen.inViewMode=true;
			DescriptionScreen.curQuestionNumber--;
			finish();
			startActivity(new Intent(FCResult.this,TestScreen.class));
		}
	};
	
	/**
	 * Prev and Stop both go through stopActivity and differ only in destination.
	 */
	View.OnClickListener prevClickListener = new View.OnClickListener() {
		public void onClick(View v) { 
			stopActivity(new Intent(FCResult.this,MainScreen.class));
		}
	
	};
	
	View.OnClickListener stopClickListener = new View.OnClickListener() {
		public void onClick(View v) { 
			stopActivity(new Intent(FCResult.this,DescriptionScreen.class));
		}
	};
	
	View.OnClickListener nextClickListener = new View.OnClickListener() {
		public void onClick(View v) { 
			// Only the chosen answers are cleared; questions, ids and score carry over to the next
			// question.
			MADMainActivity.answeredList.clear();
			startActivity(new Intent(FCResult.this,TestScreen.class));
			finish();
		}
	};
	
	View.OnClickListener retestClickListener = new View.OnClickListener() {
		public void onClick(View v) { 
			// Restarts the same question set: score, counter, answers and ids reset, while
			// questionList and answersList are kept.
			DescriptionScreen.testScore=0;
			DescriptionScreen.curQuestionNumber=1;
			MADMainActivity.answeredList.clear();
			MADMainActivity.questionIds.clear();
			startActivity(new Intent(FCResult.this,TestScreen.class));
			finish();
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomTitleManager.ActivateTitle(this,R.layout.fc_result,R.layout.custom_book_title1,R.id.TextViewTitle,R.id.TextViewPercent);
		startAnim();
		// The counter already points past the answered question, so 4 of 10 displays "3/10 ".
		CustomTitleManager.setTitleText(this,null,((DescriptionScreen.curQuestionNumber-1)+"/"+
				(MADMainActivity.questionList.size()))+" ");
		answers=(TableLayout) findViewById(R.id.TableLayoutAnswers);
		DbWork db=new DbWork(this,MADMainActivity.dbName);
		// The user's answer goes first, and the loop skips it to avoid a duplicate: with
		// answer_number 3 and four answers the order is 3, 1, 2, 4.
		setAnswer(db,answer_number);
		for(int i=1; i <= MADMainActivity.answeredList.size(); i++) {
			if(i!=answer_number) setAnswer(db,i);
		}
		Button btnQuestion = (Button) findViewById(R.id.ButtonQuestion); 
        btnQuestion.setOnClickListener(questionClickListener);
       
        Button btnStop = (Button) findViewById(R.id.ButtonStop); 
        btnStop.setOnClickListener(stopClickListener);
        Button btnPrev = (Button) findViewById(R.id.ButtonPrev); 
        btnPrev.setOnClickListener(prevClickListener);
        Button btnNext = (Button) findViewById(R.id.ButtonNext); 
        btnNext.setOnClickListener(nextClickListener);
        Button btnretest = (Button) findViewById(R.id.ButtonRetest); 
        btnretest.setOnClickListener(retestClickListener);
        // A counter beyond the list size means the last question is done, so results are saved and
        // Retest replaces Next.
        if(DescriptionScreen.curQuestionNumber > MADMainActivity.questionList.size()) {
        	db.saveTestResults(DescriptionScreen.category_id,
        			DescriptionScreen.testScore,MADMainActivity.questionIds);
    		MainScreen.refresh_pos=MainScreen.getClickedPosition();
    		btnNext.setVisibility(View.GONE);
    		btnretest.setVisibility(View.VISIBLE);
        }
        // Closed only after every setAnswer and the save, since they all use db.
        db.closeDB();
	}
	@SuppressWarnings("deprecation")
	private void setAnswer(DbWork db,int number) {
		TextView tv_answered = new TextView(this);
		int is_correct=db.getQuestionScore(DescriptionScreen.category_id, question_number, number);
		if (is_correct>0) {
			tv_answered.setText(letters[number-1]+"CORRECT");
			tv_answered.setTextColor(Color.argb(255,0,128,0));
		} else {
			tv_answered.setText(letters[number-1]+"INCORRECT");
			tv_answered.setTextColor(Color.RED);
		}
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 0);
        tv_answered.setGravity(Gravity.CENTER_HORIZONTAL);
        params.gravity = Gravity.CENTER_HORIZONTAL;
		answers.addView(tv_answered,params);
        ContentContainerView canswer=new ContentContainerView(80000+number,this,0);
        canswer.setContent(db, MADMainActivity.answeredList.get(number-1), 7,"");
        answers.addView(canswer);
		ImageView img=new ImageView(this);
		img.setBackgroundResource(R.drawable.separator);
		answers.addView(img);
	}

	public void startAnim() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		findViewById(R.id.ScrollViewTest).startAnimation(shake);
	}
	
	/**
	 * Resets all shared test state so the next test starts at question 1.
	 */
	private void stopActivity(Intent mainIntent) {
		MADMainActivity.answersList.clear();
		MADMainActivity.questionList.clear();
		MADMainActivity.answeredList.clear();
		MADMainActivity.questionIds.clear();
		DescriptionScreen.testScore=0;
		DescriptionScreen.curQuestionNumber=1;
		startActivity(mainIntent);
		finish();
	}
}
