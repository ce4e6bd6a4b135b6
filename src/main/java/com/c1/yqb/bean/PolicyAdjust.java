/*
 * Holds a result code, a description and adjustAmt, all strings assigned and returned unchanged.
 */
package com.c1.yqb.bean;

/**
 * 理算
 */
public class PolicyAdjust {

	private String resultCode;
	private String resultDesc;
	/**
	 * adjustAmt is text, so any arithmetic on it needs parsing first.
	 */
	private String adjustAmt;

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

	public String getAdjustAmt() {
		return adjustAmt;
	}

	public void setAdjustAmt(String adjustAmt) {
		this.adjustAmt = adjustAmt;
	}
}
