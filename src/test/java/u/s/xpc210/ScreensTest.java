package u.s.xpc210;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import u.s.xpc210.logins.SubscribeCountries;

public class ScreensTest extends AppTest {

	@Test
	public void firstStartListsCountries() {
		SubscribeCountries screen = Robolectric.buildActivity(SubscribeCountries.class).setup().get();
		ListView list = screen.findViewById(R.id.list1234);
		await(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Jordan", rowText(list.getAdapter(), 0, R.id.code));
	}
}
