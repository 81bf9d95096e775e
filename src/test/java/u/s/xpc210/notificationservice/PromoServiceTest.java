/*
 * Follows the background promotion check from start to finish. MainActivity must schedule a
 * repeating alarm, whose receiver and the boot receiver each start PromoService. The service must
 * turn a simulated GPS fix into a notification counting nearby promotions, and that notification
 * must open NearBy1, whose map button and list rows lead to further screens. The second test pins
 * down the rule PromoService.isBetterLocation uses to decide whether a new fix replaces the best
 * one.
 */
package u.s.xpc210.notificationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import u.s.xpc210.AppTest;
import u.s.xpc210.Constants;
import u.s.xpc210.MainActivity;
import u.s.xpc210.NearBy1;
import u.s.xpc210.PromotionDetailsActivity;
import u.s.xpc210.R;
import u.s.xpc210.SimpleMap;

public class PromoServiceTest extends AppTest {

	@Test
	public void aFarMoveNotifiesTheNearbyPromotionsWhichOpenTheirList() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(Constants.ALARM_INTERVAL, alarm.interval);
		// The alarm's pending intent must target PromoAlarmReceiver; onReceive is then called
		// directly rather than waiting for the alarm to go off.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PromoAlarmReceiver.class.getName(), fired.getComponent().getClassName());
		new PromoAlarmReceiver().onReceive(app(), fired);
		assertEquals(PromoService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		new PromoBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(PromoService.class.getName(), start.getComponent().getClassName());

		// previousBestLocation is static, so it is cleared here so that a fix from another test
		// cannot make this one look no better; with no best fix, any fix counts as better, as the
		// second test checks.
		PromoService.previousBestLocation = null;
		ServiceController<PromoService> service = Robolectric.buildService(PromoService.class, start).create()
				.startCommand(0, 1).startCommand(0, 2);
		ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
		// the alarm's second start while running keeps one listener
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.9566, 35.9200, 1000, 20));
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted after an asynchronous count, so the test waits for it.
		await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// Four promotions are expected near (31.9566, 35.9200).
		assertEquals("4 Promotions near you!", notification.tickerText.toString());
		service.destroy();
		// Destroying the service must remove its GPS listener.
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NearBy1.class.getName(), open.getComponent().getClassName());
		// The same point the service was given is set here, so NearBy1's list is expected to hold
		// the same four promotions.
		setLastLocation(31.9566, 35.9200);
		NearBy1 nearBy = Robolectric.buildActivity(NearBy1.class, open).setup().get();
		// The list view exists only after the screen's load has finished.
		await(() -> nearBy.findViewById(R.id.list1) != null);
		ListView list = nearBy.findViewById(R.id.list1);
		assertEquals(4, list.getAdapter().getCount());
		nearBy.findViewById(R.id.button15).performClick();
		assertEquals(SimpleMap.class.getName(), nextActivity().getComponent().getClassName());
		// The click passes no row view, only position 0, which must be enough to open the details
		// screen.
		list.performItemClick(null, 0, 0);
		assertEquals(PromotionDetailsActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void onlyANewerFixOverTenKilometresAwayAndNotMuchWorseIsBetter() {
		PromoService service = new PromoService();
		// The baseline fix is at time 1000 ms with 30 m accuracy.
		Location best = fix(LocationManager.GPS_PROVIDER, 31.9566, 35.9200, 1000, 30);
		assertTrue(service.isBetterLocation(best, null));
		// Latitude 32.08 lies 0.1234° north of the baseline, about 13.7 km away. The fix is newer
		// (2000 ms against 1000 ms) and only 20 m less accurate (50 m against 30 m), so it must be
		// accepted.
		assertTrue(service.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 32.08, 35.92, 2000, 50), best));
		// Latitude 32.0 is only 0.0434° north, about 4.8 km, so an otherwise equal fix is refused.
		assertFalse("under 10 km", service.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 32.0, 35.92, 2000, 50), best));
		assertFalse("older", service.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 32.08, 35.92, 500, 10), best));
		// 300 m is 270 m worse than the baseline, which must be refused even from the same
		// provider.
		assertFalse("much less accurate", service.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 32.08, 35.92, 2000, 300), best));
		// From another provider, 50 m is refused, though the same figure from the same provider
		// was accepted; only a more accurate fix, 20 m here, is taken.
		assertTrue("more accurate, other provider", service.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, 32.08, 35.92, 2000, 20), best));
		assertFalse("less accurate, other provider", service.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, 32.08, 35.92, 2000, 50), best));
	}

	/**
	 * Builds a fix with its time in milliseconds and its accuracy in metres.
	 */
	private static Location fix(String provider, double latitude, double longitude, long time, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}
}
