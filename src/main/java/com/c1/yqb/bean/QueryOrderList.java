/*
 * Holds a result code, a description and a list of QueryOrderListOrdInfoList entries, with
 * accessors that only assign and return.
 */
package com.c1.yqb.bean;

import java.util.List;

/**
 * 交易记录列表
 */
public class QueryOrderList {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null rather than empty until setOrdInfoList is called, so callers must check before
	 * iterating.
	 */
	private List<QueryOrderListOrdInfoList> ordInfoList;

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

	public List<QueryOrderListOrdInfoList> getOrdInfoList() {
		return ordInfoList;
	}

	public void setOrdInfoList(List<QueryOrderListOrdInfoList> ordInfoList) {
		this.ordInfoList = ordInfoList;
	}
}
