/*
 * Holds one page of a merchant list response: a result code and description, the page number and
 * page count, and the merchants as ResultEntity objects. Every member is a direct field accessor
 * with no validation, so nulls and default values pass through unchanged.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetMerchantList {
	private String resultCode;
	/**
	 * pageCount and pageNo read as 0 when never set.
	 */
	private int pageCount;
	private String resultDesc;
	private int pageNo;
	private List<ResultEntity> result;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public int getPageNo() {
		return pageNo;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	/**
	 * One merchant entry with every field kept as a String, including flags such as isVip and
	 * isBook, whose values the caller must interpret.
	 */
	public static class ResultEntity {
		private String merId;
		/**
		 * Named merNickName here, while the item and department entries in this package use
		 * merNick, so code copying between those types must map the names by hand.
		 */
		private String merNickName;
		private String merFullName;
		private String merBusiName;
		private String merType;
		/**
		 * Only stored; nothing in this class resolves parentMerId to another entry or checks that
		 * it differs from merId.
		 */
		private String parentMerId;
		private String cityId;
		private String linkMobile;
		private String url; 
		private String comment;
		private String isVip;
		private String isBook;
		private String merLogo;
		
		/**
		 * merPics and merLogo are each a single String, not a list.
		 */
		private String merPics;
		public String getMerPics() {
			return merPics;
		}

		public void setMerPics(String merPics) {
			this.merPics = merPics;
		}

		public String getMerLogo() {
			return merLogo;
		}

		public void setMerLogo(String merLogo) {
			this.merLogo = merLogo;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public void setMerNickName(String merNickName) {
			this.merNickName = merNickName;
		}

		public void setMerFullName(String merFullName) {
			this.merFullName = merFullName;
		}

		public void setMerBusiName(String merBusiName) {
			this.merBusiName = merBusiName;
		}

		public void setMerType(String merType) {
			this.merType = merType;
		}

		public void setParentMerId(String parentMerId) {
			this.parentMerId = parentMerId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public void setLinkMobile(String linkMobile) {
			this.linkMobile = linkMobile;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setIsVip(String isVip) {
			this.isVip = isVip;
		}

		public void setIsBook(String isBook) {
			this.isBook = isBook;
		}

		public String getMerId() {
			return merId;
		}

		public String getMerNickName() {
			return merNickName;
		}

		public String getMerFullName() {
			return merFullName;
		}

		public String getMerBusiName() {
			return merBusiName;
		}

		public String getMerType() {
			return merType;
		}

		public String getParentMerId() {
			return parentMerId;
		}

		public String getCityId() {
			return cityId;
		}

		public String getLinkMobile() {
			return linkMobile;
		}

		public String getUrl() {
			return url;
		}

		public String getComment() {
			return comment;
		}

		public String getIsVip() {
			return isVip;
		}

		public String getIsBook() {
			return isBook;
		}

	}
}
