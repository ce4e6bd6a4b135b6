/*
 * Holds one account entry of six String fields with plain accessors. It overrides toString but not
 * equals or hashCode, so two instances with identical fields are equal only when they are the same
 * object.
 */
package com.c1.yqb.bean;

public class GetSmallFreeAccount_AccountList {
	
	private String accId;
	private String accName;
	private String avaBal;
	private String accBisType;
	private String sfpFlag;
	/**
	 * Stored as a String, so any ordering by this value is textual unless the caller parses it
	 * first.
	 */
	private String accPayOrder;
	
	public String getAccId() {
		return accId;
	}
	public void setAccId(String accId) {
		this.accId = accId;
	}
	public String getAccName() {
		return accName;
	}
	public void setAccName(String accName) {
		this.accName = accName;
	}
	public String getAvaBal() {
		return avaBal;
	}
	public void setAvaBal(String avaBal) {
		this.avaBal = avaBal;
	}
	public String getAccBisType() {
		return accBisType;
	}
	public void setAccBisType(String accBisType) {
		this.accBisType = accBisType;
	}
	public String getSfpFlag() {
		return sfpFlag;
	}
	public void setSfpFlag(String sfpFlag) {
		this.sfpFlag = sfpFlag;
	}
	public String getAccPayOrder() {
		return accPayOrder;
	}
	public void setAccPayOrder(String accPayOrder) {
		this.accPayOrder = accPayOrder;
	}
	/**
	 * Lists all six fields in declaration order; a field added later appears here only if it is
	 * added to this string by hand.
	 */
	@Override
	public String toString() {
		return "GetSmallFreeAccount_AccountList [accId=" + accId + ", accName="
				+ accName + ", avaBal=" + avaBal + ", accBisType=" + accBisType
				+ ", sfpFlag=" + sfpFlag + ", accPayOrder=" + accPayOrder + "]";
	}

	

	
}
