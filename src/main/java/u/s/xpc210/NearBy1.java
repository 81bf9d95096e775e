package u.s.xpc210;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.Vector;

import u.s.xpc210.asynctasks.AsyncTasks;
import u.s.xpc210.objectclasses.Promotion;

/**
 * This class is mainly responsible for the User Interface of the Near by location tabs. It
 * uses a GPSTracker to get the coordinates of the position of the current device user and
 * pass them to the server, in order to receive the data referring to the locations near
 * his/her current GPS position. After receiving the feed from the server, it parses this
 * feed into a list using the XMLParser class.
 *
 */

@SuppressLint("NewApi")
public class NearBy1 extends Activity implements AsyncFragment{

	private Vector<Promotion> promotions;
	private ListView list;
	private LazyAdapter adapter;
	private String latitude;
	private String longitude;
	
	
	/**
	 Reads the current coordinates, shows the loading layout and requests the nearby
	 promotions from the server.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    System.out.println(".....I NEAR BY LOCATION TAB.....");
		setContentView(R.layout.nearby1);
		
		  	ActionBar bar = getActionBar(); 
		  	bar.setDisplayHomeAsUpEnabled(true);
		  	// Coordinates are read once at creation; later moves are not picked up.
		  	GPSTracker gps = new GPSTracker(getApplicationContext());
	    
		    // Kept as strings for the request and parsed back to doubles for the map intent.
		    latitude = Double.toString(gps.getLatitude());
		    longitude = Double.toString(gps.getLongitude());
		    
		    // The loading layout shows until populateList swaps the nearby layout back in.
		    setContentView(R.layout.loading);
	    
		    // Longitude is passed before latitude to the task constructor.
		    new AsyncTasks(this,longitude,latitude).execute("NearNotification");
		    
	}    
	/**
	 Called with the xml feed received from the server; parses it into promotions
	 and fills the list with them.
	 */
	public void populateList(String result){
		// The layout must be set again before findViewById, since the loading layout replaced it.
		setContentView(R.layout.nearby1);
		// The adapter keeps this vector, so the list and the click handler read the same items.
		promotions = XMLParser.getPromotions(result);
		
		Button button = (Button) findViewById(R.id.button15);
		button.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                	   
                	   Intent out = new Intent(getApplicationContext(),SimpleMap.class);
                	   // The map screen is centred on the coordinates read in onCreate.
                	   out.putExtra("Longitude", Double.parseDouble(longitude) );
                	   out.putExtra("Latitude", Double.parseDouble(latitude) );
                       startActivity(out);
                                   
                                   
                  }
         });
		
		list=(ListView) findViewById(R.id.list1);
		adapter= new LazyAdapter(this,promotions);
		
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 Upon clicking a list item, this method passes a proper intent containing the
			 promotion's data and sends the user to the details of this promotion
			 * @param parent
			 * @param view
			 * @param position
			 * @param id
			 */
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						PromotionDetailsActivity.class);
				// The detail screen reads these extras by these exact key names.
				intent.putExtra("EndDate", promotions.get(position)
						.getEndDate());
				intent.putExtra("Id", promotions.get(position)
						.getId());
				intent.putExtra("PromoImage", promotions
						.get(position).getLogo());
				intent.putExtra("PromoBody", promotions
						.get(position).getPromoBody());
				intent.putExtra("Company", promotions
						.get(position).getCompany());
				intent.putExtra("PromoTitle", promotions
						.get(position).getPromoTitle());
				intent.putExtra("Logo", promotions
						.get(position).getLogoBrand());
				intent.putExtra("PromoLink", promotions.get(position).getPromoLink());

				startActivity(intent);
								

			}
		});
		
		
}
	/**
	 * Handles the menu items; the home button closes this activity
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	
	    	// Home closes this activity, returning to whichever screen opened it.
	    	finish();
	    	return true;
	    default:
	    	return super.onOptionsItemSelected(item);
	    }
	}



	@Override
	public void populateList(String s, Activity a) {
		
	}

}
