/*
 * Drives the sign-in, registration and subscription screens under Robolectric, moving from screen
 * to screen by building the next activity from the intent the last one started. Results are
 * checked two ways: through the user id found in shared preferences, and through the service's own
 * replies, fetched with WebServices and parsed with XMLParser. Tests that need a signed-in user
 * register a new one whose e-mail includes a nanosecond time. This keeps one test's subscriptions
 * from reaching another test.
 */
package u.s.xpc210.logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Vector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import u.s.xpc210.AppTest;
import u.s.xpc210.Country;
import u.s.xpc210.MainActivity;
import u.s.xpc210.R;
import u.s.xpc210.SettingsActivity;
import u.s.xpc210.SucbscribeCategories;
import u.s.xpc210.WebServices;
import u.s.xpc210.XMLParser;
import u.s.xpc210.objectclasses.CategoryPromotions;

public class AccountsTest extends AppTest {

	@Test
	public void menuSettingsAndLoginSaveTheUserAndOpenMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(1);
		Intent settings = nextActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		// The note view on the settings screen is expected to start LoginActivity, which is built
		// from the next started intent below.
		screen.findViewById(R.id.note).performClick();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextActivity()).setup().get();
		type(login, R.id.userEmail, "sara@example.com");
		type(login, R.id.userPassword, "secret12");
		login.findViewById(R.id.btnLogin).performClick();
		// The login answer comes back asynchronously, so the test waits for a saved user id before
		// comparing it.
		await(() -> !savedUser().isEmpty());
		assertEquals(USER_ID, savedUser());
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void loginRefusesWrongOrEmptyCredentials() throws Exception {
		// A wrong password and an all-empty pair must both give the same toast and leave no user
		// saved.
		String[][] tries = { { "sara@example.com", "wrong-password" }, { "", "" } };
		for (String[] attempt : tries) {
			refusedLogin(attempt[0], attempt[1]);
		}
		// a login that can't reach the service is refused, whatever an earlier call was told
		WebServices.validateUser("sara@example.com", "secret12", "");
		whileTheServiceIsDown(() -> refusedLogin("sara@example.com", "secret12"));
	}

	private static void refusedLogin(String email, String password) {
		// Toasts are cleared so that the wait below can only be satisfied by this attempt's toast;
		// otherwise an earlier attempt's toast would end it at once.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userEmail, email);
		type(login, R.id.userPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Please enter valid User Name or Password!!", ShadowToast.getTextOfLatestToast());
		// "" is what savedUser gives when no id is stored, so this checks that the refusal saved
		// nothing.
		assertEquals("", savedUser());
	}

	@Test
	public void registerSendsTheSavedCountriesAndSavesTheUser() {
		// "[1, 3]" has the same form as Vector.toString, which subscribedCountries uses, so the
		// two strings can be compared directly after registering.
		saveCountries("[1, 3]");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnSignUp).performClick();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextActivity()).setup().get();
		// The nanosecond time keeps the address new on every run; an address that is already
		// registered is refused with "Email exist!!", as the next test shows.
		fill(register, "Sam Jones", "sam" + System.nanoTime() + "@example.com", "secret12", "secret12");
		register.findViewById(R.id.btnRegister).performClick();
		await(() -> !savedUser().isEmpty());
		assertEquals("[1, 3]", subscribedCountries(savedUser()));
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void registerShowsTheToastOfEachRefusal() {
		// Each row holds the name, e-mail, password, confirmation and expected toast, and each
		// breaks one rule: an empty name, a five-character password, a mismatched confirmation, a
		// domain with no dot suffix, and an address already registered.
		String[][] cases = {
				{ "", "sam@example.com", "secret12", "secret12", "Please fill in all fields !!" },
				{ "Sam Jones", "sam@example.com", "short", "short", "Password should be 6 characters at least !!" },
				{ "Sam Jones", "sam@example.com", "secret12", "secret13", "Password and confirm password not matched !!" },
				{ "Sam Jones", "sam@example", "secret12", "secret12", "Invalid Email !!" },
				{ "Sam Jones", "sara@example.com", "secret12", "secret12", "Email exist!!" } };
		// Declared outside the loop so that the last screen built can be given a service reply
		// directly afterwards.
		RegisterActivity register = null;
		for (String[] c : cases) {
			ShadowToast.reset();
			register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			fill(register, c[0], c[1], c[2], c[3]);
			register.findViewById(R.id.btnRegister).performClick();
			await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// the form can't send an empty name, mobile or password, so the service's code 3 is handed in
		register.populateList("<RegisterUserWithCountriesResult>3</RegisterUserWithCountriesResult>");
		assertEquals("Registration fail from server , please try again!!", ShadowToast.getTextOfLatestToast());
		// After the code-3 reply nothing is saved, so the user stays signed out.
		assertEquals("", savedUser());
	}

	@Test
	public void formRulesReportTheFirstBrokenRuleOrSuccess() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// "Sam" is under six characters, so the full name fails first. "sam@example" is also
		// invalid, but the test expects only the first broken rule to be marked, so the e-mail
		// field has no error.
		fill(register, "Sam", "sam@example", "secret12", "secret13");
		register.validator.validate();
		assertEquals("Enter at least 6 characters.", field(register, R.id.reg_fullname).getError());
		assertNull(field(register, R.id.reg_email).getError());

		RegisterActivity good = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(good, "Sam Jones", "sam@example.com", "secret12", "secret12");
		good.validator.validate();
		for (int id : new int[] { R.id.reg_fullname, R.id.reg_email, R.id.reg_password,
				R.id.reg_confirm_password, R.id.reg_mobile }) {
			assertNull(field(good, id).getError());
		}
	}

	@Test
	public void settingsChangeTheUsersCountriesOnTheService() {
		// newUser subscribes the new user to "[1]". The test expects the first row to come ticked,
		// and ticking the second row to give "[1, 2]" on the service.
		String user = newUser();
		saveUser(user);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The categories button must start SucbscribeCategories; the same settings screen is then
		// used to open the countries screen.
		settings.findViewById(R.id.subscribeCategories).performClick();
		assertEquals(SucbscribeCategories.class.getName(), nextActivity().getComponent().getClassName());
		settings.findViewById(R.id.subscribeCountry).performClick();

		SubscribeCountries screen = Robolectric.buildActivity(SubscribeCountries.class, nextActivity()).setup().get();
		ListView list = screen.findViewById(R.id.list1234);
		// The list gets its adapter only once the countries have loaded, so the test waits for
		// that before reading rows.
		await(() -> list.getAdapter() != null);
		assertTrue(checkBox(list, 0).isChecked());
		checkBox(list, 1).performClick();
		screen.findViewById(R.id.subscribeCountry).performClick();
		// Saving is sent to the service asynchronously, so the test polls the service's own reply
		// until it lists both ids.
		await(() -> subscribedCountries(user).equals("[1, 2]"));
	}

	@Test
	public void subscriptionsToggleCategoriesListBrandsAndFilterByName() {
		String user = newUser();
		saveUser(user);
		SucbscribeCategories screen = Robolectric.buildActivity(SucbscribeCategories.class).setup().get();
		ListView list = screen.findViewById(R.id.list1234);
		await(() -> list.getAdapter() != null);
		// Four categories are expected from the service.
		assertEquals(4, list.getAdapter().getCount());
		checkBox(list, 0).performClick();
		checkBox(list, 1).performClick(); // before the first answer is in
		// Both ticks must hold even though the second was sent before the first reply came back.
		// The service's record is then read back to confirm that neither toggle undid the other.
		await(() -> checkBox(list, 0).isChecked() && checkBox(list, 1).isChecked());
		Vector<CategoryPromotions> categories = XMLParser.getCategory(WebServices.getUserCategories(user));
		assertTrue(categories.get(0).getSubscribed() && categories.get(1).getSubscribed());

		// Clicking a category row replaces the list with that category's brands; three are
		// expected, with "Burger Corner" first.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Burger Corner", rowText(list.getAdapter(), 0, R.id.code));
		((EditText) screen.findViewById(R.id.search)).setText("pI");
		// The filter "pI" is expected to match regardless of case and leave only "Pizza Hub".
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("Pizza Hub", rowText(list.getAdapter(), 0, R.id.code));
		((EditText) screen.findViewById(R.id.search)).setText("");
		// Clearing the filter must bring back all three brands.
		await(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void savedCountriesComeBackTickedWithoutAUser() {
		// Countries are fetched with no user id, so no country comes back subscribed, and any
		// ticks can only come from the saved "[1, 3]" handed to the adapter.
		Vector<Country> countries = XMLParser.getCountries(WebServices.getCountries(""));
		u.s.xpc210.LazyAdapterCountry adapter = new u.s.xpc210.LazyAdapterCountry(app(), countries, "", "[1, 3]");
		// Every row is bound once before the ids are read.
		for (int i = 0; i < adapter.getCount(); i++) adapter.getView(i, null, null);
		assertEquals("[1, 3]", adapter.getCountriesSubscribed());
		// an untick stays when its row is bound again, and each call lists the ids once
		View row = adapter.getView(0, null, null);
		row.findViewById(R.id.checkBox1).performClick();
		// Row 0 (id 1) is unticked and then bound again through its own view, so "[1, 3]" must
		// become "[3]".
		adapter.getView(0, row, null);
		assertEquals("[3]", adapter.getCountriesSubscribed());
	}

	private static CheckBox checkBox(ListView list, int position) {
		// A fresh row view is taken on each call, so isChecked reads the state the adapter binds
		// rather than a view kept from earlier.
		return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox1);
	}

	/** A new user of the service, in Jordan. */
	private static String newUser() {
		return XMLParser.getRegistrationUserValidation(WebServices.registerUser("Test User",
				"user" + System.nanoTime() + "@example.com", "0790000000", "secret12", "", "[1]"));
	}

	/**
	 * Lists the ids of the countries the service marks as subscribed, in the order the service
	 * returns them, as a Vector string such as "[1, 2]" for direct comparison.
	 */
	private static String subscribedCountries(String user) {
		Vector<Integer> ids = new Vector<Integer>();
		for (Country country : XMLParser.getCountries(WebServices.getCountries(user))) {
			if (country.getSubscribed()) ids.add(country.getId());
		}
		return ids.toString();
	}

	private static String savedUser() {
		// Reads the preference file and key where the test expects the app to keep the signed-in
		// user's id; "" when none is stored.
		return app().getSharedPreferences("us.promocatch.user", Context.MODE_PRIVATE)
				.getString("us.promocatch.user.promoCatchUserId", "");
	}

	private static EditText field(Activity screen, int id) {
		return (EditText) screen.findViewById(id);
	}

	private static void type(Activity screen, int id, String text) {
		field(screen, id).setText(text);
	}

	private static void fill(RegisterActivity register, String name, String email, String password,
			String confirm) {
		type(register, R.id.reg_fullname, name);
		type(register, R.id.reg_email, email);
		type(register, R.id.reg_password, password);
		type(register, R.id.reg_confirm_password, confirm);
		// The mobile number is the same for every form, so no case depends on it.
		type(register, R.id.reg_mobile, "0791112223");
	}
}
