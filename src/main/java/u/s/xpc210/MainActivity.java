/*
 * Builds a four-tab screen on the action bar, each tab swapping a fresh fragment into the
 * activity's content area, and on every creation schedules a repeating broadcast to
 * PromoAlarmReceiver. The order of the addTab calls fixes the tab indices 0 to 3, which other code
 * selects by position, and the one menu item opens SettingsActivity.
 */
package u.s.xpc210;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import u.s.xpc210.fragments.CategoriesFragment;
import u.s.xpc210.fragments.NearFragment;
import u.s.xpc210.fragments.NewestFragment;
import u.s.xpc210.fragments.TopFragment;
import u.s.xpc210.notificationservice.PromoAlarmReceiver;

/**
 * The tabs Newest, Top, Near and Categories, each showing its fragment; the menu opens the
 * settings. It also schedules the alarm that starts the nearby promotions service.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Item id of the only menu entry, matched again in onOptionsItemSelected.
	 */
	private static final int SETTINGS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		bar.setLogo(R.drawable.ic_launcher1);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// No setContentView is called, so each tab's fragment fills android.R.id.content; the
		// first tab added becomes the selected one, which shows Newest at start.
		addTab(bar, "Newest", NewestFragment.class);
		addTab(bar, "Top", TopFragment.class);
		addTab(bar, "Near", NearFragment.class);
		addTab(bar, "Categories", CategoriesFragment.class);

		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		// An identical PendingIntent on each onCreate makes setRepeating replace the earlier alarm
		// rather than add another; ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device.
		PendingIntent alarm = PendingIntent.getBroadcast(this, 0,
				new Intent(this, PromoAlarmReceiver.class), 0);
		alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, Constants.ALARM_TRIGGER_AT_TIME,
				Constants.ALARM_INTERVAL, alarm);
	}

	/**
	 * Selecting a tab shows a new instance of its fragment, which loads its list afresh.
	 */
	private void addTab(ActionBar bar, String title, final Class<? extends Fragment> fragment) {
		bar.addTab(bar.newTab().setText(title).setTabListener(new ActionBar.TabListener() {
			public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
				// The framework transaction ft goes unused because these are support fragments,
				// which need the support manager's own transaction; replace removes the previous
				// tab's fragment.
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
						Fragment.instantiate(MainActivity.this, fragment.getName())).commit();
			}

			public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			}

			// Reselecting the shown tab does nothing, so its list is not loaded again.
			public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			}
		}));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, SETTINGS, Menu.NONE, "Settings");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == SETTINGS) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
