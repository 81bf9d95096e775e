/*
 * One promotion record as XMLParser.getPromotions fills it, each field copied from the reply's
 * child of the same name; the end date, logos and link stay as the reply's raw strings.
 */
package u.s.xpc210.objectclasses;

/**
 * One promotion as the service lists it.
 */
public class Promotion {
	private int id;
	/**
	 * Strings stay null until set; XMLParser stores "" for a field absent from the reply, and id 0
	 * when Id is missing or non-numeric.
	 */
	private String promoTitle, promoBody, endDate, logo, logoBrand, company, promoLink;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPromoTitle() {
		return promoTitle;
	}

	public void setPromoTitle(String promoTitle) {
		this.promoTitle = promoTitle;
	}

	public String getPromoBody() {
		return promoBody;
	}

	public void setPromoBody(String promoBody) {
		this.promoBody = promoBody;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogoBrand() {
		return logoBrand;
	}

	public void setLogoBrand(String logoBrand) {
		this.logoBrand = logoBrand;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPromoLink() {
		return promoLink;
	}

	public void setPromoLink(String promoLink) {
		this.promoLink = promoLink;
	}
}
