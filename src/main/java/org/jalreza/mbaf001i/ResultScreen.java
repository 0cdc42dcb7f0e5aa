/*
 * Shows the outcome of a finished test. onCreate saves the score and the scored question ids
 * through DbWork, fills the total, wrong and percentage fields and the progress bar from
 * questionList and testScore, and adds a result block when the database returns one. Each button
 * resets shared static test state, starts MainScreen, DescriptionScreen or TestScreen, and
 * finishes this screen. onStart and onStop bracket a Flurry session that reports the completed
 * test by name.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.content.Intent;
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
import com.jalreza.fc_fwk.DbWork;

public class ResultScreen extends Activity {
	/**
	 * onCreate sets this before the first onStart, so the completion event is sent on every start
	 * of this screen, including returns from the background.
	 */
	public boolean isCompleted = false;
	private String TestName = "";
	
	View.OnClickListener listClickListener = new View.OnClickListener() {
		
		
		public void onClick(View v) {
			DescriptionScreen.testScore = 0;
			
			MADMainActivity.questionList.clear();
			MADMainActivity.questionIds.clear();
			
			Intent mainIntent = new Intent(ResultScreen.this, MainScreen.class);
			ResultScreen.this.startActivity(mainIntent);
			ResultScreen.this.finish();
		}
	};
	
	View.OnClickListener resultClickListener = new View.OnClickListener() {
		
		
		public void onClick(View v) {
			DescriptionScreen.testScore = 0;
			
			MADMainActivity.questionList.clear();
			MADMainActivity.questionIds.clear();
			
			Intent mainIntent = new Intent(ResultScreen.this, DescriptionScreen.class);
			ResultScreen.this.startActivity(mainIntent);
			ResultScreen.this.finish();
		}
	};
	
	/**
	 * Keeps questionList so RunTest replays the same questions from number 1, while the answer ids
	 * are cleared so TestScreen reloads them.
	 */
	View.OnClickListener retestClickListener = new View.OnClickListener() {
		
		
		public void onClick(View v) {
			DescriptionScreen.testScore = 0;
			DescriptionScreen.curQuestionNumber = 1;
			
			MADMainActivity.answeredList.clear();
			MADMainActivity.questionIds.clear();
			
			RunTest();
		}
	};	
	
    // Called when the activity is first created. 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
                
        startAnim();
        
        DbWork db = new DbWork(this, MADMainActivity.dbName);
        // The db handle stays open for the queries below and is closed at the end of onCreate.
        db.saveTestResults(DescriptionScreen.category_id, DescriptionScreen.testScore, MADMainActivity.questionIds);
        
        isCompleted = true;
		
    	int q_count = MADMainActivity.questionList.size();
    	
        TextView TotalText = (TextView) findViewById(R.id.TextViewTotal);
    	TotalText.setText(String.format("%d", q_count));
    	
    	TextView WrongText = (TextView) findViewById(R.id.TextViewWrong);
    	// Wrong answers are total minus score, e.g. 10 questions and a score of 7 show 3.
    	WrongText.setText(String.format("%d", q_count - DescriptionScreen.testScore));
    	
    	TextView ScoreText = (TextView) findViewById(R.id.TextViewScore);
    	// Rounded percentage: a score of 7 out of 9 gives 77.78 + 0.5 = 78.28, which is cast to
    	// 78. With an empty list a zero score gives NaN, and the int cast turns that into 0.
    	ScoreText.setText(String.format("%d", (int)(DescriptionScreen.testScore * (100.0 / q_count) + 0.5)) + "%");
    	    	
    	ProgressBar pBar = (ProgressBar)findViewById(R.id.ProgressBarResult);
    	pBar.setProgress((int)(DescriptionScreen.testScore * (100.0 / q_count) + 0.5));
    	
    	int result = db.getTestResults(DescriptionScreen.testScore, DescriptionScreen.category_id);
    	// Only a result id above -1 adds the result block; otherwise the table is left empty.
    	if (result > -1)
    	{
	    	TableLayout lresult = (TableLayout) findViewById(R.id.TableLayoutResText);
	    	ContentContainerView cresult = new ContentContainerView(70000, this, 0);  
	    	cresult.setContent(db, result, 4, "");
	    	lresult.addView(cresult);
    	}
    	
    	Button btnList = (Button) findViewById(R.id.ButtonListResult);
       	btnList.setOnClickListener(listClickListener);
    	
       	Button btnresult = (Button) findViewById(R.id.ButtonShowResult);
       	btnresult.setOnClickListener(resultClickListener);
    	
       	Button btnretest = (Button) findViewById(R.id.ButtonRetest);
       	btnretest.setOnClickListener(retestClickListener);
       	
       	// Read before closeDB; onStart uses it in the event name.
       	TestName = db.getContentName(DescriptionScreen.category_id);
       	
       	db.closeDB();
    }
    
	@Override
    protected void onStart() {
        super.onStart();

        // send flurry event about test completion
        FlurryAgent.onStartSession(this, MADMainActivity.FLURRY_PROJECT_ID);
        
        if (isCompleted)
        	FlurryAgent.onEvent("TEST COMPLETE: " + TestName); 
    }
    
    @Override
    protected void onStop() {
    	FlurryAgent.onEndSession();
    	
        super.onStop();
    }
    
	public void startAnim(){
        //animate
    	Animation shake = AnimationUtils.loadAnimation(this, R.anim.slide_right);
    	findViewById(R.id.TableLayoutAnim).startAnimation(shake);
    }
	
	private void RunTest()
	{
		Intent mainIntent = new Intent(this, TestScreen.class);
		this.startActivity(mainIntent);
		this.finish();
	}
}
