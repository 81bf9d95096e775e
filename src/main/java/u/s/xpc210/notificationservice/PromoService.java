/*
 * Tracks the device location in a sticky service and reports fixes that moved far enough. Each
 * start command registers one listener on the network and GPS providers. The listener checks each
 * fix against the static previousBestLocation; a better fix is stored there and in a private file,
 * broadcast with its coordinates, and sent with the stored user id through an
 * AsyncTaskVerifications task that gets this service as its AsyncFragment. populateList(String)
 * turns a result into a promotion count with XMLParser and posts a notification when the count is
 * positive.
 */
package u.s.xpc210.notificationservice;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import u.s.xpc210.AsyncFragment;
import u.s.xpc210.NearBy1;
import u.s.xpc210.R;
import u.s.xpc210.XMLParser;
import u.s.xpc210.asynctasks.AsyncTaskVerifications;

public class PromoService extends Service implements AsyncFragment {

	public static final String BROADCAST_ACTION = "PromosCatch";
	/**
	 * Minimum time between location updates, in milliseconds: 60000 ms is one minute.
	 */
	private static final int ONE_MIN = 60000;
	int promotionsCount = 0;
	SharedPreferences sharedPrefs;
	NotificationManager notificationMgr;
	SharedPreferences prefs;
	String userIdPath;
	String userId;
	public LocationManager locationManager;
	public MyLocationListener listener;
	/**
	 * Static, so the fix is kept within the process across service instances; null until a fix is
	 * read from file or accepted.
	 */
	public static Location previousBestLocation = null;
	AsyncFragment me;
	Intent intent;

