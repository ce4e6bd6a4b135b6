/*
 * Holds a user address list response: a result code and description plus the addresses as
 * ResultEntity objects, with no paging fields. Accessors store and return values without checks or
 * copies.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetUserAddressList {
	private String resultCode;
	private String resultDesc;
	private List<ResultEntity> result;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	/**
	 * One address entry; userId and version are typed as Object while all the other fields are
	 * Strings, so those two accept any value and must be cast by the caller.
	 */
	public static class ResultEntity {
		private Object userId;
		private String addressId;
		private String conName;
		private String conPhone;
		/**
		 * addressShow and addressFull are stored independently of provinceName, cityName and the
		 * ids, so setting one does not update the others.
		 */
		private String addressShow;
		private String provinceId;
		private String provinceName;
		private String cityId;
		private String cityName;
		private String zip;
		private String addressFull;
		/**
		 * Kept as a String, so the caller decides which value marks the default address; nothing
		 * here ensures that only one entry in the list is marked.
		 */
		private String isDefault;
		/**
		 * version is only stored and returned; nothing in this class compares or increments it.
		 */
		private Object version;
		
		
		public void setUserId(Object userId) {
			this.userId = userId;
		}

		public void setAddressId(String addressId) {
			this.addressId = addressId;
		}

		public void setConName(String conName) {
			this.conName = conName;
		}

		public void setConPhone(String conPhone) {
			this.conPhone = conPhone;
		}

		public void setAddressShow(String addressShow) {
			this.addressShow = addressShow;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setZip(String zip) {
			this.zip = zip;
		}

		public void setAddressFull(String addressFull) {
			this.addressFull = addressFull;
		}

		public void setIsDefault(String isDefault) {
			this.isDefault = isDefault;
		}

		public void setVersion(Object version) {
			this.version = version;
		}

		public Object getUserId() {
			return userId;
		}

		public String getAddressId() {
			return addressId;
		}

		public String getConName() {
			return conName;
		}

		public String getConPhone() {
			return conPhone;
		}

		public String getAddressShow() {
			return addressShow;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public String getProvinceName() {
			return provinceName;
		}

		public String getCityId() {
			return cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public String getZip() {
			return zip;
		}

		public String getAddressFull() {
			return addressFull;
		}

		public String getIsDefault() {
			return isDefault;
		}

		public Object getVersion() {
			return version;
		}

	}
}
