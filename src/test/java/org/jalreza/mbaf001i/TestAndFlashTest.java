/*
 * Robolectric tests of section 0's test and flash cards. Each answer tap starts a new TestScreen,
 * or an FCResult for flash cards, so a run is a chain of App.click calls. State carried between
 * these screens lives in static fields such as DescriptionScreen.testScore and
 * MADMainActivity.questionIds, which Stop and Prev must clear. Result ranges and answer scores are
 * also checked directly on DbWork.
 */
package org.jalreza.mbaf001i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalreza.fc_fwk.DbWork;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestAndFlashTest {

	/**
	 * Answer buttons in the order shown, index 0 being answer A.
	 */
	private static final int[] ANSWER = { R.id.ToolButtonFirst, R.id.ToolButtonSecond, R.id.ToolButtonThird,
			R.id.ToolButtonFourth };

	private static void assertQuestion(TestScreen test, String title, String question, int answers) {
		// The percent text shows the counter as n/total with a trailing space; rows for a third
		// and fourth answer appear only when the question has that many.
		assertEquals(title, App.text(test, R.id.TextViewPercent));
		assertTrue(App.shown(test, 60000).contains(question));
		assertEquals(answers > 2 ? View.VISIBLE : View.GONE, test.findViewById(R.id.TableLayoutThirdAnswer).getVisibility());
		assertEquals(answers > 3 ? View.VISIBLE : View.GONE, test.findViewById(R.id.TableLayoutFourthAnswer).getVisibility());
	}

	/** The answer lines of FCResult, in the order shown. */
	private static List<String> verdicts(FCResult result) {
		TableLayout answers = (TableLayout) result.findViewById(R.id.TableLayoutAnswers);
		List<String> verdicts = new ArrayList<String>();
		// Only text children are taken, so other views in the table are skipped.
		for (int i = 0; i < answers.getChildCount(); i++)
			if (answers.getChildAt(i) instanceof TextView) verdicts.add(((TextView) answers.getChildAt(i)).getText().toString());
		return verdicts;
	}

	@Test
	public void theTestAsksEachQuestionThenShowsAndSavesTheResult() throws Exception {
		TestScreen test = App.click(App.section(0), R.id.ButtonTest, TestScreen.class);
		assertQuestion(test, "1/4 ", "Which planet is the largest?", 4);
		// Answering A, B, B, A leaves one wrong of four.
		test = App.click(test, ANSWER[0], TestScreen.class);
		assertQuestion(test, "2/4 ", "What does the Moon orbit?", 2);
		test = App.click(test, ANSWER[1], TestScreen.class);
		assertQuestion(test, "3/4 ", "Which planet is closest to the Sun?", 3);
		test = App.click(test, ANSWER[1], TestScreen.class);
		ResultScreen result = App.click(test, ANSWER[0], ResultScreen.class);

		assertEquals("4", App.text(result, R.id.TextViewTotal));
		assertEquals("1", App.text(result, R.id.TextViewWrong));
		// 100 * 3 / 4 = 75, shown both as text and on the bar.
		assertEquals("75%", App.text(result, R.id.TextViewScore));
		assertEquals(75, ((ProgressBar) result.findViewById(R.id.ProgressBarResult)).getProgress());
		assertTrue(App.shown(result, 70000).contains("Good work"));

		App.click(result, R.id.ButtonRetest, TestScreen.class);
		// Retest starts over at question 1.
		assertEquals(1, DescriptionScreen.curQuestionNumber);
		DescriptionScreen descr = App.click(result, R.id.ButtonShowResult, DescriptionScreen.class);
		// Saving marked the three right questions completed, so the test's progress is also 75%.
		assertEquals("75%", App.text(descr, R.id.TextViewProgressTest));
		App.click(result, R.id.ButtonListResult, MainScreen.class);
		assertEquals(75, (int) ListAdapterExt.testProgress.get(0));
	}

	@Test
	public void resultRangesAndAnswerScoresKeepToTheirCategory() throws Exception {
		DbWork db = new DbWork(App.start(), MADMainActivity.dbName);
		// Category 3's ranges: score 0 gives result 1, 2 gives 2, 4 gives 3, and 5 lies in none,
		// giving -1.
		assertEquals(1, db.getTestResults(0, 3));
		assertEquals(2, db.getTestResults(2, 3));
		assertEquals(3, db.getTestResults(4, 3));
		assertEquals(-1, db.getTestResults(5, 3));
		assertEquals(-1, db.getQuestionScore(3, 6, 1)); // a flash card's question is not in the test
		db.closeDB();
	}

	@Test
	public void stopAndPrevLeaveTheTestAndFlashCardsWithTheirStateCleared() throws Exception {
		TestScreen test = App.click(App.section(0), R.id.ButtonTest, TestScreen.class);
		// After one answer, Stop must empty the score and the question lists.
		test = App.click(test, ANSWER[0], TestScreen.class);
		App.click(test, R.id.ButtonStop, DescriptionScreen.class);
		assertEquals(0, DescriptionScreen.testScore);
		assertTrue(MADMainActivity.questionList.isEmpty() && MADMainActivity.questionIds.isEmpty());

		test = App.click(App.section(0), R.id.ButtonTest, TestScreen.class);
		test = App.click(test, ANSWER[0], TestScreen.class);
		// Prev from a question goes to the section list and clears the same state.
		App.click(test, R.id.ButtonPrev, MainScreen.class);
		assertEquals(0, DescriptionScreen.testScore);
		assertTrue(MADMainActivity.answeredList.isEmpty() && MADMainActivity.questionIds.isEmpty());

		test = App.click(App.section(0), R.id.ButtonFlash, TestScreen.class);
		// Stop on a flash card's result resets the counter to question 1.
		FCResult result = App.click(test, ANSWER[0], FCResult.class);
		App.click(result, R.id.ButtonStop, DescriptionScreen.class);
		assertEquals(1, DescriptionScreen.curQuestionNumber);
		assertTrue(MADMainActivity.answeredList.isEmpty() && MADMainActivity.questionIds.isEmpty());
		result = App.click(App.click(App.section(0), R.id.ButtonFlash, TestScreen.class), ANSWER[0], FCResult.class);
		App.click(result, R.id.ButtonPrev, MainScreen.class);
		assertEquals(0, DescriptionScreen.testScore);
	}

	@Test
	public void flashCardsExplainEachAnswerAndAreSavedAfterTheLast() throws Exception {
		TestScreen test = App.click(App.section(0), R.id.ButtonFlash, TestScreen.class);
		// B is wrong on the first card: the verdicts list the pick first, then the right answer,
		// and the card's explanation is shown.
		FCResult result = App.click(test, ANSWER[1], FCResult.class);
		assertEquals("1/3 ", App.text(result, R.id.TextViewPercent));
		assertEquals(List.of("B. INCORRECT", "A. CORRECT"), verdicts(result));
		assertTrue(App.shown(result, 80002).contains("Sirius is a far away star."));

		test = App.click(result, R.id.ButtonQuestion, TestScreen.class);
		// Going back to the question shows row 2 with the selector background and hides the first
		// answer button.
		assertEquals(R.drawable.list_selector_back,
				shadowOf(test.findViewById(R.id.TableLayout_2).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, test.findViewById(ANSWER[0]).getVisibility());
		result = App.click(test, R.id.ButtonResult, FCResult.class);
		// ButtonResult reopens the same card's result, still at 1/3.
		assertEquals("1/3 ", App.text(result, R.id.TextViewPercent));

		test = App.click(result, R.id.ButtonNext, TestScreen.class);
		// The question HTML carries its quotes as entities.
		assertQuestion(test, "2/3 ", "Which planet is called the &quot;Red Planet&quot;?", 3);
		result = App.click(test, ANSWER[1], FCResult.class);
		test = App.click(result, R.id.ButtonNext, TestScreen.class);
		result = App.click(test, ANSWER[1], FCResult.class);
		// On the last card Retest replaces Next, and all four answers get a verdict, the pick
		// first.
		assertEquals(View.GONE, result.findViewById(R.id.ButtonNext).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.ButtonRetest).getVisibility());
		assertEquals(List.of("B. CORRECT", "A. INCORRECT", "C. INCORRECT", "D. INCORRECT"), verdicts(result));

		test = App.click(result, R.id.ButtonQuestion, TestScreen.class);
		// Next here is tagged retest and starts again at card 1.
		assertEquals("retest", test.findViewById(R.id.ButtonNext).getTag());
		test = App.click(test, R.id.ButtonNext, TestScreen.class);
		assertEquals("1/3 ", App.text(test, R.id.TextViewPercent));
		// Flash cards are saved after the last card; two of three right gives 100 * 2 / 3 = 66.
		assertEquals("66%", App.text(App.section(0), R.id.TextViewProgressFlash));
	}
}
