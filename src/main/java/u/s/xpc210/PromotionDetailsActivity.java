/*
 * Shows one promotion passed in by intent extras, on a TabHost with Details, Locations and Share
 * tabs. onCreate fills the views, loads both images through ImageLoader and sends an updateView
 * task for the promotion id. The first switch to the Locations tab shows a progress bar and starts
 * an AsyncTasks request, whose result comes back through populateList. That method swaps the tab's
 * content to the location list and parses the response into promoLocations. Tapping a location
 * opens PromotionOnMap, and the Share button opens ShareOnFacebook with the promotion's text,
 * images and link.
 */
package u.s.xpc210;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Vector;

import u.s.xpc210.asynctasks.AsyncTaskVerifications;
import u.s.xpc210.asynctasks.AsyncTasks;
import u.s.xpc210.objectclasses.Location;

public class PromotionDetailsActivity extends Activity implements AsyncFragment{
	
	TabHost.TabSpec locationTab;
	/**
	 * 1 until the locations have been requested, then 2; this keeps later visits to the tab from
	 * sending another request.
	 */
	private int locationsTabState=1;
	ProgressBar progressBar;
	String promoTitle1,promoDetails1,promoAvaliable1,promoCompany,promoImage,promoBrand,promoLink;
	private Vector <Location> promoLocations;
	private ListView list; 
    	private int promoId;  
    	TabHost mTabHost;
    private AsyncFragment me;
    protected ImageView toHome; 
    private LazyAdapterLocation adapter;
	public ImageLoader imageLoader;
	private Button  shareButton; 
	boolean view; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	ActionBar bar = getActionBar(); 
	    	bar.setTitle("Promotion Details"); 
	    	view = false; 
	    	bar.setLogo(R.drawable.ic_launcher1);
	    	setContentView(R.layout.dash_board_layout);
	    	shareButton = (Button)findViewById(R.id.shareButton);
	    	// The extra keys must match those ShareOnFacebook reads; promoLink goes in as the
	    	// message and promoCompany as the brand.
	    	shareButton.setOnClickListener(new View.OnClickListener() { 
	    		
			@Override 
			public void onClick(View v) { 
				Intent postOnFacebookWallIntent = new Intent(getApplicationContext(), ShareOnFacebook.class);
				postOnFacebookWallIntent.putExtra("facebookMessage", promoLink);
				postOnFacebookWallIntent.putExtra("promoLogo", promoImage);
				postOnFacebookWallIntent.putExtra("promoBrand", promoCompany);
				postOnFacebookWallIntent.putExtra("promoDetails", promoDetails1);
				postOnFacebookWallIntent.putExtra("promoTitle", promoTitle1);
				startActivity(postOnFacebookWallIntent); 
			}
			
	    	});
	    	bar.setDisplayHomeAsUpEnabled(true);
	    	Intent in = getIntent(); 
	    	me = this;
	    	promoTitle1 = in.getStringExtra("PromoTitle"); 
	    	promoDetails1 = in.getStringExtra("PromoBody"); 
	    	promoAvaliable1 = in.getStringExtra("EndDate"); 
	    	promoBrand = in.getStringExtra("Logo");
	    	promoImage = in.getStringExtra("PromoImage");
	    	promoCompany = in.getStringExtra("Company");
	    	promoLink = in.getStringExtra("PromoLink");
	    	// Created here because DisplayImage is called below for the promotion image and the
	    	// brand logo.
	    	imageLoader = new ImageLoader(getApplicationContext());
	    	promoId = in.getIntExtra("Id",0); 
	    	
	    	// Sent on every opening of the screen with no callback target, so its result is not
	    	// used here.
	    	new AsyncTaskVerifications (promoId,null).execute(new String[]{"updateView"});
	    	
	    	bar.setTitle(promoTitle1);
	    	TextView promoDetails = (TextView)findViewById(R.id.detailsView);
		    TextView promoAvailable = (TextView)findViewById(R.id.avaliableat);
		    ImageView promoLogo = (ImageView)findViewById(R.id.Logo);
		    ImageView brandLogo = (ImageView)findViewById(R.id.LogoBrand);
		    imageLoader.DisplayImage(promoImage, promoLogo);
		    imageLoader.DisplayImage(promoBrand, brandLogo);
		    list =(ListView)findViewById(R.id.list1234);
		    promoDetails.setText(promoDetails1);
		    promoAvailable.setText("Avaliable till : "+promoAvaliable1);
		    mTabHost = (TabHost)findViewById(R.id.distributionTabhost);
		    mTabHost.setup();
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
	    	 { 
	    		 @Override
				public void onTabChanged(String tabId) { 
					// Example: the first tap on Locations finds the state at 1, flips it to 2 and
					// sends the request; tapping Details and then Locations again sends nothing
					// more.
					if (tabId.equalsIgnoreCase("promoLocations") && (locationsTabState==1)){
						locationsTabState = 2; 
							progressBar = (ProgressBar)findViewById(R.id.progressBar1);
							progressBar.setVisibility(View.VISIBLE);
							progressBar.animate(); 
							new AsyncTasks(me, promoId).execute(new String[] {"PromoLocations"});
						}
					}
	    	 });
		    // Until populateList swaps it, the Locations tab shows the progress bar view as its
		    // content.
		    locationTab = mTabHost.newTabSpec("promoLocations").setIndicator("Locations").setContent(R.id.progressBar1);
		    mTabHost.addTab(mTabHost.newTabSpec("promoDetails").setIndicator("Details").setContent(R.id.detailsView));
		    mTabHost.addTab(locationTab);  
		    mTabHost.addTab(mTabHost.newTabSpec("promoShare").setIndicator("Share").setContent(R.id.shareButton));
		    mTabHost.setCurrentTab(0);
		   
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
	
	

	
	/**
	 * Runs with the locations response; progressBar is set only in the tab listener, which sends
	 * the request, so it is set by then.
	 */
	@Override
	public void populateList(String response) {
		
		progressBar.setVisibility(View.INVISIBLE);
		// setContent only changes the spec, and TabHost ignores setCurrentTab for the tab already
		// shown, so moving to tab 0 and back to 1 makes it load the list as the new content.
		locationTab.setContent(R.id.list1234);
		mTabHost.setCurrentTab(0);
		mTabHost.setCurrentTab(1);
		// Responses of 3 bytes or fewer are treated as having no locations, and the tab then shows
		// the list without an adapter.
		if (response.getBytes().length > 3){
			promoLocations = XMLParser.getPromoLocations(response);
			adapter=new LazyAdapterLocation(this, this.promoLocations);				//adapater setting on the list
	        list.setAdapter(adapter); 
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
	   	     { 
	   	    	 public void onItemClick(AdapterView<?> parent,
	   	    			 View view, 
	   								int position,
	   								long id) 
	    	 { 
		    	 Intent in = new Intent(getApplicationContext(),
						PromotionOnMap.class);
							// Keys must match those PromotionOnMap reads; position indexes
							// promoLocations, the same Vector the adapter shows.
							in.putExtra("LocationAddress", promoLocations
									.get(position).getAddress());
							in.putExtra("LocationLatitude", promoLocations
									.get(position).getLatitude());
							in.putExtra("LocationLongitude", promoLocations
									.get(position).getLongitude());
							in.putExtra("LocationName", promoLocations.get(
									position).getName());
							startActivity(in);
				}
			});

		}
		
	}
	@Override
	public void populateList(String response, Activity a) {
		
	}
	
}
