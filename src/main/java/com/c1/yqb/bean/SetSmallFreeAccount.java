/*
 * Bundles the inputs for a small-amount free-payment setting: a token, the user's payment
 * password, a flag and two amount limits. All of them are kept as unparsed strings behind plain
 * getters and setters.
 */
package com.c1.yqb.bean;

public class SetSmallFreeAccount {

	private String tokenId;

	private String userPayPwd;

	private String sfpFlag;

	private String dailySfpAmt;

	private String timelySfpAmt;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getUserPayPwd() {
		return userPayPwd;
	}

	public void setUserPayPwd(String userPayPwd) {
		this.userPayPwd = userPayPwd;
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

	@Override
	public String toString() {
		// Prints all five fields, userPayPwd among them, with null fields shown as null.
		return "SetSmallFreeAccount [tokenId=" + tokenId + ", userPayPwd=" + userPayPwd + ", sfpFlag=" + sfpFlag + ", dailySfpAmt=" + dailySfpAmt + ", timelySfpAmt=" + timelySfpAmt +
				"]";
	}

}
