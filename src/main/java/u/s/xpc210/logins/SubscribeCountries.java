/*
 * Lets the user choose countries to follow. onCreate reads the stored user id and saved countries
 * from two preference files and takes one of three paths. With no user id and at most two bytes of
 * saved countries, it loads the country list anonymously. When the static flag is 5, it loads the
 * list for the stored user. Otherwise it goes straight to MainActivity. The list reply arrives in
 * populateList, which fills a LazyAdapterCountry and wires the button that saves the selection
 * locally, sends it to the server for a known user, and opens MainActivity.
 */
package u.s.xpc210.logins;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Vector;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.Country;
import u.s.xpc210.LazyAdapterCountry;
import u.s.xpc210.MainActivity;
import u.s.xpc210.R;
import u.s.xpc210.XMLParser;
import u.s.xpc210.asynctasks.AsyncTaskVerifications;

public class SubscribeCountries extends Activity implements AsyncFragment {

	ListView list;
	LazyAdapterCountry adapter;
	String countriesSubscribed;
	String userId;
	SharedPreferences cntryPrefs,prefs;
	String userCountriesPath;
	ProgressBar progressBar;
	/**
	 * Static, so the value outlives any one instance while the process runs. Callers set it
	 * through setFlag; 5 selects edit mode, and the Up button resets it to 0.
	 */
	static int flag = 0;
	protected ImageView toHome;
	AsyncFragment asyncFragment;
	/**
	 * Set false once the subscribe request is sent. A later populateList call, such as the
	 * subscribe reply, then only hides the progress bar and does not rebuild the list.
	 */
	boolean _userCallWebService;

	public static void setFlag(int x) {
		flag = x;
	}

	public static int getflag() {
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_countries);
		ActionBar bar = getActionBar();
		bar.setTitle("PromosCatch");
		bar.setLogo(R.drawable.ic_launcher1);
		_userCallWebService = true;
		
		asyncFragment = this;
		// The Up arrow is offered only in edit mode.
		if (flag == 5) {
			bar.setDisplayHomeAsUpEnabled(true);

		}
		prefs = getSharedPreferences("us.promocatch.user",
				Context.MODE_PRIVATE);
		
		cntryPrefs = getSharedPreferences("us.promocatch.user.promoCatchUserCountries",
				Context.MODE_PRIVATE);
		final String userIdPath = "us.promocatch.user.promoCatchUserId";
		String storedUserId = prefs.getString(userIdPath, "");
		this.userId = storedUserId;
		System.out.println(storedUserId);

		list = (ListView) findViewById(R.id.list1234);

		userCountriesPath = "us.promocatch.user.promoCatchUserCountries";
		 countriesSubscribed = cntryPrefs.getString(userCountriesPath, "");
		 System.out.println(countriesSubscribed);

		// An empty user id with saved countries of "" or any value of up to two bytes takes this
		// branch. A five-byte value like "12,34" moves on to the flag check.
		if (storedUserId.getBytes().length == 0 && countriesSubscribed.getBytes().length <= 2) {
			// No user and no saved countries yet: load the country list
			progressBar = (ProgressBar)findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.animate();
			// The empty user id requests the list without a user.
			new AsyncTaskVerifications("",this).execute("SelectCountries");

		} else if (flag == 5) { // You MUST set this flag = 5
			// Opened to change the user's subscribed countries
			progressBar = (ProgressBar)findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.animate();
			new AsyncTaskVerifications(storedUserId,this).execute("SelectCountries");
			 
			TextView welcomeMessage = (TextView) findViewById(R.id.countriesWelcome);
			TextView message = (TextView) findViewById(R.id.countriesMessage);
			welcomeMessage.setVisibility(View.GONE);
			message.setText("Where to find promotions");
		} else {
			// With a user or saved countries but no edit flag, the screen is skipped entirely.
			finish();
			Intent out = new Intent(getApplicationContext(), MainActivity.class);			
			startActivity(out);
		}

	}

	public void populateList(String result) {	
		
		// progressBar is assigned only in the two loading branches of onCreate, so a reply is
		// expected only after one of them ran.
		progressBar.setVisibility(View.INVISIBLE);
		if(_userCallWebService){
		Vector<Country> countries = XMLParser.getCountries(result);
		
		// The adapter gets the user id and the current saved selection; its getCountriesSubscribed
		// later returns the edited selection string.
		adapter = new LazyAdapterCountry(this, countries,userId,countriesSubscribed);
		list.setAdapter(adapter);

		Button goToMain = (Button) findViewById(R.id.subscribeCountry);

		goToMain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				countriesSubscribed = adapter.getCountriesSubscribed();
				// Only ids longer than two bytes reach the server. An anonymous user (empty id, 0
				// bytes) keeps the selection only in local preferences.
				if (userId.getBytes().length > 2) {
					_userCallWebService = false;
					new AsyncTaskVerifications(userId,
							countriesSubscribed,asyncFragment).execute("SubscribeToCountry");
				}
				// The selection is saved in every case under the key RegisterActivity reads when
				// it sends a registration.
				SharedPreferences.Editor edit = cntryPrefs.edit();

				edit.putString(userCountriesPath, countriesSubscribed);

				edit.commit();
				Intent out = new Intent(getApplicationContext(),
						MainActivity.class);
				out.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(out);
				finish();

			}
		});
		}
		

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home: {

			// Resetting the flag means the next launch without setFlag(5) does not open in edit
			// mode.
			setFlag(0);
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

	/**
	 * Unused; all replies arrive through populateList(String).
	 */
	@Override
	public void populateList(String result, Activity activity) {
		
	}
}