	public void onCreate() {
		super.onCreate();

		me = this;
		intent = new Intent(BROADCAST_ACTION);
		createDirectory();
		// readLocation gives null when no fix was saved or the file can't be read, so the first
		// fix will then count as better.
		previousBestLocation = readLocation();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (previousBestLocation == null)
			previousBestLocation = readLocation();
		
		// Each start command registers a fresh listener in the same field, after removing the one
		// before it, so onDestroy removes the only one.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (listener != null) locationManager.removeUpdates(listener);
		listener = new MyLocationListener();
		// Minimum interval ONE_MIN ms and minimum distance 10000 m for both providers, which share
		// the one listener.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, ONE_MIN, 10000, listener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				ONE_MIN, 10000, listener);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A fix wins only if it is strictly newer, is more accurate or at most 200 m less accurate
	 * from the same provider, and lies more than 10000 m away. Example: old fix network at 50 m; a
	 * network fix later at 150 m (delta 100) and 12 km away wins, but fails at 8 km away or at 300
	 * m accuracy (delta 250).
	 */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		boolean isBetter = false;
		if (currentBestLocation == null) {
			// A new location is always better than no location
			isBetter = true;
		} else {
			// Check whether the new location fix is newer or older
			boolean isBetterQuality = false;
			boolean isSignificantlyNewer = (location.getTime() - currentBestLocation
					.getTime()) > 0;

			// Check whether the new location fix is more or less accurate
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
					.getAccuracy());
			boolean isMoreAccurate = accuracyDelta < 0;
			// The int cast truncates, so a fix 200.9 m worse gives 200 and still passes as not
			// significantly less accurate.
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			// Check if the old and new location are from the same provider
			boolean isFromSameProvider = isSameProvider(location.getProvider(),
					currentBestLocation.getProvider());

			// Determine location quality using a combination of timeliness,
			// accuracy and distance moved
			float distance = location
					.distanceTo(currentBestLocation);

			isBetterQuality = isSignificantlyNewer
					&& (isMoreAccurate || (!isSignificantlyLessAccurate && isFromSameProvider));

			isBetter = isBetterQuality
					&& distance > 10000;

		}
		return isBetter;
	}

	/**
	 * Null-safe comparison: two null providers count as the same, a null and a named one do not.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("STOP_SERVICE", "DONE");
		locationManager.removeUpdates(listener);

	}

	/**
	 * Runs the runnable on a new thread that is already started when returned, so a caller may
	 * join it.
	 */
	public static Thread performOnBackgroundThread(final Runnable runnable) {
		final Thread t = new Thread() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
				}
			}
		};
		t.start();
		return t;
	}

	private void sendNotification(Context context, int promoCount) {

		// Posts nothing when the count is zero or negative.
		if (promoCount > 0) {
			NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// The ticker reads the promotionsCount field and the body the promoCount parameter;
			// populateList sets the field first so both agree.
			Notification notification = new Notification(
					R.drawable.ic_launcher1,
					promotionsCount + " Promotions near you!",
					System.currentTimeMillis());

			CharSequence contentTitle = "PromosCatch";
			CharSequence contentText = promoCount
					+ " Promotions near you!";

			Intent notificationIntent = new Intent(context, NearBy1.class);
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 5 with FLAG_UPDATE_CURRENT reuses one pending intent, and FLAG_ONE_SHOT
			// lets it open NearBy1 only once.
			PendingIntent contentIntent = PendingIntent
					.getActivity(
							context,
							5,
							notificationIntent,
							PendingIntent.FLAG_ONE_SHOT
									| PendingIntent.FLAG_UPDATE_CURRENT);

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;

			notification.setLatestEventInfo(context, contentTitle,
					contentText, contentIntent);

			// Fixed id 1, so each new count replaces the previous notification instead of adding
			// another.
			notificationMgr.notify(1, notification);
		}
	}

	@Override
	public void populateList(String result) {
		XMLParser xml = new XMLParser();
		promotionsCount = xml.getPromotionsCountByLocation(result);
		sendNotification(getBaseContext(), promotionsCount);
	}

	@Override
	public void populateList(String result, Activity activity) {

	}

	/**
	 * Overwrites the private file LastLocation with the fix as raw Parcel bytes; write errors are
	 * only printed.
	 */
	private void writeLocation(Location loc) {
		Parcel parcel = Parcel.obtain();
		loc.writeToParcel(parcel, 0);
		Context context = getApplicationContext();
		byte[] serialiezedLoc = parcel.marshall();
		try {
			FileOutputStream fos = context.openFileOutput("LastLocation",
					Context.MODE_PRIVATE);
			fos.write(serialiezedLoc);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads all of LastLocation in 1024-byte chunks and rebuilds the Location; a missing file or
	 * read error yields null.
	 */
	private Location readLocation() {
		try {
			Context context = getApplicationContext();
			FileInputStream fis = context.openFileInput("LastLocation");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] serializedLoc = new byte[1024];
			for (int readNum; (readNum = fis.read(serializedLoc)) != -1;) {
				bos.write(serializedLoc, 0, readNum);
			}
			serializedLoc = bos.toByteArray();
			fis.read(serializedLoc);
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(serializedLoc, 0, serializedLoc.length);
			// unmarshall leaves the read position at the end, so it must be reset before
			// createFromParcel reads the fields.
			parcel.setDataPosition(0);
			Location pastLocation = Location.CREATOR.createFromParcel(parcel);
			bos.close();
			fis.close();
			return pastLocation;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void createDirectory() {
		Context context = getApplicationContext();
		if (!context.getFilesDir().exists()) {
			context.getFilesDir().mkdir();
		}

	}

	public class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location loc) {
			Log.i("**************************************", "Location changed");
			// Rejected fixes change nothing: no save, broadcast or request.
			if (isBetterLocation(loc, previousBestLocation)) {					
					previousBestLocation = loc;
					writeLocation(loc);
					prefs = getSharedPreferences("us.promocatch.user", Context.MODE_PRIVATE);
					userIdPath = "us.promocatch.user.promoCatchUserId";
					userId = prefs.getString(userIdPath, "");
					if (userId == null)
						userId = "";
					intent.putExtra("Latitude", loc.getLatitude());
					intent.putExtra("Longitude", loc.getLongitude());
					intent.putExtra("Provider", loc.getProvider());
					
					AsyncTaskVerifications notificationItem = new AsyncTaskVerifications(
							Double.toString(loc.getLongitude()),
							Double.toString(loc.getLatitude()),
							"2",
							userId,
							me
							);
					notificationItem.execute("Notification");

					// Sends the one reused intent with action PromosCatch, carrying this fix's
					// Latitude, Longitude and Provider extras.
					sendBroadcast(intent);
			}
		}

		public void onProviderDisabled(String provider) {

		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
