/*
 * Stand-in for the deals SOAP service, which can't be had here: a small working replacement that
 * answers every operation WebServices sends, from the catalogue beside it (catalogue.txt), as
 * shared/service.md sets out. Users, their countries and subscriptions, and views live in memory.
 * Run on its own with: java deals.DealsService [port]
 */
package deals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DealsService implements HttpHandler {
	static final String NS = "http://tempuri.org/";

	static class Item {
		int id, views, group, country;
		String name, image, body, start, end, link;
		double latitude, longitude;
	}

	static class User {
		String id, name, email, mobile, password;
		Set<Integer> countries = new LinkedHashSet<Integer>();
		Set<Integer> categories = new LinkedHashSet<Integer>();
		Set<Integer> brands = new LinkedHashSet<Integer>();
	}

	final Map<Integer, Item> countries = new LinkedHashMap<Integer, Item>();
	final Map<Integer, Item> categories = new LinkedHashMap<Integer, Item>();
	/** Brands, each of one category (group). */
	final Map<Integer, Item> brands = new LinkedHashMap<Integer, Item>();
	/** Promotions, each of one brand (group) and one country. */
	final Map<Integer, Item> promotions = new LinkedHashMap<Integer, Item>();
	/** Locations, each of one promotion (group). */
	final List<Item> locations = new ArrayList<Item>();
	final Map<String, User> users = new HashMap<String, User>();
	private HttpServer server;

	public DealsService() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				DealsService.class.getResourceAsStream("catalogue.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|");
			Item item = new Item();
			switch (f[0]) {
			case "country":
			case "category":
				item.id = Integer.parseInt(f[1]);
				item.name = f[2];
				item.image = f[3];
				(f[0].equals("country") ? countries : categories).put(item.id, item);
				break;
			case "brand":
				item.id = Integer.parseInt(f[1]);
				item.group = Integer.parseInt(f[2]);
				item.name = f[3];
				item.image = f[4];
				brands.put(item.id, item);
				break;
			case "promotion":
				item.id = Integer.parseInt(f[1]);
				item.name = f[2];
				item.body = f[3];
				item.start = f[4];
				item.end = f[5];
				item.views = Integer.parseInt(f[6]);
				item.image = f[7];
				item.group = Integer.parseInt(f[8]);
				item.country = Integer.parseInt(f[9]);
				item.link = f[10];
				promotions.put(item.id, item);
				break;
			case "location":
				item.group = Integer.parseInt(f[1]);
				item.name = f[2];
				item.body = f[3];
				item.latitude = Double.parseDouble(f[4]);
				item.longitude = Double.parseDouble(f[5]);
				locations.add(item);
				break;
			case "user":
				User user = new User();
				user.id = f[1];
				user.name = f[2];
				user.email = f[3];
				user.mobile = f[4];
				user.password = f[5];
				user.countries.addAll(ids(f[6]));
				users.put(user.id, user);
				break;
			default:
				throw new IOException("Unknown catalogue line: " + line);
			}
		}
		in.close();
	}

	/** Starts the service on 127.0.0.1 and the given port; 0 takes a free one. */
	public static DealsService start(int port) throws IOException {
		DealsService service = new DealsService();
		service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		service.server.createContext("/", service);
		service.server.start();
		return service;
	}

	/** The address WebServices posts to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		DealsService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Deals service stand-in at " + service.url());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			InputStream image = DealsService.class.getResourceAsStream("images/" + path.substring(8));
			if (image == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				send(exchange, 200, readAll(image));
			}
			exchange.close();
			return;
		}
		String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction"))
				.replace("\"", "");
		String op = action.startsWith(NS) ? action.substring(NS.length()) : action;
		String reply;
		int status = 200;
		try {
			Map<String, String> p = parameters(readAll(exchange.getRequestBody()));
			String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
			String result = answer(op, p, images);
			if (result == null) {
				status = 500;
				reply = fault("Server did not recognize the value of HTTP Header SOAPAction: " + action);
			} else {
				reply = envelope("<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + result
						+ "</" + op + "Result></" + op + "Response>");
			}
		} catch (Exception e) {
			status = 500;
			reply = fault(String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		send(exchange, status, reply.getBytes("UTF-8"));
		exchange.close();
	}

	/**
	 * The operation's result, XML-escaped; null for an unknown operation.
	 */
	String answer(String op, Map<String, String> p, String images) {
		User user = users.get(p.get("UserId"));
		switch (op) {
		case "ValidateUser":
			for (User u : users.values()) {
				if (u.email.equalsIgnoreCase(p.get("userName")) && u.password.equals(p.get("Password"))) {
					return u.id;
				}
			}
			return "";
		case "RegisterUserWithCountries":
			return register(p);
		case "GetCountries":
			return list("Country", countries.values(), user == null ? null : user.countries, images);
		case "SubscribeToCountries": {
			User u = users.get(p.get("userId"));
			if (u == null) return "false";
			u.countries.clear();
			u.countries.addAll(ids(p.get("countryIds")));
			return "true";
		}
		case "GetCategories":
			return list("Category", categories.values(), null, images);
		case "GetUserCategories":
			return list("Category", categories.values(), user == null ? null : user.categories, images);
		case "GetCategoryBrands": {
			List<Item> inCategory = new ArrayList<Item>();
			for (Item brand : brands.values()) {
				if (brand.group == number(p.get("CategoryId"))) inCategory.add(brand);
			}
			return list("Brand", inCategory, user == null ? null : user.brands, images);
		}
		case "SubscribeToCategory":
			return toggle(user == null ? null : user.categories, number(p.get("CategoryId")));
		case "SubscribeToBrand":
			return toggle(user == null ? null : user.brands, number(p.get("BrandId")));
		case "GetNewestPromotionsByCountries":
		case "GetTopReviewedPromotionsByCountries":
		case "GetCategoryPromotionsByCountries":
		case "GetNewestPromotionsByUserId":
		case "GetTopReviewedPromotionsByUserId":
		case "GetCategoryPromotionsByUserId": {
			List<Item> found = new ArrayList<Item>();
			Set<Integer> inCountries = op.endsWith("ByUserId")
					? (user == null ? new LinkedHashSet<Integer>() : user.countries)
					: ids(p.get("Countries"));
			for (Item promotion : promotions.values()) {
				Item brand = brands.get(promotion.group);
				if (!inCountries.contains(promotion.country)) continue;
				if (op.startsWith("GetCategory") && brand.group != number(p.get("CategoryId"))) continue;
				if (op.endsWith("ByUserId") && !(user.categories.isEmpty() && user.brands.isEmpty())
						&& !user.categories.contains(brand.group) && !user.brands.contains(brand.id)) continue;
				found.add(promotion);
			}
			sort(found, op.startsWith("GetTopReviewed"));
			int size = number(p.get("PageSize"));
			int from = Math.min(found.size(), number(p.get("PageIndex")) * size);
			return promotionList(found.subList(from, Math.min(found.size(), from + size)), images);
		}
		case "UpdatePromotionViews": {
			Item promotion = promotions.get(number(p.get("PromotionId")));
			if (promotion == null) return "0";
			return String.valueOf(++promotion.views);
		}
		case "GetPromotionsByLocation":
			return promotionList(near(p), images);
		case "GetPromotionsCountByLocation":
			return String.valueOf(near(p).size());
		case "GetPromotionLocation": {
			StringBuilder xml = new StringBuilder();
			for (Item location : locations) {
				if (location.group != number(p.get("PromotionId"))) continue;
				xml.append("<Location>").append(field("Name", location.name))
						.append(field("Address", location.body))
						.append(field("Latitude", String.valueOf(location.latitude)))
						.append(field("Longitude", String.valueOf(location.longitude)))
						.append("</Location>");
			}
			return xml.toString();
		}
		case "GetPromotionsWithLocations": {
			List<Item> found = new ArrayList<Item>();
			for (Item location : locations) {
				Item promotion = promotions.get(location.group);
				if (!found.contains(promotion)) found.add(promotion);
			}
			return promotionList(found, images);
		}
		default:
			return null;
		}
	}

	private String register(Map<String, String> p) {
		String email = p.get("Email").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return "1";
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(email)) return "2";
		}
		if (p.get("Name").trim().isEmpty() || p.get("Mobile").trim().isEmpty()
				|| p.get("Password").isEmpty()) return "3";
		User user = new User();
		user.id = UUID.randomUUID().toString();
		user.name = p.get("Name").trim();
		user.email = email;
		user.mobile = p.get("Mobile").trim();
		user.password = p.get("Password");
		user.countries.addAll(ids(p.get("countryIds")));
		users.put(user.id, user);
		return user.id;
	}

	private static String toggle(Set<Integer> subscriptions, int id) {
		if (subscriptions == null) return "false";
		if (subscriptions.remove(id)) return "false";
		subscriptions.add(id);
		return "true";
	}

	/** Newest first by start date, or most viewed first; then by id. */
	private static void sort(List<Item> found, final boolean byViews) {
		Collections.sort(found, new Comparator<Item>() {
			public int compare(Item a, Item b) {
				int order = byViews ? Integer.compare(b.views, a.views) : b.start.compareTo(a.start);
				return order != 0 ? order : Integer.compare(b.id, a.id);
			}
		});
	}

	/** The promotions with a location within Distance km of the point, great-circle. */
	private List<Item> near(Map<String, String> p) {
		double lat = Double.parseDouble(p.get("Latitude"));
		double lon = Double.parseDouble(p.get("Longitude"));
		double distance = Double.parseDouble(p.get("Distance"));
		List<Item> found = new ArrayList<Item>();
		for (Item location : locations) {
			Item promotion = promotions.get(location.group);
			if (kilometres(lat, lon, location.latitude, location.longitude) <= distance
					&& !found.contains(promotion)) found.add(promotion);
		}
		return found;
	}

	static double kilometres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private String list(String tag, Iterable<Item> items, Set<Integer> subscribed, String images) {
		StringBuilder xml = new StringBuilder();
		for (Item item : items) {
			xml.append('<').append(tag).append('>').append(field("Id", String.valueOf(item.id)))
					.append(field("Name", item.name)).append(field("Logo", images + item.image))
					.append(field("Subscribed", String.valueOf(subscribed != null && subscribed.contains(item.id))))
					.append("</").append(tag).append('>');
		}
		return xml.toString();
	}

	private String promotionList(List<Item> found, String images) {
		StringBuilder xml = new StringBuilder();
		for (Item promotion : found) {
			Item brand = brands.get(promotion.group);
			xml.append("<Promotion>").append(field("Id", String.valueOf(promotion.id)))
					.append(field("PromoTitle", promotion.name)).append(field("PromoBody", promotion.body))
					.append(field("EndDate", promotion.end)).append(field("Logo", images + promotion.image))
					.append(field("LogoBrand", images + brand.image)).append(field("Company", brand.name))
					.append(field("PromoLink", promotion.link)).append("</Promotion>");
		}
		return xml.toString();
	}

	/** Country ids as the app stores them, like "[1, 3]"; "" and "[]" name none. */
	static Set<Integer> ids(String text) {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (String id : String.valueOf(text).replaceAll("[\\[\\]\\s]|null", "").split(",")) {
			if (!id.isEmpty()) ids.add(Integer.parseInt(id));
		}
		return ids;
	}

	private static int number(String text) {
		return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
	}

	/** The request's parameters by local name: the children of the body's one element. */
	private static Map<String, String> parameters(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
		Map<String, String> parameters = new HashMap<String, String>();
		Element request = (Element) envelope.getElementsByTagNameNS("*", "Body").item(0);
		for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element) parameters.put(c.getLocalName(), c.getTextContent());
				}
			}
		}
		return parameters;
	}

	private static String field(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
	}

	private static String fault(String message) {
		return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message)
				+ "</faultstring></soap:Fault>");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
