/*
 * Holds a login result as strings: result code and description, tokenId, pinKey, barcodeKey,
 * mobile, userAvatar and two is-prefixed values. Being Serializable, a whole instance can be put
 * into an Intent or Bundle extra or written to an object stream.
 */
package com.c1.yqb.bean;

import java.io.Serializable;

/**
 * 登录
 */
public class Login implements Serializable {

	/**
	 * Fixed version id; serialized forms stay loadable across compatible field changes only while
	 * this value is kept, with added fields read back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String resultDesc;
	private String tokenId;
	private String pinKey;
	private String barcodeKey;
	private String mobile;
	private String userAvatar;
	/**
	 * isSetPayPwd and isBindedAccount are strings, not booleans, so checks on them compare text.
	 */
	private String isSetPayPwd;
	private String isBindedAccount;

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

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getPinKey() {
		return pinKey;
	}

	public void setPinKey(String pinKey) {
		this.pinKey = pinKey;
	}

	public String getBarcodeKey() {
		return barcodeKey;
	}

	public void setBarcodeKey(String barcodeKey) {
		this.barcodeKey = barcodeKey;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getIsSetPayPwd() {
		return isSetPayPwd;
	}

	public void setIsSetPayPwd(String isSetPayPwd) {
		this.isSetPayPwd = isSetPayPwd;
	}

	public String getIsBindedAccount() {
		return isBindedAccount;
	}

	public void setIsBindedAccount(String isBindedAccount) {
		this.isBindedAccount = isBindedAccount;
	}
}
