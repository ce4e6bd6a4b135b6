/*
 * Holds a result code, a description and two strings, isExist and isValid, with accessors that
 * only assign and return.
 */
package com.c1.yqb.bean;

/**
 * 验证手机号
 */
public class ValidMobile {

	private String resultCode;
	private String resultDesc;
	/**
	 * isExist and isValid are strings, not booleans, so checks on them compare text.
	 */
	private String isExist;
	private String isValid;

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

	public String getIsExist() {
		return isExist;
	}

	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
}
