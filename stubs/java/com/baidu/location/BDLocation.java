// Stands in for Baidu's location result (com.baidu.location.BDLocation): a plain data class.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final float direction;

	public BDLocation(double latitude, double longitude, String city, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.direction = direction;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	/** The heading in degrees. */
	public float getDerect() {
		return direction;
	}
}
