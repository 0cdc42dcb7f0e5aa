/*
 * Robolectric tests of the registration form against a local HTTP server that takes the form's
 * post and prints the mail it builds into mails. The server is started on a free port before each
 * test and stopped after it, and RegistrationForm.MAIL_SCRIPT_URL is pointed at it. Success is
 * judged by the printed mail, the last dialog message and a settings row named is_registered.
 */
package org.jalreza.mbaf001i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalreza.fc_fwk.DbWork;
import com.sun.net.httpserver.HttpServer;

import demo.example.phpmailer.SendMail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	private final ByteArrayOutputStream mails = new ByteArrayOutputStream();
	private HttpServer server;

	@Before
	public void startMailScript() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL.
		server = SendMail.start(0, new PrintStream(mails, true, "UTF-8"));
		RegistrationForm.MAIL_SCRIPT_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/phpmailer/sendmail.php";
	}

	@After
	public void stopMailScript() {
		server.stop(0);
	}

	private static void fill(RegistrationForm form) {
		int[] fields = { R.id.EditTextFName, R.id.EditTextLName, R.id.EditTextAge, R.id.EditTextEmail, R.id.EditTextCountry };
		// The first name carries markup so the mail can be checked for HTML escaping.
		String[] values = { "Ann <b>", "Lee", "30", "ann@example.com", "Norway" };
		for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
		((CheckBox) form.findViewById(R.id.CheckBoxContact)).setChecked(true);
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static boolean registered(RegistrationForm form) {
		DbWork db = new DbWork(form, MADMainActivity.dbName);
		// Registration counts as done when a settings row of that name exists, whatever its value.
		Cursor c = db.db.rawQuery("select id from settings where name = ?", new String[] { "is_registered" });
		boolean registered = c.moveToFirst();
		c.close();
		db.closeDB();
		return registered;
	}

	@Test
	public void aFullFormIsMailedAndRecordedAndTheListOpensWithoutRegister() throws Exception {
		RegistrationForm form = App.click(App.start(), R.id.ButtonRegister, RegistrationForm.class);
		// With empty fields the send only warns; nothing reaches the server.
		form.findViewById(R.id.ButtonSend).performClick();
		assertEquals("Please fill in all required fields", message());
		assertEquals(0, mails.size());

		fill(form);
		form.findViewById(R.id.ButtonSendBtn).performClick();
		// The mail is read right after the click, so the post has finished by then.
		String mail = mails.toString("UTF-8");
		assertTrue(mail.contains("Subject: register"));
		assertTrue(mail.contains("First Name: Ann &lt;b&gt;<br>Last Name: Lee<br>Age: 30"));
		assertTrue(mail.contains("Feel free to contact me: Yes"));
		assertEquals("Your order is processing now. Thank you", message());
		assertTrue(registered(form));

		// Five seconds of main-looper time run the delayed start of the section list, which then
		// hides Register.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		MainScreen main = App.next(form, MainScreen.class);
		assertEquals(View.GONE, main.findViewById(R.id.ButtonRegister).getVisibility());
	}

	@Test
	public void aFailedPostRecordsNothing() throws Exception {
		RegistrationForm form = App.click(App.start(), R.id.ButtonRegister, RegistrationForm.class);
		fill(form);
		RegistrationForm.REGISTER_EMAIL = ""; // the mail script answers 400
		// Both failures, the refused post and the missing server, must leave no mail and no
		// settings row, with the failure message shown.
		form.findViewById(R.id.ButtonSend).performClick();
		RegistrationForm.REGISTER_EMAIL = "contest@example.com";
		server.stop(0); // no server at all
		form.findViewById(R.id.ButtonSend).performClick();
		assertEquals(0, mails.size());
		assertEquals("Sending failed, please try again later", message());
		assertFalse(registered(form));
		App.click(form, R.id.ButtonClose, MainScreen.class);
	}
}
