package u.s.xpc210;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import u.s.xpc210.objectclasses.Location;

/**
 * 
 * this class is the lazy adapter used to present the list with the locations
 * data and customizes it.
 */

public class LazyAdapterLocation extends BaseAdapter{
	private Vector<Location> data;
	private Context activity;
	private LayoutInflater inflater=null;
    public ImageLoader imageLoader;  
	
	/**
	 * Constructor
	 * @param a
	 * @param d
	 */
	public LazyAdapterLocation(Context a, Vector<Location> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext()); 
	}
	
	/**
	 * Adds data to a vector of locations received as parameter
	 * @param location
	 */
	public void add(Vector<Location> location) {
        data.addAll(location);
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
	
	/**
	 * Main method, used to customize the list
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView location_title = (TextView)vi.findViewById(R.id.title); 
		TextView location_body = (TextView)vi.findViewById(R.id.artist); 
		ImageView location_logo=(ImageView)vi.findViewById(R.id.list_image); 
		// Every location row shows the same fixed drawable; no remote image is loaded.
		location_logo.setImageResource(R.drawable.places);
		Location location = data.get(position);
		
		
		location_title.setText(location.getName());
		
			// A null address would throw, since length() is called without a check.
			int detailLength =  location.getAddress().length();
			
			// Addresses over 50 characters are cut to 50 plus "...", e.g. 80 characters become 53.
			if (detailLength > 50) {
				location_body.setText(location.getAddress().substring(0,50) + "...");
			} else {
				
				location_body.setText(location.getAddress());
			}	
		
		return vi;
	}

}
