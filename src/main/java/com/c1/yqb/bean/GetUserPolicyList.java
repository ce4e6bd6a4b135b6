/*
 * Holds a result code, a description and a list of GetUserPolicyListPolicyInfoList entries; the
 * accessors only assign and return fields.
 */
package com.c1.yqb.bean;

import java.util.List;

/**
 * 查询用户保单列表
 */
public class GetUserPolicyList {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null rather than empty until setPolicyInfoList is called, so callers must check before
	 * iterating.
	 */
	private List<GetUserPolicyListPolicyInfoList> policyInfoList;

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

	public List<GetUserPolicyListPolicyInfoList> getPolicyInfoList() {
		return policyInfoList;
	}

	public void setPolicyInfoList(List<GetUserPolicyListPolicyInfoList> policyInfoList) {
		this.policyInfoList = policyInfoList;
	}
}
