/*
 * Shows a registration form and checks that five fields are filled in. It then HTML-encodes every
 * field into one message body and posts it as URL-encoded form fields to MAIL_SCRIPT_URL. A status
 * code from 200 to 207 counts as success: the code stores an "is_registered" row in settings,
 * shows a thank-you dialog and returns to MainScreen after SEND_DISPLAY_LENGTH ms. Any other
 * status, or any exception, shows a failure dialog and leaves the form open so the user can try
 * again.
 */
package org.jalreza.mbaf001i;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.jalreza.fc_fwk.ButtonEx;
import com.jalreza.fc_fwk.CustomTitleManager;
import com.jalreza.fc_fwk.DbWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RegistrationForm extends Activity 
{
	protected static final long SEND_DISPLAY_LENGTH =  5000;//5sec
	 
	/**
	 * These three values go into the from, email and subject form fields of every post.
	 */
	public static String EMAIL_FROM = "app@example.com";
	public static String REGISTER_EMAIL = "contest@example.com";
	public static String REGISTER_SUBJECT = "register";
	public static String MAIL_SCRIPT_URL = "http://demo.example/phpmailer/sendmail.php";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
	    super.onCreate(savedInstanceState);
	      
	    CustomTitleManager.ActivateTitle(this, R.layout.registration_form, R.layout.custom_book_title1, R.id.TextViewTitle, R.id.TextViewPercent);
	    
	    ScrollView sv = (ScrollView) findViewById(R.id.ScrollViewRegister);
	  
	    Configuration orientation = getResources().getConfiguration();
	    
	    int val;
	    
	    // The scroll area gets a fixed height of 279 px in portrait (179+100) and 119 px
	    // otherwise, with a 10 px top margin.
	    if(orientation.orientation == Configuration.ORIENTATION_PORTRAIT)
	    	val = 179+100;
	    else
	    	val = 119;
	    
	    TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, val);
	    params.setMargins(0, 10, 0, 0);
	    
    	sv.setLayoutParams(params);
    	
    	startAnim();

        ButtonEx btnClose = (ButtonEx) findViewById(R.id.ButtonClose);
        
        btnClose.setOnClickListener(closeClickListener);
        
        ButtonEx btnSend = (ButtonEx) findViewById(R.id.ButtonSend);
        btnSend.setOnClickListener(sendClickListener);

        // Both send controls share one listener, so either one starts the same send.
        Button btnSendBtn = (Button) findViewById(R.id.ButtonSendBtn);
        btnSendBtn.setOnClickListener(sendClickListener);
	}

   public void startAnim()
    {
    	Animation shake = AnimationUtils.loadAnimation(this, R.anim.slide_right);

    	findViewById(R.id.TableLayoutAnim).startAnimation(shake);	
    }
	

	/**
	 * Returns true for any non-empty text, so whitespace alone counts as filled in.
	 */
	private boolean CheckEditor(EditText editor)
	{
		
		String s = editor.getText().toString();
		
		return !s.contentEquals("");
		
	}


    View.OnClickListener closeClickListener = new View.OnClickListener() 
    {
		public void onClick(View v)
		{   
			CloseRegForm();
        }
    };

    View.OnClickListener sendClickListener  = new View.OnClickListener() 
    {
		public void onClick(View v)
		{   
		
            EditText eFName = (EditText)findViewById(R.id.EditTextFName);
			EditText eLName = (EditText)findViewById(R.id.EditTextLName);
			EditText eAge = (EditText)findViewById(R.id.EditTextAge);
			EditText eJob = (EditText)findViewById(R.id.EditTextJob);
			EditText eEmail = (EditText)findViewById(R.id.EditTextEmail);
			EditText eCountry = (EditText)findViewById(R.id.EditTextCountry);
			EditText eCompany = (EditText)findViewById(R.id.EditTextCompany);
			EditText ePurpose = (EditText)findViewById(R.id.EditTextPurpose);
			
			CheckBox cbSend = (CheckBox)findViewById(R.id.CheckBoxSend);
			CheckBox cbContact = (CheckBox)findViewById(R.id.CheckBoxContact);
			
			// First name, last name, age, email and country are required; job, company and purpose
			// may be empty. The check stops at the first empty field.
			if(CheckEditor(eFName) && CheckEditor(eLName) && CheckEditor(eAge) && CheckEditor(eEmail) && CheckEditor(eCountry))
			{
				
									
				String txt = "First Name: %s<br>Last Name: %s<br>Age: %s<br>Job position: %s<br>e-mail: %s<br>Country: %s<br>Company: %s<br>Purpose: %s<br>Send me your e-News: %s<br>Feel free to contact me: %s";
	        
				// The ten %s slots are filled in order. The eight text fields are HTML-encoded
				// because the body uses <br> line breaks, and the two checkboxes become "Yes" or
				// "No".
				String body = String.format(txt, 	TextUtils.htmlEncode(eFName.getText().toString()),
													TextUtils.htmlEncode(eLName.getText().toString()),
													TextUtils.htmlEncode(eAge.getText().toString()),
													TextUtils.htmlEncode(eJob.getText().toString()),
													TextUtils.htmlEncode(eEmail.getText().toString()),
													TextUtils.htmlEncode(eCountry.getText().toString()),
													TextUtils.htmlEncode(eCompany.getText().toString()),
													TextUtils.htmlEncode(ePurpose.getText().toString()),
													cbSend.isChecked()? "Yes":"No",
													cbContact.isChecked()? "Yes":"No"
										);
			
				// The capacity of 4 matches the four pairs added below.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
				
	            nameValuePairs.add(new BasicNameValuePair("from", EMAIL_FROM));        
	            nameValuePairs.add(new BasicNameValuePair("email", REGISTER_EMAIL));        
	            nameValuePairs.add(new BasicNameValuePair("subject", REGISTER_SUBJECT));
	            nameValuePairs.add(new BasicNameValuePair("body", body));

	         // Create the HTTP request
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost(MAIL_SCRIPT_URL);
	     
	            boolean success;
	            
	            int code;
	            
	            // Execute the request
	            HttpResponse response;
	            try {
	                
	            	
	                    // Add your data
	                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	                    
	                    // Execute HTTP Post Request
	                    response = httpclient.execute(httppost);
	                    
	                    code = response.getStatusLine().getStatusCode();
	                    
	                    // The range includes both ends: 200 or 204 counts as success, while 208 or
	                    // 301 counts as failure.
	                    if((code >=200)&& code <=207)
	                    {
	                    	success = true;
	                    }
	                    else
	                    {
	                    	success = false;
	                    }
	            	
	            }
	            catch (Exception e) 
	            {
	                // Any exception while encoding or executing the post counts as a failed send.
	                success = false ;
	            }
	            // Placed after the try/catch so the connection manager shuts down on success and
	            // on failure.
	            httpclient.getConnectionManager().shutdown();
				
				if(success)
				{
	
	           new AlertDialog.Builder(RegistrationForm.this).setMessage("Your order is processing now. Thank you").show();

	           DbWork dbWork = new DbWork(RegistrationForm.this, MADMainActivity.dbName);
	           
	           // MainScreen checks whether this row exists to decide whether to show its
	           // Registration button.
	           dbWork.db.execSQL("insert into settings (name) values (\"is_registered\");");
	           
			   dbWork.closeDB();
			   
					
			 	    // The 5000 ms delay leaves the thank-you dialog on screen before the form
			 	    // closes.
			 	    new Handler().postDelayed(new Runnable(){ 
			 	    	 public void run() { 
			 	    		CloseRegForm();
			 				}
				 		 }, SEND_DISPLAY_LENGTH);
					
				}
				else
				{
					// The "ok" button only dismisses the dialog; the form keeps its entered values
					// for another try.
					new AlertDialog.Builder(RegistrationForm.this).setMessage("Sending failed, please try again later").setPositiveButton("ok",null).show();
				}
	            
				
			}
			else
			{
				new AlertDialog.Builder(RegistrationForm.this).setMessage("Please fill in all required fields").setPositiveButton("ok",null).show();
			}
			
        }
    };

    private void CloseRegForm()
    {
    	 // Swaps in a built-in one-line layout before MainScreen is started and this activity
    	 // finishes.
    	 setContentView(android.R.layout.simple_list_item_1);
         
         Intent mainIntent = new Intent(RegistrationForm.this, MainScreen.class);
         
         RegistrationForm.this.startActivity(mainIntent);
         RegistrationForm.this.finish();
    }



}
