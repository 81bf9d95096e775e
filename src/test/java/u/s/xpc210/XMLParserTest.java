package u.s.xpc210;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XMLParserTest extends AppTest {

	@Test
	public void emptyNullOrBrokenRepliesGiveNothing() {
		for (String reply : new String[] { null, "", "<a><b>", "not xml" }) {
			assertEquals("", XMLParser.getUserValidation(reply));
			assertEquals("", XMLParser.getRegistrationUserValidation(reply));
			assertEquals(0, new XMLParser().getPromotionsCountByLocation(reply));
			assertTrue(XMLParser.getCountries(reply).isEmpty());
			assertTrue(XMLParser.getPromotions(reply).isEmpty());
			assertTrue(XMLParser.getCategory(reply).isEmpty());
			assertTrue(XMLParser.getPromoLocations(reply).isEmpty());
		}
	}

	@Test
	public void readsTheServiceRepliesItemsAndResults() {
		assertEquals(2, XMLParser.getPromoLocations(WebServices.getPromotionLocation(1)).size());
		assertEquals(31.9522, XMLParser.getPromoLocations(WebServices.getPromotionLocation(1)).get(0).getLatitude(), 1e-9);
		assertEquals(3, XMLParser.getCategory(WebServices.getCategoryBrands("", 1)).size());
		assertEquals(USER_ID, XMLParser.getUserValidation(WebServices.validateUser("sara@example.com", "secret12", "")));
		assertEquals(4, new XMLParser().getPromotionsCountByLocation(
				WebServices.getPromotionsCountByLocation("35.9200", "31.9566", "10", "")));
	}
}
