/*
 * Feeds null, empty, unclosed and non-XML replies to each XMLParser reader tried here and expects
 * an empty result every time (an empty string, zero or an empty collection), so a thrown exception
 * fails the test.
 */
package u.s.xpc210;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XMLParserTest {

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
}
