/*
 * Shows the login form and sends the entered email, password and device ID to
 * AsyncTaskVerifications as a "Login" request. The activity passes itself as the AsyncFragment
 * callback, so the reply comes back into populateList(String). There XMLParser pulls out a user
 * id. A non-empty id is stored in the "us.promocatch.user" preferences and MainActivity opens; an
 * empty id hides the progress bar and shows an error toast.
 */
package u.s.xpc210.logins;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.MainActivity;
import u.s.xpc210.R;
import u.s.xpc210.XMLParser;
import u.s.xpc210.asynctasks.AsyncTaskVerifications;

public class LoginActivity extends Activity implements AsyncFragment{
	/**
	 * Holds this activity so the anonymous click listener can pass it to the task as the callback,
	 * because inside the listener `this` is the listener.
	 */
	AsyncFragment asyncFragment;
	String response,validateUser;
	/**
	 * Assigned only when Login is pressed; populateList hides it, so a reply is expected only
	 * after a login click.
	 */
	ProgressBar progressBar;
	  public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        asyncFragment = this;
	     
	        setContentView(R.layout.activity_login);	
	        ActionBar bar = getActionBar();  
	        bar.setTitle("PromosCatch.");  
	        bar.setLogo(R.drawable.ic_launcher1);
	        bar.setDisplayHomeAsUpEnabled(true);
	        
	        // Link to Register Screen
	        Button registerButton = (Button)findViewById(R.id.btnSignUp);
	        registerButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	               Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
	               
	               startActivity(i);
	            }
	        });
	        
	        // Login button starts the verification task with the entered values
	        Button button = (Button)findViewById(R.id.btnLogin);
	        button.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	               EditText userNameField = (EditText)findViewById(R.id.userEmail);
	               EditText passwordField = (EditText)findViewById(R.id.userPassword);
	               
	               String userName = userNameField.getText().toString();
	               String password = passwordField.getText().toString();
	                             
	               // getText().toString() always yields a String, so empty fields pass this check
	               // and are sent to the server as empty strings.
	               if (userName != null && password != null){
	                	TelephonyManager telephonyManager =(TelephonyManager)getSystemService(
					      Context.TELEPHONY_SERVICE);
	                	// The device ID goes along with the credentials as the task's third
	                	// argument.
	                	String imei = telephonyManager.getDeviceId();		
	               
	                	progressBar = (ProgressBar)findViewById(R.id.progressBar1);
						progressBar.setVisibility(View.VISIBLE);
						progressBar.animate();
		               // The request runs in the background; its result is delivered to
		               // populateList(String) below.
		               new AsyncTaskVerifications(userName,password,imei,asyncFragment).execute("Login");
	               }
	            }
	        });
	    }
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean result;
	        switch (item.getItemId()) {
	            // The Up arrow, enabled in onCreate, closes this screen and returns to the
	            // activity beneath it.
	            case android.R.id.home:
	            {
	                finish();
	                result = true;
	                break;
	            }
	            default:
	                result = super.onOptionsItemSelected(item);
	                break;
	        }
	        return result;
	    }
	public void populateList(String result) {
		// An empty result means the server rejected the credentials; any other value is treated as
		// the user id.
		validateUser = XMLParser.getUserValidation(result);
		System.out.println("User Id : "+validateUser);
		if (validateUser.isEmpty()) {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(),
					"Please enter valid User Name or Password!!",
					Toast.LENGTH_LONG).show();
		} else {

			final String userIdPath = "us.promocatch.user.promoCatchUserId";
			SharedPreferences prefs = getSharedPreferences(
					"us.promocatch.user",
					Context.MODE_PRIVATE);
			// commit() writes synchronously, so the id is on disk before this screen finishes and
			// MainActivity starts.
			prefs.edit().putString(userIdPath, validateUser).commit();
			String storedUserId = prefs.getString(userIdPath, "");
			System.out.println("USER ID = " + storedUserId);
			finish();
			Intent out = new Intent(getBaseContext(), MainActivity.class);
			// CLEAR_TOP removes activities above an existing MainActivity in the task, so Back
			// does not return to the login flow.
			out.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(out);

		}
	}
	/**
	 * This screen does not use the two-argument callback; login replies arrive only through
	 * populateList(String).
	 */
	@Override
	public void populateList(String result, Activity activity) {
		
	} 
  
}
