/*
 * Holds a result code, a description and a url string, each stored and returned unchanged.
 */
package com.c1.yqb.bean;

/**
 * 上传头像
 */
public class UploadUserAvatar {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null until setUrl runs; no format check is made on it.
	 */
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
