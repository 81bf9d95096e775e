/*
 * Centers a Google map on the single location passed in by intent extras and marks it with a
 * marker titled by the name, with the address as its snippet. Missing coordinates default to 0.
 * Tapping the marker moves the camera back to it at zoom 13 and opens its info window.
 */
package u.s.xpc210;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Vector;

import u.s.xpc210.objectclasses.Promotion;

public class PromotionOnMap extends Activity {
	GoogleMap mapView;
	String locactionAddress;
	double locationLatitude, locationLongitude;
	LatLng pointNew;
	String locationName;
	int markerPressed = 1;
	Vector <Promotion> promotions = null;
	@Override
	public void onCreate(Bundle savedInstanceStates) {
		super.onCreate(savedInstanceStates);

		setContentView(R.layout.activity_simple_map);
		
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		// The map from the fragment in activity_simple_map is used straight away, so it must be
		// ready by the time onCreate runs.
		mapView = ((MapFragment) getFragmentManager().findFragmentById(
				R.id.mapview2)).getMap();
		mapView.setMyLocationEnabled(true);
		Intent in = getIntent();

		locactionAddress = in.getStringExtra("LocationAddress");
		locationLatitude = in.getDoubleExtra("LocationLatitude", 0);
		locationLongitude = in.getDoubleExtra("LocationLongitude", 0);
		locationName = in.getStringExtra("LocationName");

		// The same zoom of 13 here and in the marker listener keeps the framing identical on
		// opening and on tap.
		mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				locationLatitude, locationLongitude), 13));
		
		mapView.addMarker(new MarkerOptions().position(
				new LatLng(locationLatitude, locationLongitude)).snippet(
				locactionAddress).title(locationName));

		mapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				
				
					mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(marker.getPosition()
								.latitude,
								
								marker.getPosition()
										.longitude),
								13));
				marker.showInfoWindow();
				// Returning false also lets the map run its default marker handling after this
				// listener.
				return false;
			}
		});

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


}
