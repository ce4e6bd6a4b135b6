/*
 * Holds one page of a list response: a result code and description, the page number and page
 * count, and the entries of that page as ResultEntity objects. Every member is a plain field with
 * a setter and getter and no checks, so values are stored exactly as given, including null.
 * Nothing here reads resultCode, so a caller must test it before relying on result.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetMerItemDepList {
	private String resultCode;
	private String resultDesc;
	/**
	 * pageNo and pageCount are plain ints that read as 0 when never set, so a 0 here cannot be
	 * told apart from a value that was never supplied.
	 */
	private int pageNo;
	private int pageCount;
	/**
	 * Null until setResult is called; the list is stored by reference, so later changes to the
	 * caller's list show through getResult.
	 */
	private List<ResultEntity> result;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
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

	public int getPageNo() {
		return pageNo;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	/**
	 * One entry of the page, with every scalar field kept as a String, so flags such as isTop and
	 * values such as distance must be parsed by the caller, and a malformed string only surfaces
	 * at that point.
	 */
	public static class ResultEntity {
		private String address;
		private String departmentName;
		private String linkMobile;
		private String departmentId;
		private String merId;
		private String linkMan;
		private String isTop;
		private String openTime;
		private String merFullName;
		private String merNick;
		private String isDiabetes;
		private String isYibao;
		private String offDays;
		/**
		 * Kept as text, not a number, so sorting entries by this value with String comparison puts
		 * "10" before "9".
		 */
		private String distance;
		/**
		 * A list of strings with no size or format check; nothing in this class fixes how many
		 * elements it holds or what each element means.
		 */
		private List<String> coordinate;
		/**
		 * bookDayFrom and bookDayTo are stored independently; nothing here checks that one is not
		 * after the other.
		 */
		private String bookDayFrom;
		private String bookDayTo;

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

		public void setDepartmentId(String departmentId) {
			this.departmentId = departmentId;
		}

		public void setDepartmentName(String departmentName) {
			this.departmentName = departmentName;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public void setIsYibao(String isYibao) {
			this.isYibao = isYibao;
		}

		public void setIsDiabetes(String isDiabetes) {
			this.isDiabetes = isDiabetes;
		}

		public void setOpenTime(String openTime) {
			this.openTime = openTime;
		}

		public void setIsTop(String isTop) {
			this.isTop = isTop;
		}

		public void setLinkMobile(String linkMobile) {
			this.linkMobile = linkMobile;
		}

		public void setLinkMan(String linkMan) {
			this.linkMan = linkMan;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public void setMerNick(String merNick) {
			this.merNick = merNick;
		}

		public void setMerFullName(String merFullName) {
			this.merFullName = merFullName;
		}

		public void setOffDays(String offDays) {
			this.offDays = offDays;
		}

		public void setCoordinate(List<String> coordinate) {
			this.coordinate = coordinate;
		}

		public String getDepartmentId() {
			return departmentId;
		}

		public String getDepartmentName() {
			return departmentName;
		}

		public String getAddress() {
			return address;
		}

		public String getDistance() {
			return distance;
		}

		public String getIsYibao() {
			return isYibao;
		}

		public String getIsDiabetes() {
			return isDiabetes;
		}

		public String getOpenTime() {
			return openTime;
		}

		public String getIsTop() {
			return isTop;
		}

		public String getLinkMobile() {
			return linkMobile;
		}

		public String getLinkMan() {
			return linkMan;
		}

		public String getMerId() {
			return merId;
		}

		public String getMerNick() {
			return merNick;
		}

		public String getMerFullName() {
			return merFullName;
		}

		public String getOffDays() {
			return offDays;
		}

		public List<String> getCoordinate() {
			return coordinate;
		}

	}
}
