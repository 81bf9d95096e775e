package u.s.xpc210;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import u.s.xpc210.asynctasks.AsyncTaskVerifications;
import u.s.xpc210.objectclasses.CategoryPromotions;

/**
 * This class is the lazy adapter class responsible for the display and administration of the subscribe brand listing view
 *
 */

public class LazyAdapterSubscribe extends BaseAdapter implements Filterable,AsyncFragment {
	/**
	 * data holds the full list and mDisplayedValues the filtered one; both start as the same
	 * vector.
	 */
	private  Vector<CategoryPromotions> data;
	private Vector<CategoryPromotions> mDisplayedValues;
	private Context activity;
	private LayoutInflater inflater=null;
    public ImageLoader imageLoader;  
    CheckBox cb;
    CategoryPromotions cs;
    AsyncFragment me;
    String userId;
    /**
     * Selects the request sent on a checkbox click: 1 sends "Subscribe", 2 sends
     * "SubscribeToBrand"; any other value sends nothing.
     */
    int value;
    
    /**
     * Constructor to initiate various needed values
     * @param a
     * @param d
     * @param v
     * @param uId
     */
	public LazyAdapterSubscribe(Context a, Vector<CategoryPromotions> d,int v, String uId) {
		activity = a;
		// The adapter is the callback, so the request result comes back to populateList here.
		me=this;
		value = v;
		userId = uId;
		data=d;
		this.mDisplayedValues =d;
		inflater = (LayoutInflater)activity.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext()); 

	}
	
	
	
	/**
	 * Adds to the vector of category promotions the values passed as parameters
	 * @param categoryPromotions
	 */
	public void add(Vector<CategoryPromotions> categoryPromotions) {
        data.addAll(categoryPromotions);
    }
	
	
	public ViewHolder holder=null;
	private class ViewHolder{
		CheckBox name ;
	}
	
	
	/**
	 * Main method used to  manage the subscribed brand list
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.category_info, null);
		holder = new ViewHolder();
		TextView txt = (TextView)vi.findViewById(R.id.code); 
		ImageView categoryLogo=(ImageView)vi.findViewById(R.id.list_image); 
		// Rows read from mDisplayedValues so positions match the filtered list the user sees.
		CategoryPromotions categoryPromotions = mDisplayedValues.get(position);
		
		imageLoader.DisplayImage(categoryPromotions.getLogo(), categoryLogo);
		txt.setText(categoryPromotions.getName());
		holder.name = (CheckBox) vi.findViewById(R.id.checkBox1);
		vi.setTag(holder);
		holder.name.setOnClickListener( new View.OnClickListener() {
		    public void onClick(View v) {	     	     		
		    	// cb and cs hold the last clicked row; each answer sets them back to its own row
		    	// before populateList, so a second click before the first answer can't redirect it.
		    	cb = (CheckBox) v ;
		    	cs = (CategoryPromotions) cb.getTag();		    	
		    	final CheckBox clicked = cb;
		    	final CategoryPromotions row = cs;
		    	AsyncFragment answer = new AsyncFragment() {
		    		public void populateList(String result) {
		    			cb = clicked;
		    			cs = row;
		    			me.populateList(result);
		    		}
		    		public void populateList(String result, Activity a) {
		    		}
		    	};
		    	
		    	// the checked state is stored once the server answers, in populateList
		    	if (value == 1){
		    		new AsyncTaskVerifications(userId, cs.getId(),answer).execute("Subscribe");
		    	}else if (value == 2){
		    		new AsyncTaskVerifications(userId, cs.getId(),answer).execute("SubscribeToBrand");
		    	}
		        
			}
 
		});
		
		CategoryPromotions cat = mDisplayedValues.get(position);
		
		holder.name.setChecked(cat.getSubscribed()); 
	    holder.name.setTag(cat);

		
		return vi;
	}

	
	@Override
	public int getCount() {
		
			return mDisplayedValues .size();
		
		
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A custom filter for the list content, used often by users to search for specific brands
	 */
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			 
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the displayed list with the filter output; data keeps the full list for
				// the next search.
				mDisplayedValues = (Vector<CategoryPromotions>) results.values; 
				notifyDataSetChanged();
			}
			 
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
		 
				FilterResults results = new FilterResults();
				Vector<CategoryPromotions> FilteredArrList = new Vector<CategoryPromotions>();
		 
				// If data is null the displayed list stands in as the source to filter.
				if (data == null) {
					data = mDisplayedValues; 
				}
		 
		
				// An empty or null search restores the full list.
				if (constraint == null || constraint.length() == 0) {
		 
					// set the Original result to return  
					results.count = data.size();
					results.values = data;
				} else {
					// Matching is a case-insensitive prefix test on the name, e.g. "ad" matches
					// "Adidas" but not "Nomad".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < data.size(); i++) {
						CategoryPromotions cs = data.get(i);
						
						
						String name = cs.getName();
						if (name.toLowerCase().startsWith(constraint.toString())) {
							FilteredArrList.add(cs);
						}
					}
					
					
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

	
	/**
	 * Stores the checked state of the clicked item once the subscription request has completed
	 */
	@Override
	public void populateList(String result) {
		// Uses the checkbox state at answer time; the server result string is not inspected.
		cs.setSubscribed(cb.isChecked());
		
	}


	@Override
	public void populateList(String result, Activity a) {
		
	}
	
}
