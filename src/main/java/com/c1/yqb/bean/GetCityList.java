/*
 * Holds a result code and description plus a list of ResultEntity city records, each with ids, a
 * name, baiduCityCode and two spell strings, all plain strings that the accessors store and return
 * unchanged.
 */
package com.c1.yqb.bean;

import java.util.List;

/**
 * 查询城市列表
 */
public class GetCityList {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null, not empty, until setResult is called, so callers iterating it must check first.
	 */
	private List<ResultEntity> result;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	/**
	 * Static nested record; provinceId is just another string here, and nothing ties it to any
	 * province object or checks that it matches a real entry.
	 */
	public static class ResultEntity {

		private String cityId;
		private String cityName;
		private String provinceId;
		private String baiduCityCode;
		private String spellFull;
		private String spellSimple;

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public String getBaiduCityCode() {
			return baiduCityCode;
		}

		public void setBaiduCityCode(String baiduCityCode) {
			this.baiduCityCode = baiduCityCode;
		}

		public String getSpellFull() {
			return spellFull;
		}

		public void setSpellFull(String spellFull) {
			this.spellFull = spellFull;
		}

		public String getSpellSimple() {
			return spellSimple;
		}

		public void setSpellSimple(String spellSimple) {
			this.spellSimple = spellSimple;
		}
	}
}
