/*
 * Binds country objects to location_info rows with a flag, a name and a checkbox, and uses each
 * country's subscribed flag as the record of what is ticked. Clicking a checkbox writes its state
 * into the country tagged on it, and getCountriesSubscribed then gathers the ids of all ticked
 * countries into a list string. When the id list string passed in holds more than two bytes and
 * userId holds fewer than two, getView parses it and ticks matching countries the first time each
 * one is bound, recording them in preloaded.
 */
package u.s.xpc210;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class LazyAdapterCountry extends BaseAdapter {
	private Vector<Country> data;
	private Context activity;
	private LayoutInflater inflater=null;
    public ImageLoader imageLoader;  
    CheckBox cb;
    Country cs;
    AsyncFragment me;
    /**
     * Rebuilt on every getView call, so it only ever refers to the most recently bound row.
     */
    public ViewHolder holder=null;
    String userId;
    String countriesSubscribed;
    private class ViewHolder {
    	CheckBox name ;
    } 
	public LazyAdapterCountry(Context a, Vector<Country> d, String u,String currentCountries) {
		activity = a;
		data=d;
		countriesSubscribed=currentCountries;
		userId=u;
		inflater = (LayoutInflater)activity.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext()); 

	}
	
	 /**
	  * Cleared by each call to getCountriesSubscribedInts before the subscribed ids are added.
	  */
	 ArrayList<Integer> subscribedIds = new ArrayList<Integer>();
	 /**
	  * Countries already ticked from countriesSubscribed, so a later untick survives a rebind.
	  */
	 HashSet<Country> preloaded = new HashSet<Country>();
	

	public void add(Vector<Country> available) {
        data.addAll(available);
    }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.location_info, null);
		holder = new ViewHolder();
		TextView txt = (TextView)vi.findViewById(R.id.code); 
		ImageView countryFlag=(ImageView)vi.findViewById(R.id.list_image); 
		Country country = data.get(position);
		
		imageLoader.DisplayImage(country.getLogo(), countryFlag);
		
		txt.setText(country.getName());
		holder.name = (CheckBox) vi.findViewById(R.id.checkBox1);
		vi.setTag(holder);
		holder.name.setOnClickListener( new View.OnClickListener() {
		    public void onClick(View v) {	     	     		
		    	// The tag set at the end of getView tells which country this checkbox belongs to
		    	// at click time, even after the row view has been recycled.
		    	cb = (CheckBox) v ;
		    	cs = (Country) cb.getTag();		    	
		    	
		        cs.setSubscribed(cb.isChecked());
		    	
		        if (cb.isChecked()){
		        data.get(position).setSubscribed(true);
		        }else if (!cb.isChecked()){
		        	data.get(position).setSubscribed(false);
		        }
		        
			}
 
		});
		Country cntry = data.get(position);
		// "[4, 9]" is six bytes and gets parsed, while "[]" is exactly two bytes and is skipped.
		if(countriesSubscribed.getBytes().length>2 && userId.getBytes().length<2){
			// countriesSubscribed is a list rendered like "[1, 2, 3]"
			String[] ids =countriesSubscribed.replace(" ", "").replace("]", "").replace("[", "").split(",");
			for(int i = 0; i< ids.length;i++){
				 
				 int countryId = Integer.parseInt(ids[i]);
				 
				// Matching only ever sets the flag to true, and only on the country's first bind;
				// unchecked countries keep whatever state data already holds.
				if(cntry.getId()==countryId && preloaded.add(cntry)){					
					 cntry.setSubscribed(true);					 
				     data.get(position).setSubscribed(true);

				}	
				
			}
			// Set from the model on every bind, so a recycled view never shows another country's
			// tick.
			holder.name.setChecked(cntry.getSubscribed()); 
		    holder.name.setTag(cntry);
		}else{
			holder.name.setChecked(cntry.getSubscribed()); 
		    holder.name.setTag(cntry);
		}
		
				
		return vi;
	}
	
	public String getCountriesSubscribed(){
		ArrayList<Integer> c = getCountriesSubscribedInts();
		System.out.println("Array of subscribed countries : "+c.toString());
		// Countries with ids 4 and 9 ticked give "[4, 9]", the same form getView parses.
		return c.toString();
	}
	
	public ArrayList<Integer> getCountriesSubscribedInts(){
		// Reuses one list, so a list returned by an earlier call changes when this runs again.
		subscribedIds.clear();
		for(int i=0;i<data.size();i++){
				if(data.get(i).getSubscribed()){
					subscribedIds.add(data.get(i).getId());
					
				}
			
			}
		System.out.println(subscribedIds); 
			return subscribedIds;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


}
