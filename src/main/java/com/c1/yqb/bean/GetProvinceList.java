/*
 * Holds a province list response: a result code and description plus the provinces as ResultEntity
 * objects, with no paging fields, unlike the paged list holders in this package. Accessors store
 * and return values without checks.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetProvinceList {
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
	 * One province entry of four Strings; spellFull and spellSimple are stored independently of
	 * provinceName, so nothing keeps the three in step when one is changed.
	 */
	public static class ResultEntity {
		private String provinceId;
		private String provinceName;
		private String spellFull;
		private String spellSimple;
		
		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}
		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
		public void setSpellFull(String spellFull) {
			this.spellFull = spellFull;
		}
		public void setSpellSimple(String spellSimple) {
			this.spellSimple = spellSimple;
		}
		public String getProvinceId() {
			return provinceId;
		}
		public String getProvinceName() {
			return provinceName;
		}
		public String getSpellFull() {
			return spellFull;
		}
		public String getSpellSimple() {
			return spellSimple;
		}
		
	}
}
