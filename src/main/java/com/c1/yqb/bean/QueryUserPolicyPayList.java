/*
 * Holds a result code, a description and a list of QueryUserPolicyPayList_UserPolicyList entries,
 * with accessors that only assign and return.
 */
package com.c1.yqb.bean;

import java.util.List;

/**
 * 理赔记录列表
 */
public class QueryUserPolicyPayList {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null rather than empty until setPolicyPayList is called, so callers must check before
	 * iterating.
	 */
	private List<QueryUserPolicyPayList_UserPolicyList> policyPayList;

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

	public List<QueryUserPolicyPayList_UserPolicyList> getPolicyPayList() {
		return policyPayList;
	}

	public void setPolicyPayList(List<QueryUserPolicyPayList_UserPolicyList> policyPayList) {
		this.policyPayList = policyPayList;
	}
}
