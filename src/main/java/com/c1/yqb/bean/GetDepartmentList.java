/*
 * Holds a result code and description plus a list of ResultEntity store records. Each record
 * gathers address, contact, merchant names, opening and booking days, several is-prefixed values,
 * a distance and a coordinate list. Every value is a string, so any comparison or arithmetic has
 * to parse it at the point of use.
 */
package com.c1.yqb.bean;

import java.util.List;

/**
 * 查询门店列表
 */
public class GetDepartmentList {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null until setResult is called; an empty list and an unset one are different states for
	 * callers.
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

	public static class ResultEntity {

		private String address;
		private String departmentName;
		private String linkMobile;
		private String departmentId;
		private String merId;
		private String linkMan;
		/**
		 * isTop, isDiabetes and isYibao are kept as strings, so any check on them compares text
		 * rather than booleans.
		 */
		private String isTop;
		private String openTime;
		private String merFullName;
		private String merNick;
		private String isDiabetes;
		private String isYibao;
		private String offDays;
		/**
		 * Distance is stored as a string with no unit or number format imposed by this class.
		 */
		private String distance;
		/**
		 * A list of strings with no length enforced here, so code reading a given index must check
		 * the size first.
		 */
		private List<String> coordinate;
		/**
		 * The booking window bounds are separate strings; nothing here checks that bookDayFrom
		 * comes before bookDayTo or that either is set.
		 */
		private String bookDayFrom;
		private String bookDayTo;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getDepartmentName() {
			return departmentName;
		}

		public void setDepartmentName(String departmentName) {
			this.departmentName = departmentName;
		}

		public String getLinkMobile() {
			return linkMobile;
		}

		public void setLinkMobile(String linkMobile) {
			this.linkMobile = linkMobile;
		}

		public String getDepartmentId() {
			return departmentId;
		}

		public void setDepartmentId(String departmentId) {
			this.departmentId = departmentId;
		}

		public String getMerId() {
			return merId;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public String getLinkMan() {
			return linkMan;
		}

		public void setLinkMan(String linkMan) {
			this.linkMan = linkMan;
		}

		public String getIsTop() {
			return isTop;
		}

		public void setIsTop(String isTop) {
			this.isTop = isTop;
		}

		public String getOpenTime() {
			return openTime;
		}

		public void setOpenTime(String openTime) {
			this.openTime = openTime;
		}

		public String getMerFullName() {
			return merFullName;
		}

		public void setMerFullName(String merFullName) {
			this.merFullName = merFullName;
		}

		public String getMerNick() {
			return merNick;
		}

		public void setMerNick(String merNick) {
			this.merNick = merNick;
		}

		public String getIsDiabetes() {
			return isDiabetes;
		}

		public void setIsDiabetes(String isDiabetes) {
			this.isDiabetes = isDiabetes;
		}

		public String getIsYibao() {
			return isYibao;
		}

		public void setIsYibao(String isYibao) {
			this.isYibao = isYibao;
		}

		public String getOffDays() {
			return offDays;
		}

		public void setOffDays(String offDays) {
			this.offDays = offDays;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public List<String> getCoordinate() {
			return coordinate;
		}

		public void setCoordinate(List<String> coordinate) {
			this.coordinate = coordinate;
		}

		public String getBookDayFrom() {
			return bookDayFrom;
		}

		public void setBookDayFrom(String bookDayFrom) {
			this.bookDayFrom = bookDayFrom;
		}

		public String getBookDayTo() {
			return bookDayTo;
		}

		public void setBookDayTo(String bookDayTo) {
			this.bookDayTo = bookDayTo;
		}
	}
}
