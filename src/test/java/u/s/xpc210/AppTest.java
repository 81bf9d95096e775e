/*
 * Base for the Robolectric tests: starts one DealsService for the run and puts its address in the
 * webservices.url property, grants install-time permissions before each test, and offers helpers
 * that seed the app's preferences and last GPS location, pump the main looper until background
 * work lands, and read rows and started activities.
 */
package u.s.xpc210;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import deals.DealsService;
import u.s.xpc210.logins.SubscribeCountries;

/**
 * Runs each test against the deals service stand-in on 127.0.0.1, as a fresh install would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String USER_ID = "4f9c2d1e-7b3a-4c5d-9e8f-1a2b3c4d5e6f";
	/**
	 * Static and set only when null, so the first test class to run starts the service and later
	 * ones reuse it.
	 */
	private static DealsService service;

	@BeforeClass
	public static void startService() throws Exception {
		if (service == null) {
			// Port 0 lets the system pick a free port.
			service = DealsService.start(0);
			System.setProperty("webservices.url", service.url());
		}
	}

	/**
	 * Runs the step while the service can't be reached, then starts it again on its port.
	 */
	public static void whileTheServiceIsDown(Runnable step) throws IOException {
		int port = URI.create(service.url()).getPort();
		service.stop();
		try {
			step.run();
		} finally {
			// Restarting on the same port keeps the address in webservices.url valid, and finally
			// restarts it even when the step throws.
			service = DealsService.start(port);
		}
	}

	@Before
	public void grantInstallPermissions() {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Sets SubscribeCountries' flag back to 0 before each test, so none sees a value another
		// test left.
		SubscribeCountries.setFlag(0);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void saveUser(String userId) {
		// Same file and key that SucbscribeCategories reads the user id from.
		app().getSharedPreferences("us.promocatch.user", Context.MODE_PRIVATE).edit()
				.putString("us.promocatch.user.promoCatchUserId", userId).commit();
	}

	public static void saveCountries(String countries) {
		app().getSharedPreferences("us.promocatch.user.promoCatchUserCountries", Context.MODE_PRIVATE)
				.edit().putString("us.promocatch.user.promoCatchUserCountries", countries).commit();
	}

	public static void setLastLocation(double latitude, double longitude) {
		// GPS is the provider GPSTracker asks first, so this fix is the one it returns.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Runs the main looper until the condition holds, while the app's tasks talk to the service.
	 */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			// Idling runs work posted to the main thread, such as ImageLoader's bitmaps; the short
			// sleep lets worker threads advance between checks.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs anything posted after the condition came true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a row's view with the given id. */
	public static String rowText(ListAdapter adapter, int position, int id) {
		// A null convertView makes the adapter build a fresh row, with no parent.
		View row = adapter.getView(position, null, null);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static Intent nextActivity() {
		// Each call removes the intent it returns, so a test calls it once per started activity;
		// it gives null when none is left.
		return shadowOf(app()).getNextStartedActivity();
	}
}
