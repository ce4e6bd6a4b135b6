// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: the address parts and coordinates of one fix.
package com.baidu.location;

public class BDLocation {

	private final String city, province, district;
	private final double longitude, latitude;

	BDLocation(String city, String province, String district, double longitude, double latitude) {
		this.city = city;
		this.province = province;
		this.district = district;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
