package u.s.xpc210;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import u.s.xpc210.objectclasses.CategoryPromotions;

/**
 * This class customizes the list that will contain the categories open by the user
 *
 */
public class LazyAdapterCtg extends BaseAdapter {
	private Vector<CategoryPromotions> data;
	private Context activity;
	private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    /**
     * Constructor to initialize the list data
     * @param a
     * @param d
     */
	public LazyAdapterCtg(Context a, Vector<CategoryPromotions> d) {
		// The caller's vector is kept as is, so add() changes the caller's list too.
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext()); 
	}
	
	/**
	 * Adds items to the vector list passed as parameter
	 * @param categoryPromotions
	 */
	public void add(Vector<CategoryPromotions> categoryPromotions) {
        data.addAll(categoryPromotions);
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
	 * Method to customize the category listing
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.list_row, null);
		
		TextView category_title = (TextView)vi.findViewById(R.id.title); 
		ImageView category_image=(ImageView)vi.findViewById(R.id.list_image); 
		TextView category_logo = (TextView)vi.findViewById(R.id.artist);
		// The second text line is cleared because category rows have no body text and recycled
		// rows may carry old text.
		category_logo.setText("");
		CategoryPromotions categoryPromotions = data.get(position);
		
		
		category_title.setText(categoryPromotions.getName());
		
	// The category logo is requested on every bind so recycled rows get the right image.
	imageLoader.DisplayImage(categoryPromotions.getLogo(), category_image);
	
		
		return vi;
	}
	

}
