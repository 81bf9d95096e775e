/*
 * Holds one category, brand or, through Country, country row with the user's subscription flag;
 * name and logo stay null until set, and XMLParser sets them to "" when a field is missing.
 */
package u.s.xpc210.objectclasses;

/**
 * A category or a brand, with the user's subscription to it.
 */
public class CategoryPromotions {
	private int id;
	private String name, logo;
	private boolean subscribed;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public boolean getSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}
}
