/*
 * Holds a single response made of a result code and description, the sfpFlag value and two
 * amounts, all kept as Strings that the caller must parse. The accessors store values unchanged,
 * and toString lists all five fields in declaration order.
 */
package com.c1.yqb.bean;

public class GetSmallFreeAccount {
	 private String resultCode;
	 private String resultDesc;
	 private String sfpFlag;
	 private String dailySfpAmt;
	 private String timelySfpAmt;
	 
	 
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
	public String getSfpFlag() {
		return sfpFlag;
	}
	public void setSfpFlag(String sfpFlag) {
		this.sfpFlag = sfpFlag;
	}
	public String getDailySfpAmt() {
		return dailySfpAmt;
	}
	public void setDailySfpAmt(String dailySfpAmt) {
		this.dailySfpAmt = dailySfpAmt;
	}
	public String getTimelySfpAmt() {
		return timelySfpAmt;
	}
	public void setTimelySfpAmt(String timelySfpAmt) {
		this.timelySfpAmt = timelySfpAmt;
	}
	/**
	 * A null field prints as the text "null", because string concatenation converts a null
	 * reference that way.
	 */
	@Override
	public String toString() {
		return "GetSmallFreeAccount [resultCode=" + resultCode + ", resultDesc="
				+ resultDesc + ", sfpFlag=" + sfpFlag + ", dailySfpAmt="
				+ dailySfpAmt + ", timelySfpAmt=" + timelySfpAmt + "]";
	}
	 
	 

	
}
