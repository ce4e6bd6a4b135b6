// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: the address parts of one fix.
package com.baidu.location;

public class BDLocation {

	private final String city, province, district;

	BDLocation(String city, String province, String district) {
		this.city = city;
		this.province = province;
		this.district = district;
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
}
