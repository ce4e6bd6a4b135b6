/*
 * Holds only a result code and a description as strings, with accessors that assign and return
 * them unchanged.
 */
package com.c1.yqb.bean;

/**
 * 注册
 */
public class Register {

	private String resultCode;
	private String resultDesc;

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
}
