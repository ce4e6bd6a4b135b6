/*
 * One entry held as seven strings, accId, cardNo, accNoBinName, avaBal, validEndDate and two logo
 * values, each stored and returned unchanged by its accessor.
 */
package com.c1.yqb.bean;

/**
 * 用户保单
 */
public class GetUserPolicyListPolicyInfoList {

	private String accId;
	private String cardNo;
	private String accNoBinName;
	/**
	 * avaBal is kept as text, so sums or comparisons need parsing at the point of use; nothing
	 * here fixes its format.
	 */
	private String avaBal;
	/**
	 * validEndDate is a plain string with no date parsing or validation here.
	 */
	private String validEndDate;
	private String issrLogo;
	private String companyLogo;

	public String getAccId() {
		return accId;
	}

	public void setAccId(String accId) {
		this.accId = accId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getAccNoBinName() {
		return accNoBinName;
	}

	public void setAccNoBinName(String accNoBinName) {
		this.accNoBinName = accNoBinName;
	}

	public String getAvaBal() {
		return avaBal;
	}

	public void setAvaBal(String avaBal) {
		this.avaBal = avaBal;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public String getIssrLogo() {
		return issrLogo;
	}

	public void setIssrLogo(String issrLogo) {
		this.issrLogo = issrLogo;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}
}
