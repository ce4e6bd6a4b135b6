/*
 * Holds a result code, a description and a list of GetUserAccountList_AccInfoList entries, each
 * stored and returned unchanged by its accessor.
 */
package com.c1.yqb.bean;

import java.util.List;

/**
 * 查询用户可用账户
 */
public class GetUserAccountList {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null rather than empty until setAccInfoList is called, so callers must check before
	 * iterating.
	 */
	private List<GetUserAccountList_AccInfoList> accInfoList;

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

	public List<GetUserAccountList_AccInfoList> getAccInfoList() {
		return accInfoList;
	}

	public void setAccInfoList(List<GetUserAccountList_AccInfoList> accInfoList) {
		this.accInfoList = accInfoList;
	}
}
