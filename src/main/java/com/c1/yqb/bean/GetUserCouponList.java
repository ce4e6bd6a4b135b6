/*
 * Holds one page of a user's coupon list: a result code and description, the current page number
 * and page count, and a list of ResultEntity records, each a flat set of coupon, merchant and item
 * strings. Both classes only store and return values through setters and getters. Nothing here
 * validates, converts or derives anything, so dates, prices and flags stay as the strings they
 * were set to.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetUserCouponList {

	private String resultCode;
	private String resultDesc;
	/**
	 * pageNo and pageCount are primitives, so they read as 0 until set, while every String and the
	 * list read as null until set.
	 */
	private int pageNo;
	private int pageCount;

	/**
	 * The setter stores the caller's list reference and the getter returns that same reference, so
	 * changes made through either side are seen by both.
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
	 * Static nested, so a record can be created without an outer GetUserCouponList instance; it
	 * has only the default constructor, so every field starts null and is filled only through its
	 * setter.
	 */
	public static class ResultEntity {
		private String couponGenId;
		private String merId;
		private String merNick;
		private String merFullName;
		/**
		 * Kept as a String like every other field of the record; no numeric parsing happens here,
		 * so any arithmetic on a price must parse it where it is used.
		 */
		private String purchasePrice;
		private String userCouponStat;
		private String couponName;
		/**
		 * The start and end dates are separate strings with no check that the start comes before
		 * the end.
		 */
		private String validEndDate;
		private String validStartDate;
		private String couponPic;
		private String couponCode;
		private String couponType;
		private String couponDesc;
		private String itemId;
		private String itemPics;
		private String merType;
		private String couponPwd;
		private String isBook;

		public void setCouponGenId(String couponGenId) {
			this.couponGenId = couponGenId;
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

		public void setPurchasePrice(String purchasePrice) {
			this.purchasePrice = purchasePrice;
		}

		public void setUserCouponStat(String userCouponStat) {
			this.userCouponStat = userCouponStat;
		}

		public void setCouponName(String couponName) {
			this.couponName = couponName;
		}

		public void setValidEndDate(String validEndDate) {
			this.validEndDate = validEndDate;
		}

		public void setValidStartDate(String validStartDate) {
			this.validStartDate = validStartDate;
		}

		public void setCouponPic(String couponPic) {
			this.couponPic = couponPic;
		}

		public void setCouponCode(String couponCode) {
			this.couponCode = couponCode;
		}

		public void setCouponType(String couponType) {
			this.couponType = couponType;
		}

		public void setCouponDesc(String couponDesc) {
			this.couponDesc = couponDesc;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public void setItemPics(String itemPics) {
			this.itemPics = itemPics;
		}

		public void setMerType(String merType) {
			this.merType = merType;
		}

		public void setCouponPwd(String couponPwd) {
			this.couponPwd = couponPwd;
		}

		public void setIsBook(String isBook) {
			this.isBook = isBook;
		}

		public String getCouponGenId() {
			return couponGenId;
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

		public String getPurchasePrice() {
			return purchasePrice;
		}

		public String getUserCouponStat() {
			return userCouponStat;
		}

		public String getCouponName() {
			return couponName;
		}

		public String getValidEndDate() {
			return validEndDate;
		}

		public String getValidStartDate() {
			return validStartDate;
		}

		public String getCouponPic() {
			return couponPic;
		}

		public String getCouponCode() {
			return couponCode;
		}

		public String getCouponType() {
			return couponType;
		}

		public String getCouponDesc() {
			return couponDesc;
		}

		public String getItemId() {
			return itemId;
		}

		public String getItemPics() {
			return itemPics;
		}

		public String getMerType() {
			return merType;
		}

		public String getCouponPwd() {
			return couponPwd;
		}

		public String getIsBook() {
			return isBook;
		}
	}
}
