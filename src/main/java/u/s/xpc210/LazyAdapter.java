/*
 * Feeds a vector of promotions into list_row views: each row shows the title, the body cut to
 * fifty characters, and a brand logo loaded through ImageLoader. getView reads each row by
 * position straight from the vector, so rows appended by add appear once the list redraws.
 */
package u.s.xpc210;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import u.s.xpc210.objectclasses.Promotion;

/**
 * this class is the LazyAdapter class used to customize the behavior of android listviews
 */

public class LazyAdapter extends BaseAdapter {
	/**
	 * The same vector object the caller passed in; add appends to it, not to a copy.
	 */
	private Vector<Promotion> data;
	private Context activity;
	private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
	/**
	 * Constructor with initializations
	 * @param a
	 * @param d
	 */
	public LazyAdapter(Context a, Vector<Promotion> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext()); 
	}
	/**
	 * Adds lists content to a given vector array
	 * @param available
	 */
	public void add(Vector<Promotion> available) {
        data.addAll(available);
    }
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the promotion; callers must look the row up in their
		// own vector.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Main method for list customization
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView promo_title = (TextView)vi.findViewById(R.id.title); 
		TextView promo_body = (TextView)vi.findViewById(R.id.artist); 
		ImageView promo_logo=(ImageView)vi.findViewById(R.id.list_image); 
		Promotion promo = data.get(position);
		
		
		promo_title.setText(promo.getPromoTitle());
		
			int detailLength =  promo.getPromoBody().length();
			
			// An 80-character body shows its first 50 characters plus "..."; a body of exactly 50
			// characters is shown whole.
			if (detailLength > 50) {
				promo_body.setText(promo.getPromoBody().substring(0,50) + "...");
			} else {
				
				promo_body.setText(promo.getPromoBody());
			}	
		

	
		// The image comes from getLogoBrand, and the title, body and image are all reset here, so
		// a recycled row keeps nothing from its last use.
		imageLoader.DisplayImage(promo.getLogoBrand(), promo_logo);
		return vi;
	}
}
