/*
 * Shows a paged list of promotions for one category, whose id and name arrive as intent extras.
 * onCreate requests page 0 through AsyncTasks: it uses a country-based query when the stored user
 * id is at most 2 bytes, and a user-based query otherwise. The task calls back into populateList,
 * where the first response builds the list and later ones append to the shared promotions Vector.
 * A scroll listener asks for the next page at the list's end, and tapping a row opens
 * PromotionDetailsActivity.
 */
package u.s.xpc210;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Vector;

import u.s.xpc210.asynctasks.AsyncTasks;
import u.s.xpc210.objectclasses.Promotion;

public class PromoCTG extends Activity implements AsyncFragment{

	private ListView list;
    private LazyAdapter adapter;
    private String response;
    /**
     * Backing data for the adapter; it is filled on page 0 and only grown afterwards, and
     * notifyDataSetChanged makes the adapter show the appended rows.
     */
    Vector <Promotion> promotions ;
    /**
     * _pageIndex is the last page requested, not the last one received.
     */
    private int _pageIndex,id ;
    /**
     * True from the moment a next-page request is sent until populateList runs, so scrolling
     * cannot send a second request meanwhile.
     */
    boolean asyncTaskExecuted;
    AsyncFragment me;
    private int scrolCondition; 
    private SharedPreferences cntryPrefs; 
    private String userId; 
    private String userCountriesPath; 
    private String countriesSubscribed; 
    protected ImageView toHome;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        _pageIndex = 0 ;
        scrolCondition = 0 ;
        me = this;
        asyncTaskExecuted = false;
        SharedPreferences prefs = getSharedPreferences("us.promocatch.user",MODE_PRIVATE);
        String userIdPath  = "us.promocatch.user.promoCatchUserId";
        userId = prefs.getString(userIdPath, "");
        cntryPrefs = getSharedPreferences("us.promocatch.user.promoCatchUserCountries", MODE_PRIVATE);
        userCountriesPath = "us.promocatch.user.promoCatchUserCountries";
        countriesSubscribed = cntryPrefs.getString(userCountriesPath,"");
        Intent in = getIntent();
        id = in.getIntExtra("Id",0);
        String catName = in.getStringExtra("Name");
        ActionBar bar = getActionBar();
        bar.setTitle(catName+" Promotions.");
        
        bar.setLogo(R.drawable.ic_launcher1);
        bar.setDisplayHomeAsUpEnabled(true);
        // A missing user id reads as the default with 0 bytes, so such users get promotions for
        // their subscribed countries; 10 is the page size.
        if(userId.getBytes().length<=2){
        	new AsyncTasks(me,this._pageIndex,10,id,countriesSubscribed).execute(new String[]{"PromoCTGByCntries"});
        }
        else
        {
        	new AsyncTasks(me,this._pageIndex,10,id,userId).execute(new String[]{"PromoCTGByUserId"});
        }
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

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}
	

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	public void execute(int i) {
		
	}    
	
	
	
	@Override
	public void populateList(String response, Activity a) {
		
	}
	
	@Override
	public void populateList(String response) {
		
		asyncTaskExecuted = false;
		// The scroll listener increments _pageIndex when it sends a request, so a response for
		// page 1 arrives with _pageIndex at 1 and takes the append branch.
		if(_pageIndex==0){
		   promotions = XMLParser.getPromotions(response);
	   	   InitListView();}
		else{
		   
		   Vector <Promotion> promo = XMLParser.getPromotions(response);
			   // An empty page appends nothing and skips the refresh, but _pageIndex has already
			   // moved on, so the next scroll to the end asks for the page after it.
			   if (promo.size()>0){
				   System.out.println("Adapter Length:" + adapter.getCount());
				   promotions.addAll(promo);

			       adapter.notifyDataSetChanged();}
		}
		
	}
	
	
	
	private void InitListView(){
		
		setContentView(R.layout.activity_promoctg);
		list=(ListView)findViewById(R.id.listpromoctg);
		 adapter=new LazyAdapter(this, this.promotions);
		 System.out.println("Adapter Length: From First condition" + adapter.getCount());
         list.setAdapter(adapter);    
	     // requests the next page once the list has been scrolled to its end
	     list.setOnScrollListener(new AbsListView.OnScrollListener() {
		    private int lastInScreen =0;
		    private int totalItemCount = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 30 rows and rows 24 to 29 on screen, lastInScreen is 24 + 6 = 30,
				// equal to totalItemCount, so the next scroll state change there fetches a page.
				if((lastInScreen == totalItemCount)&&(!(asyncTaskExecuted)))
		         {
					
					if (userId.getBytes().length<=2){
			        	new AsyncTasks(me,_pageIndex+1,10,id,countriesSubscribed).execute(new String[]{"PromoCTGByCntries"});
			        }
			        else
			        {
			        	new AsyncTasks(me,_pageIndex+1,10,id,userId).execute(new String[]{"PromoCTGByUserId"});
			        }
					_pageIndex++;
					asyncTaskExecuted = true;}
					
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only records the position; the request itself is sent from onScrollStateChanged.
				this.lastInScreen = firstVisibleItem + visibleItemCount;
		        this.totalItemCount = totalItemCount;
					
					
				
			}
        
        }
	     ); 
	     
	     list.setOnItemClickListener(new AdapterView.OnItemClickListener()
	     { 
	    	 public void onItemClick(AdapterView<?> parent,
	    			 View view, 
								int position,
								long id) 
			{
				
	    		 if(promotions.contains(promotions.get(position))){
				
					// The extra keys must match those PromotionDetailsActivity reads in onCreate;
					// each value comes from the tapped Promotion.
					Intent intent =  new Intent ();
					intent.setClass(getApplicationContext(), PromotionDetailsActivity.class);
					intent.putExtra("EndDate", promotions.get(position).getEndDate());
					intent.putExtra("Id", promotions.get(position).getId());
					intent.putExtra("PromoImage", promotions.get(position).getLogo());
					intent.putExtra("PromoBody", promotions.get(position).getPromoBody());
					intent.putExtra("Company", promotions.get(position).getCompany());
					intent.putExtra("PromoTitle", promotions.get(position).getPromoTitle());
					intent.putExtra("Logo", promotions.get(position).getLogoBrand());
					intent.putExtra("PromoLink", promotions.get(position).getPromoLink());
					startActivity(intent);
				}
		       }});
		}
		
}
