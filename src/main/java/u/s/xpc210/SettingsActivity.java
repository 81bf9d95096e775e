/*
 * Settings screen with a country subscription button and, for users with a stored id, a category
 * subscription button. The user id is read from the same preferences PromoCTG uses. Without one,
 * the category button is hidden and a note is shown that opens LoginActivity instead.
 */
package u.s.xpc210;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import u.s.xpc210.logins.LoginActivity;
import u.s.xpc210.logins.SubscribeCountries;

public class SettingsActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    		super.onCreate(savedInstanceState);
	    		ActionBar bar = getActionBar();
	    		bar.setDisplayHomeAsUpEnabled(true);
	    		bar.setTitle("Settings");
	    		setContentView(R.layout.setting_layout);
	    		Button btn_sCountreis = (Button) findViewById(R.id.subscribeCountry); 
	    		final Button btn_sCategories = (Button) findViewById(R.id.subscribeCategories); 
	        	TextView note = (TextView)findViewById(R.id.note);
	    		SharedPreferences prefs = getSharedPreferences("us.promocatch.user",MODE_PRIVATE);
	            String userIdPath  = "us.promocatch.user.promoCatchUserId";
	            String userId = prefs.getString(userIdPath, "");   
	            
	        	// An absent id reads as the default with 0 bytes, so any stored id of one byte or
	        	// more counts as logged in here.
	        	if (userId.getBytes().length > 0) { 
	        		note.setVisibility(View.GONE);
	        		btn_sCategories.setOnClickListener(new View.OnClickListener(){
	        			public void onClick (View view)
	        			{ 
	        				// Only wired for users with an id; otherwise the button is gone and
	        				// has no listener.
	        				Intent i = new Intent (getApplicationContext(), SucbscribeCategories.class);
	        				startActivity(i);
	        			}
	            	});

	        	}
	        	else
	        	{
	        	btn_sCategories.setVisibility(View.GONE); 
	        	note.setVisibility(View.VISIBLE); 
	        	note.setOnClickListener(new View.OnClickListener() { 
	                public void onClick(View v) 
	                {
	                	Intent intent = new Intent (getBaseContext(), LoginActivity.class);
	                	startActivity(intent);
	                }
	            });  
	        	}
	        	// Shown to every user, logged in or not.
	        	btn_sCountreis.setOnClickListener(new View.OnClickListener(){
	            
	    			public void onClick (View view)
	    			{   
	    				// The static flag is set before SubscribeCountries starts, so the value is
	    				// already in place when that activity runs.
	    				SubscribeCountries.setFlag(5); 
	    				Intent i = new Intent (getApplicationContext(), SubscribeCountries.class);
	    				startActivity(i);
	    			}
	        	});
	    		
	    	}
	 
	 @Override
	 	public boolean onOptionsItemSelected(MenuItem item) {
	         switch (item.getItemId()) {
	         case android.R.id.home:
	         	finish();
	             return true;
	         default:
	             return super.onOptionsItemSelected(item);
	         }
	     }
	 
}
