/*
 * Holds a result code, a description and bookMobile, all strings that the accessors store and
 * return unchanged.
 */
package com.c1.yqb.bean;

/**
 * 预约申请
 */
public class SubsApply {

	private String resultCode;
	private String resultDesc;
	/**
	 * bookMobile is plain text with no format check here.
	 */
	private String bookMobile;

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

	public String getBookMobile() {
		return bookMobile;
	}

	public void setBookMobile(String bookMobile) {
		this.bookMobile = bookMobile;
	}
}
