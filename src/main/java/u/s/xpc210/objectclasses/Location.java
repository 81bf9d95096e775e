/*
 * A named place with its address and coordinates, filled by XMLParser; it is a different type from
 * android.location.Location, which GPSTracker and the tests use.
 */
package u.s.xpc210.objectclasses;

/**
 * A place where a promotion is offered.
 */
public class Location {
	private String name, address;
	private double latitude, longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
