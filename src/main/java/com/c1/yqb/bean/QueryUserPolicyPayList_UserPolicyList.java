/*
 * Plain holder for one entry of a user's policy payment list: seven string fields, each with a
 * getter and setter that do no checks, plus a toString that prints them all. Amounts such as
 * policyPayAmt and ordAmt stay strings, so any arithmetic needs the caller to parse them first.
 */
package com.c1.yqb.bean;

public class QueryUserPolicyPayList_UserPolicyList {
	private String ordId;
	private String issrName;
	private String policyPayFinTime;
	private String policyPayAmt;
	private String ordAmt;
	private String policyPayType;
	private String policyPayRefStat;

	public String getOrdId() {
		return ordId;
	}

	public void setOrdId(String ordId) {
		this.ordId = ordId;
	}

	public String getIssrName() {
		return issrName;
	}

	public void setIssrName(String issrName) {
		this.issrName = issrName;
	}

	public String getPolicyPayFinTime() {
		return policyPayFinTime;
	}

	public void setPolicyPayFinTime(String policyPayFinTime) {
		this.policyPayFinTime = policyPayFinTime;
	}

	public String getPolicyPayAmt() {
		return policyPayAmt;
	}

	public void setPolicyPayAmt(String policyPayAmt) {
		this.policyPayAmt = policyPayAmt;
	}

	// 订单金额
	public String getOrdAmt() {
		return ordAmt;
	}

	public void setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
	}

	// 支付方式
	public String getPolicyPayType() {
		return policyPayType;
	}

	public void setPolicyPayType(String policyPayType) {
		this.policyPayType = policyPayType;
	}

	// 退款状态
	public String getPolicyPayRefStat() {
		return policyPayRefStat;
	}

	public void setPolicyPayRefStat(String policyPayRefStat) {
		this.policyPayRefStat = policyPayRefStat;
	}

	@Override
	public String toString() {
		// Prints every field by name, with null fields shown as the text null, which makes one
		// entry readable in a single log line.
		return "QueryUserPolicyPayList_UserPolicyList [ordId=" + ordId + ", issrName=" + issrName + ", policyPayFinTime=" + policyPayFinTime + ", policyPayAmt=" + policyPayAmt +
				", ordAmt=" + ordAmt + ", policyPayType=" + policyPayType + ", policyPayRefStat=" + policyPayRefStat + "]";
	}

}
