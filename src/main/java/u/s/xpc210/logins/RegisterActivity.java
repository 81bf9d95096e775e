/*
 * Runs the sign-up form. On Register it checks the five fields itself, then sends name, email,
 * mobile, password, device ID and the locally saved country list to AsyncTaskVerifications as a
 * "Register" request. The reply comes back through populateList(String), where XMLParser turns it
 * into an error code or a user id. An empty result or the codes "1", "2" and "3" show toasts; any
 * other value is stored as the user id under the same preference key LoginActivity uses, and
 * MainActivity opens. The annotated fields are attached to a Validator whose failures are shown by
 * onFailure.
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
import android.widget.TextView;
import android.widget.Toast;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.MainActivity;
import u.s.xpc210.R;
import u.s.xpc210.XMLParser;
import u.s.xpc210.asynctasks.AsyncTaskVerifications;
import u.s.xpc210.validation.ConfirmPassword;
import u.s.xpc210.validation.Email;
import u.s.xpc210.validation.NumberRule;
import u.s.xpc210.validation.Password;
import u.s.xpc210.validation.Required;
import u.s.xpc210.validation.Rule;
import u.s.xpc210.validation.TextRule;
import u.s.xpc210.validation.Validator;

public class RegisterActivity extends Activity implements Validator.ValidationListener,AsyncFragment{

	/**
	 * Created at field initialisation, before the EditText fields are bound; it reports back
	 * through the ValidationListener methods because onCreate registers this activity as its
	 * listener.
	 */
	Validator validator = new Validator(this);
	@Required(order=1)
    @TextRule(order=2, minLength = 6, message = "Enter at least 6 characters.")
    private EditText fullNameEditText;
	
	@Required(order=3)
    @Email(order=4, message = "Please enter valid E-mail.")
    private EditText emailEditText;
	
	@Password(order=6)
    @TextRule(order=7, minLength = 6, message = "Enter at least 6 characters.")
    private EditText passwordEditText;
	
	@ConfirmPassword(order=8)
	private EditText confirmPasswordEditText;
	
	@Required(order=9)
	@NumberRule(order=10, type = NumberRule.NumberType.INTEGER)
	private EditText mobileEditText;
		
	AsyncFragment asyncFragment;
	String response, validateUser;
	ProgressBar progressBar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		asyncFragment = this;
		setContentView(R.layout.activity_register);
		ActionBar bar = getActionBar();
		bar.setTitle("Register to PromosCatch.");
		bar.setLogo(R.drawable.ic_launcher1);
		bar.setDisplayHomeAsUpEnabled(true);

		// Link to Login Screen
		TextView loginScreen = (TextView) findViewById(R.id.link_to_login);
		
		// The annotated fields stay null until these lookups, which must come after
		// setContentView.
		fullNameEditText = (EditText)findViewById(R.id.reg_fullname);
		emailEditText = (EditText)findViewById(R.id.reg_email);
        passwordEditText = (EditText)findViewById(R.id.reg_password);
        confirmPasswordEditText = (EditText)findViewById(R.id.reg_confirm_password);
        mobileEditText = (EditText)findViewById(R.id.reg_mobile);
        validator.setValidationListener(this);
       
		// Finishing returns to the activity beneath this one. When the screen was opened from
		// LoginActivity's sign-up button, that is the login screen.
		loginScreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closing registration screen
				finish();
			}
		});

		Button Regbutton = (Button) findViewById(R.id.btnRegister);		
		
		// Replaced by the listener set right below
		Regbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 validator.validate();
			}
		});
		

		// The checks run in order, and only the first failure is shown. A blank name, email or
		// mobile (after trimming), or an empty password field, gives "fill in all fields". Next
		// comes a length under 6, then a mismatch. For example, "abc12" in both password fields
		// stops at the length check.
		Regbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("Register");
				EditText full_name_field = (EditText) findViewById(R.id.reg_fullname);
				EditText email_field = (EditText) findViewById(R.id.reg_email);
				EditText mobile_field = (EditText) findViewById(R.id.reg_mobile);
				EditText password_field = (EditText) findViewById(R.id.reg_password);
				EditText confirm_pass_field = (EditText) findViewById(R.id.reg_confirm_password);

				String full_name = full_name_field.getText().toString();
				String email = email_field.getText().toString();
				String mobile = mobile_field.getText().toString();
				String password = password_field.getText().toString();
				String confirm_pass = confirm_pass_field.getText().toString();
				

				// Only name, email and mobile are trimmed, so a password made only of spaces
				// counts as filled.
				if (full_name.trim().length() != 0 && email.trim().length() != 0
						&& mobile.trim().length() != 0 && password.length() != 0
						&& confirm_pass.length() != 0) {
					if (!(password.length() >= 6)) {
						Toast.makeText(getApplicationContext(),
								"Password should be 6 characters at least !!",
								Toast.LENGTH_SHORT).show();
					} else if (!(confirm_pass.equals(password))) {
						Toast.makeText(getApplicationContext(),
								"Password and confirm password not matched !!",
								Toast.LENGTH_SHORT).show();
					} else {

						TelephonyManager telephonyManager =(TelephonyManager)getSystemService(
								      Context.TELEPHONY_SERVICE);
						String imei = telephonyManager.getDeviceId();
						// This key and file name match what SubscribeCountries writes. If no
						// countries have been saved yet, the request carries an empty string.
						final String userCountries = "us.promocatch.user.promoCatchUserCountries";
						SharedPreferences prefs = getSharedPreferences(
								"us.promocatch.user.promoCatchUserCountries",
								Context.MODE_PRIVATE);
						String countriesSubscribed = prefs.getString(userCountries, "");
						 progressBar = (ProgressBar)findViewById(R.id.progressBar1);
							progressBar.setVisibility(View.VISIBLE);
							progressBar.animate();
						// The seven-argument constructor carries the registration data; the result
						// is delivered to populateList(String).
						new AsyncTaskVerifications(full_name, email, mobile,
								password, imei,countriesSubscribed,asyncFragment).execute("Register");
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please fill in all fields !!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}
	@Override
    public void preValidation() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(View failedView, Rule<?> failedRule) {
        // A failed EditText gets focus and shows the message inline; any other view gets a toast
        // instead.
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((TextView) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationCancelled() {
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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
	public  void populateList(String result) {	
		
		// The parsed value is either an error code or a new user id. Empty means a processing
		// error, "1" an invalid email, "2" an email already registered, and "3" a server-side
		// failure. Any other string, for example "57", is stored as the id.
		validateUser = XMLParser.getRegistrationUserValidation(result);
		 System.out.println("User Id : " + validateUser);
		// A zero byte length is the same as an empty string here.
		if (validateUser.getBytes().length == 0) {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(this,
					"Error while processing, try again later !!",
					Toast.LENGTH_SHORT).show();
		} else if (validateUser.equalsIgnoreCase("1")) {
			progressBar.setVisibility(View.INVISIBLE);
	
			Toast.makeText(this, "Invalid Email !!",
					Toast.LENGTH_SHORT).show();
		} else if (validateUser.equalsIgnoreCase("2")) {
			progressBar.setVisibility(View.INVISIBLE);
			
			Toast.makeText(this, "Email exist!!",
					Toast.LENGTH_SHORT).show();
		} else if (validateUser.equalsIgnoreCase("3")) {
			progressBar.setVisibility(View.INVISIBLE);
		
			Toast.makeText(this,
					"Registration fail from server , please try again!!",
					Toast.LENGTH_SHORT).show();
		} else {
			// These are the same file and key that LoginActivity uses, so both sign-in paths leave
			// the id in one place.
			final String userIdPath = "us.promocatch.user.promoCatchUserId";
			SharedPreferences prefs = getSharedPreferences(
					"us.promocatch.user",
					Context.MODE_PRIVATE);
			prefs.edit().putString(userIdPath, validateUser).commit();
			String storedUserId = prefs.getString(userIdPath, "");
			System.out.println("USER ID = " + storedUserId);
			// The screen is finished before MainActivity is started with CLEAR_TOP, so neither
			// registration nor the login beneath it stays reachable by Back.
			finish();
			Intent out = new Intent(getBaseContext(), MainActivity.class);
			out.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(out);

		}
		
	}

	/**
	 * Unused here; registration replies arrive only through the one-argument populateList.
	 */
	@Override
	public void populateList(String result, Activity activity) {
		
	}
	
	
	
}
