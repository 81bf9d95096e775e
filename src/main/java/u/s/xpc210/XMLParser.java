/*
 * Parses SOAP reply strings into model objects with the DOM parser, matching elements by local
 * name in any namespace. items picks out the record elements, value and its numeric forms read one
 * child's text, and fill copies the four fields shared by countries, categories and brands; result
 * serves replies that carry a single value. A missing or non-numeric field yields "" or 0, so
 * callers never see a parse exception.
 */
package u.s.xpc210;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import u.s.xpc210.objectclasses.CategoryPromotions;
import u.s.xpc210.objectclasses.Location;
import u.s.xpc210.objectclasses.Promotion;

/**
 * Reads the SOAP replies of WebServices. A null or unreadable reply gives an empty string, an
 * empty Vector or 0.
 */
public class XMLParser {

	/**
	 * The reply's elements in document order; none when the reply can't be read.
	 */
	private static NodeList elements(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness makes getLocalName return the name without its prefix, which
			// items and result compare against; without it getLocalName returns null.
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
					.getElementsByTagNameNS("*", "*");
		} catch (Exception e) {
			// Malformed XML or any other parse failure ends here; callers turn the null into an
			// empty result.
			return null;
		}
	}

	/**
	 * The items of the reply whose element name is one of the given names.
	 */
	private static Vector<Element> items(String xml, String... names) {
		Vector<Element> items = new Vector<Element>();
		NodeList all = xml == null ? null : elements(xml);
		// The scan covers elements at every depth in document order, so a record nested inside any
		// wrapper still counts.
		for (int i = 0; all != null && i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			for (String name : names) {
				if (name.equals(e.getLocalName())) items.add(e);
			}
		}
		return items;
	}

	private static String value(Element item, String name) {
		// Searches all descendants, not only direct children, and takes the first match in
		// document order.
		NodeList found = item.getElementsByTagNameNS("*", name);
		return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
	}

	private static int intValue(Element item, String name) {
		try {
			// An absent field reads as "", which fails to parse and gives 0, as does text such as
			// "7a"; " 7 " gives 7 after the trim in value.
			return Integer.parseInt(value(item, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double doubleValue(Element item, String name) {
		try {
			return Double.parseDouble(value(item, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The text of the operation's result element, such as ValidateUserResult.
	 */
	private static String result(String xml) {
		NodeList all = xml == null ? null : elements(xml);
		for (int i = 0; all != null && i < all.getLength(); i++) {
			// The first element in document order whose local name ends in Result wins; an
			// UpdatePromotionViewsResult holding 12 gives "12".
			if (all.item(i).getLocalName().endsWith("Result")) {
				return all.item(i).getTextContent().trim();
			}
		}
		return "";
	}

	public static String getUserValidation(String xml) {
		return result(xml);
	}

	public static String getRegistrationUserValidation(String xml) {
		return result(xml);
	}

	public int getPromotionsCountByLocation(String xml) {
		try {
			// An empty or non-numeric result, including one from an unreadable reply, counts as 0
			// promotions.
			return Integer.parseInt(result(xml));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Countries, categories and brands share their fields: Id, Name, Logo and Subscribed.
	 */
	private static <T extends CategoryPromotions> T fill(T subscription, Element item) {
		subscription.setId(intValue(item, "Id"));
		subscription.setName(value(item, "Name"));
		subscription.setLogo(value(item, "Logo"));
		// parseBoolean ignores case, so "True" and "true" give true; any other text, or an absent
		// field, gives false.
		subscription.setSubscribed(Boolean.parseBoolean(value(item, "Subscribed")));
		return subscription;
	}

	public static Vector<Country> getCountries(String xml) {
		Vector<Country> countries = new Vector<Country>();
		for (Element item : items(xml, "Country")) {
			countries.add(fill(new Country(), item));
		}
		return countries;
	}

	/**
	 * Reads Category and Brand items alike.
	 */
	public static Vector<CategoryPromotions> getCategory(String xml) {
		Vector<CategoryPromotions> categories = new Vector<CategoryPromotions>();
		for (Element item : items(xml, "Category", "Brand")) {
			categories.add(fill(new CategoryPromotions(), item));
		}
		return categories;
	}

	public static Vector<Promotion> getPromotions(String xml) {
		Vector<Promotion> promotions = new Vector<Promotion>();
		for (Element item : items(xml, "Promotion")) {
			Promotion promotion = new Promotion();
			promotion.setId(intValue(item, "Id"));
			promotion.setPromoTitle(value(item, "PromoTitle"));
			promotion.setPromoBody(value(item, "PromoBody"));
			// EndDate stays the reply's text; it is not parsed into a date.
			promotion.setEndDate(value(item, "EndDate"));
			promotion.setLogo(value(item, "Logo"));
			promotion.setLogoBrand(value(item, "LogoBrand"));
			promotion.setCompany(value(item, "Company"));
			promotion.setPromoLink(value(item, "PromoLink"));
			promotions.add(promotion);
		}
		return promotions;
	}

	public static Vector<Location> getPromoLocations(String xml) {
		Vector<Location> locations = new Vector<Location>();
		for (Element item : items(xml, "Location")) {
			Location location = new Location();
			location.setName(value(item, "Name"));
			location.setAddress(value(item, "Address"));
			// A missing or malformed coordinate becomes 0.
			location.setLatitude(doubleValue(item, "Latitude"));
			location.setLongitude(doubleValue(item, "Longitude"));
			locations.add(location);
		}
		return locations;
	}
}
