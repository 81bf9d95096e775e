/*
 * Drives the app's screens end to end against the local DealsService: first-run country choice,
 * each main tab's list and paging, a category's promotions, promotion details with their locations
 * and view count, and sharing. Expected counts and titles come from the data that service serves,
 * such as four countries and pages of ten promotions. openedBeforeTheirFirstPages holds every
 * AsyncTask until all requested tabs are open, so answers for tabs already replaced arrive
 * alongside the shown tab's own, and each list must still show only its own rows.
 */
package u.s.xpc210;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import u.s.xpc210.fragments.CategoriesFragment;
import u.s.xpc210.fragments.NearFragment;
import u.s.xpc210.fragments.NewestFragment;
import u.s.xpc210.fragments.TopFragment;
import u.s.xpc210.logins.SubscribeCountries;

public class ScreensTest extends AppTest {

	@Test
	public void firstStartSavesTickedCountriesAndOpensMainFromThenOn() {
		SubscribeCountries screen = Robolectric.buildActivity(SubscribeCountries.class).setup().get();
		ListView list = screen.findViewById(R.id.list1234);
		// The countries arrive from a background call, so the adapter is set only once it answers.
		await(() -> list.getAdapter() != null);
		ListAdapter countries = list.getAdapter();
		assertEquals(4, countries.getCount());
		assertEquals("Jordan", rowText(countries, 0, R.id.code));
		// These rows are built afresh and are not on screen, so the ticks count only because the
		// checkbox click updates the adapter's data; rows 0 and 2 carry ids 1 and 3.
		countries.getView(0, null, list).findViewById(R.id.checkBox1).performClick();
		countries.getView(2, null, list).findViewById(R.id.checkBox1).performClick();
		screen.findViewById(R.id.subscribeCountry).performClick();

		assertEquals("[1, 3]", app().getSharedPreferences("us.promocatch.user.promoCatchUserCountries",
				Context.MODE_PRIVATE).getString("us.promocatch.user.promoCatchUserCountries", ""));
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
		// A second start, with countries already saved, goes straight to MainActivity.
		Robolectric.buildActivity(SubscribeCountries.class).setup();
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void newestListsTenAppendsTheNextPageAndOpensDetails() {
		saveCountries("[1]");
		// Opens only tab 0, Newest, whose first page is held until after the idle scroll on its
		// empty list.
		MainActivity main = openedBeforeTheirFirstPages(0);
		ListView list = shownList(main, NewestFragment.class);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Headphones deal", rowText(list.getAdapter(), 0, R.id.title));

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First visible 0, 10 visible, 10 in total puts the last row on screen, and the idle state
		// that follows asks for the next page: 10 plus 4 gives 14.
		scroll.onScroll(list, 0, 10, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> list.getAdapter().getCount() == 14);

		list.performItemClick(null, 0, 0);
		Intent details = nextActivity();
		assertEquals(PromotionDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("Headphones deal", details.getStringExtra("PromoTitle"));
	}

	@Test
	public void topListsTheMostViewedFirst() {
		saveCountries("[1]");
		MainActivity main = openedBeforeTheirFirstPages(1);
		ListView list = shownList(main, TopFragment.class);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Laptop sale", rowText(list.getAdapter(), 0, R.id.title));
		assertEquals("Smartphone trade-in", rowText(list.getAdapter(), 1, R.id.title));
	}

	@Test
	public void nearListsPromotionsWithinTwoKilometresAndOpensTheMap() {
		// Set before MainActivity starts, so GPSTracker reads this fix; no countries are saved for
		// this tab.
		setLastLocation(31.9566, 35.9200);
		// Top is opened and then replaced by Near before either answers.
		MainActivity main = openedBeforeTheirFirstPages(1, 2);
		ListView list = shownList(main, NearFragment.class);
		// the header button and the four promotions near that point
		assertEquals(5, list.getAdapter().getCount());
		// Row 0 is the header, whose click opens SimpleMap at the device's position rather than at
		// a promotion.
		list.getAdapter().getView(0, null, list).performClick();
		Intent map = nextActivity();
		assertEquals(SimpleMap.class.getName(), map.getComponent().getClassName());
		assertEquals(31.9566, map.getDoubleExtra("Latitude", 0), 1e-9);
		Robolectric.buildActivity(SimpleMap.class, map).setup();
	}

	@Test
	public void categoriesOpenTheirPromotionsAndThoseTheirDetails() {
		saveCountries("[1]");
		// Near, then Categories; Near's answer must not land in the categories list.
		MainActivity main = openedBeforeTheirFirstPages(2, 3);
		ListView list = shownList(main, CategoriesFragment.class);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Food", rowText(list.getAdapter(), 0, R.id.title));
		list.performItemClick(null, 0, 0);
		Intent category = nextActivity();
		// Row 0, Food, carries category id 1 into PromoCTG.
		assertEquals(1, category.getIntExtra("Id", 0));

		PromoCTG promotions = Robolectric.buildActivity(PromoCTG.class, category).setup().get();
		// The wait is for the list view itself to appear, with its six promotions loaded.
		await(() -> promotions.findViewById(R.id.listpromoctg) != null);
		ListView food = promotions.findViewById(R.id.listpromoctg);
		assertEquals(6, food.getAdapter().getCount());
		assertEquals("Cafe loyalty card", rowText(food.getAdapter(), 0, R.id.title));
		food.performItemClick(null, 0, 0);
		assertEquals("Cafe loyalty card", nextActivity().getStringExtra("PromoTitle"));
	}

	@Test
	public void detailsShowThePromotionCountAViewAndListItsLocations() {
		// Reading the count also adds a view, so before already includes this call's own.
		int before = views(1);
		PromotionDetailsActivity details = Robolectric.buildActivity(PromotionDetailsActivity.class,
				promotion()).setup().get();
		assertEquals("Two burgers for one", details.getActionBar().getTitle());
		assertEquals("Buy any burger", ((TextView) details.findViewById(R.id.detailsView)).getText());

		details.mTabHost.setCurrentTab(1);
		ListView locations = details.findViewById(R.id.list1234);
		await(() -> locations.getAdapter() != null);
		assertEquals(2, locations.getAdapter().getCount());
		assertEquals("Burger Corner Downtown", rowText(locations.getAdapter(), 0, R.id.title));
		// the screen's own view came first, as the tasks run in turn
		assertEquals(before + 2, views(1));

		locations.performItemClick(null, 0, 0);
		Intent map = nextActivity();
		assertEquals(PromotionOnMap.class.getName(), map.getComponent().getClassName());
		// The map intent carries the first location's coordinates under Location-prefixed keys,
		// unlike SimpleMap's.
		assertEquals(31.9522, map.getDoubleExtra("LocationLatitude", 0), 1e-9);
		Robolectric.buildActivity(PromotionOnMap.class, map).setup();
	}

	@Test
	public void shareSignsInPostsAndCloses() {
		PromotionDetailsActivity details = Robolectric.buildActivity(PromotionDetailsActivity.class,
				promotion()).setup().get();
		details.findViewById(R.id.shareButton).performClick();
		Intent intent = nextActivity();
		assertEquals("Two burgers for one", intent.getStringExtra("promoTitle"));

		ShareOnFacebook share = Robolectric.buildActivity(ShareOnFacebook.class, intent).setup().get();
		share.share(null);
		// the Graph requests run off the main thread, which shows the outcome once they are done
		assertNull(ShadowToast.getTextOfLatestToast());
		await(() -> share.isFinishing());
		assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// Signing in leaves an access token in the credentials preferences.
		assertNotNull(app().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE)
				.getString("access_token", null));

		ShareOnFacebook notNow = Robolectric.buildActivity(ShareOnFacebook.class, intent).setup().get();
		notNow.doNotShare(null);
		assertTrue(notNow.isFinishing());
	}

	private static Intent promotion() {
		// Extras under the keys PromotionDetailsActivity reads; the title shows in its action bar
		// and the body in detailsView.
		return new Intent(app(), PromotionDetailsActivity.class).putExtra("Id", 1)
				.putExtra("PromoTitle", "Two burgers for one").putExtra("PromoBody", "Buy any burger")
				.putExtra("EndDate", "2026-12-31").putExtra("PromoLink", "http://promos.example/1");
	}

	/** The promotion's view count, after adding one. */
	private static int views(int promotionId) {
		WebServices.updatePromotionViews(promotionId);
		// Takes the digits inside UpdatePromotionViewsResult from the raw reply WebServices keeps;
		// a result element holding 12 gives 12.
		return Integer.parseInt(WebServices.result.replaceAll(".*<UpdatePromotionViewsResult>(\\d+)<.*", "$1"));
	}

	/**
	 * Opens the tabs in turn, each before the first page of the one before it is in, and scrolls
	 * the last one's still empty list where it pages; then lets the answers come.
	 */
	private static MainActivity openedBeforeTheirFirstPages(int... tabs) {
		List<Runnable> held = new ArrayList<Runnable>();
		// Every AsyncTask started from here on is queued in held instead of running.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int tab : tabs) {
			selectTab(main, tab);
			// Idling commits the tab's fragment transaction, so its fragment starts its first
			// load, which held then keeps.
			shadowMainLooper().idle();
		}
		ListView list = ((ListFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content))
				.getListView();
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// An idle scroll before any row exists must not start a second page load; the list has to
		// stay at its first page.
		if (scroll != null) scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Null restores the normal executor before the held tasks run, so any task they start runs
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Held tasks run here in the order they were started, on the test thread; their results
		// post to the main looper, which the callers' await idles.
		held.forEach(Runnable::run);
		return main;
	}

	private static void selectTab(MainActivity main, int index) {
		ActionBar bar = main.getActionBar();
		// Indices follow the order MainActivity adds tabs: 0 Newest, 1 Top, 2 Near, 3 Categories.
		bar.selectTab(bar.getTabAt(index));
	}

	/** The list of the tab's fragment, once its first page is in. */
	private static ListView shownList(MainActivity main, Class<? extends ListFragment> tab) {
		await(() -> {
			Object shown = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
			// Both checks are needed: the content may still hold an earlier tab's fragment, or
			// this tab's before its adapter is set.
			return tab.isInstance(shown) && ((ListFragment) shown).getListAdapter() != null;
		});
		return ((ListFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content))
				.getListView();
	}
}
