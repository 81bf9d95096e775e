/*
 * Shows a map centred at the Latitude and Longitude extras, with a marker there and the device's
 * own location layer; a missing extra defaults to 0, so an Intent without them centres on latitude
 * 0, longitude 0.
 */
package u.s.xpc210;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map centred on the Latitude and Longitude passed in its Intent, with a marker there.
 */
public class SimpleMap extends Activity {
	GoogleMap mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_map);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Intent in = getIntent();
		LatLng here = new LatLng(in.getDoubleExtra("Latitude", 0), in.getDoubleExtra("Longitude", 0));
		mapView = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapview2)).getMap();
		// Shows the device's own position as well, which may differ from the marker's point.
		mapView.setMyLocationEnabled(true);
		mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(here, 13));
		mapView.addMarker(new MarkerOptions().position(here).title("You are here"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up closes this screen and returns to whichever screen started it, rather than
			// opening a new parent.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
