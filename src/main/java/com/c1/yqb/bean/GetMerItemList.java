/*
 * Holds one page of an item list response: the page count and page number, a result code and
 * description, and the entries as ResultEntity objects. It follows the same layout as the other
 * paged list holders in this package; only the field order differs, which has no effect because
 * all access goes through named getters and setters. No member validates or converts any value.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetMerItemList {
	/**
	 * Both counters are ints that read as 0 until their setters are called.
	 */
	private int pageCount;
	private int pageNo;
	private String resultCode;
	private String resultDesc;
	private List<ResultEntity> result;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageNo() {
		return pageNo;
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
	 * One item entry; most fields are Strings, so price, showPrice and updTime are text the caller
	 * must parse, while resv1 and resv2 accept any object or null.
	 */
	public static class ResultEntity {
		private String systemId;
		private String merId;
		private String merItemId;
		private String itemId;
		private String itemName;
		private String price;
		private String isDis;
		private String updTime;
		/**
		 * Typed as Object rather than String, so code reading resv1 or resv2 must check the
		 * runtime type before casting.
		 */
		private Object resv1;
		private Object resv2;
		private String std;
		private String itemDetail;
		private String unit;
		private String itemType;
		private String merNick;
		private String itemShortDetail;
		private String itemLogo;
		/**
		 * itemPics is a single String rather than a list, so any splitting into several values is
		 * left to the caller.
		 */
		private String itemPics;

		/**
		 * showPrice and price are separate fields with no link between them; setting one leaves
		 * the other unchanged.
		 */
		private String showPrice;
		/**
		 * Spelled merFullname with a lowercase n, so its accessors are getMerFullname and
		 * setMerFullname, unlike getMerFullName in GetMerItemDepList.ResultEntity; code that maps
		 * fields by name must use this exact spelling.
		 */
		private String merFullname; 
		

		public String getMerFullname() {
			return merFullname;
		}

		public void setMerFullname(String merFullname) {
			this.merFullname = merFullname;
		}

		public String getShowPrice() {
			return showPrice;
		}

		public void setShowPrice(String showPrice) {
			this.showPrice = showPrice;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getItemType() {
			return itemType;
		}

		public void setItemType(String itemType) {
			this.itemType = itemType;
		}

		public String getItemShortDetail() {
			return itemShortDetail;
		}

		public void setItemShortDetail(String itemShortDetail) {
			this.itemShortDetail = itemShortDetail;
		}

		public String getMerNick() {
			return merNick;
		}

		public void setMerNick(String merNick) {
			this.merNick = merNick;
		}

		public void setSystemId(String systemId) {
			this.systemId = systemId;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public void setMerItemId(String merItemId) {
			this.merItemId = merItemId;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setIsDis(String isDis) {
			this.isDis = isDis;
		}

		public void setUpdTime(String updTime) {
			this.updTime = updTime;
		}

		public void setResv1(Object resv1) {
			this.resv1 = resv1;
		}

		public void setResv2(Object resv2) {
			this.resv2 = resv2;
		}

		public void setStd(String std) {
			this.std = std;
		}

		public void setItemDetail(String itemDetail) {
			this.itemDetail = itemDetail;
		}

		public void setItemLogo(String itemLogo) {
			this.itemLogo = itemLogo;
		}

		public void setItemPics(String itemPics) {
			this.itemPics = itemPics;
		}

		public String getSystemId() {
			return systemId;
		}

		public String getMerId() {
			return merId;
		}

		public String getMerItemId() {
			return merItemId;
		}

		public String getItemId() {
			return itemId;
		}

		public String getItemName() {
			return itemName;
		}

		public String getPrice() {
			return price;
		}

		public String getIsDis() {
			return isDis;
		}

		public String getUpdTime() {
			return updTime;
		}

		public Object getResv1() {
			return resv1;
		}

		public Object getResv2() {
			return resv2;
		}

		public String getStd() {
			return std;
		}

		public String getItemDetail() {
			return itemDetail;
		}

		public String getItemLogo() {
			return itemLogo;
		}

		public String getItemPics() {
			return itemPics;
		}

	}
}
