/*
 * Carries the detail of one policy payment: result code and description, merchant and order
 * identifiers, dates, card issuer, amounts, refund data, and a list of order-detail lines. Values
 * enter only through setters and leave through getters or toString. The class does no parsing, so
 * amounts and dates stay strings in the formats noted beside each field. The detail list uses the
 * same element type, QuerySingleOrderOrdDetail, that QuerySingleOrder uses for its order details.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetUserPolicyPayDetail {

    private String resultCode;				//返回码
    private String resultDesc;				//说明
    private String merId;					//商户号
    private String merOrdId;				//商户订单号
    private String merOrdDate;				//商户订单日期yyyyMMdd
    private String ordId;					//订单号
    private String ordDate;					//交易日期yyyyMMdd
    private String ordSeq;					//交易流水号
    /**
     * policyPayType is a plain String, so a value other than the two codes noted beside it is
     * stored without complaint.
     */
    private String policyPayType;			//消费类型:0:线下 1：线上
    private String policyPayFinTime;		//消费完成时间yyyyMMddHHmmss
    private String accName;					//卡别名，如招行信用卡
    private String issrName;				//发卡机构名称
    private String issrLogo;				//发卡机构图标地址
    private String merNick;					//商户名
    private String depName;					//店铺名
    /**
     * policyPayAmt, ordAmt and policyPayRefAmt are separate strings; this class checks no relation
     * between them, such as the refund not exceeding the payment.
     */
    private String policyPayAmt;			//消费金额
    private String ordAmt;					//订单金额
    private String policyPayRefAmt;			//保险返现金额
    /**
     * Held as one String, not a collection; nothing in this class splits it, so callers must
     * handle any separators themselves.
     */
    private String policyPayRefIdList;		//保险返现列表
    /**
     * The setter keeps the caller's list reference and the getter hands back the same reference;
     * the field stays null until set.
     */
    private List<QuerySingleOrderOrdDetail>  policyPayDetail;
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
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getMerOrdId() {
		return merOrdId;
	}
	public void setMerOrdId(String merOrdId) {
		this.merOrdId = merOrdId;
	}
	public String getMerOrdDate() {
		return merOrdDate;
	}
	public void setMerOrdDate(String merOrdDate) {
		this.merOrdDate = merOrdDate;
	}
	public String getOrdId() {
		return ordId;
	}
	public void setOrdId(String ordId) {
		this.ordId = ordId;
	}
	public String getOrdDate() {
		return ordDate;
	}
	public void setOrdDate(String ordDate) {
		this.ordDate = ordDate;
	}
	public String getOrdSeq() {
		return ordSeq;
	}
	public void setOrdSeq(String ordSeq) {
		this.ordSeq = ordSeq;
	}
	public String getPolicyPayType() {
		return policyPayType;
	}
	public void setPolicyPayType(String policyPayType) {
		this.policyPayType = policyPayType;
	}
	public String getPolicyPayFinTime() {
		return policyPayFinTime;
	}
	public void setPolicyPayFinTime(String policyPayFinTime) {
		this.policyPayFinTime = policyPayFinTime;
	}
	public String getAccName() {
		return accName;
	}
	public void setAccName(String accName) {
		this.accName = accName;
	}
	public String getIssrName() {
		return issrName;
	}
	public void setIssrName(String issrName) {
		this.issrName = issrName;
	}
	public String getIssrLogo() {
		return issrLogo;
	}
	public void setIssrLogo(String issrLogo) {
		this.issrLogo = issrLogo;
	}
	public String getMerNick() {
		return merNick;
	}
	public void setMerNick(String merNick) {
		this.merNick = merNick;
	}
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getPolicyPayAmt() {
		return policyPayAmt;
	}
	public void setPolicyPayAmt(String policyPayAmt) {
		this.policyPayAmt = policyPayAmt;
	}
	public String getOrdAmt() {
		return ordAmt;
	}
	public void setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
	}
	public String getPolicyPayRefAmt() {
		return policyPayRefAmt;
	}
	public void setPolicyPayRefAmt(String policyPayRefAmt) {
		this.policyPayRefAmt = policyPayRefAmt;
	}
	public String getPolicyPayRefIdList() {
		return policyPayRefIdList;
	}
	public void setPolicyPayRefIdList(String policyPayRefIdList) {
		this.policyPayRefIdList = policyPayRefIdList;
	}
	public List<QuerySingleOrderOrdDetail> getPolicyPayDetail() {
		return policyPayDetail;
	}
	public void setPolicyPayDetail(List<QuerySingleOrderOrdDetail> policyPayDetail) {
		this.policyPayDetail = policyPayDetail;
	}
	/**
	 * Builds the text from every field in declaration order. The detail list is printed with its
	 * own toString, so it shows as null when unset or as bracketed elements otherwise.
	 */
	@Override
	public String toString() {
		return "GetUserPolicyPayDetail [resultCode=" + resultCode
				+ ", resultDesc=" + resultDesc + ", merId=" + merId
				+ ", merOrdId=" + merOrdId + ", merOrdDate=" + merOrdDate
				+ ", ordId=" + ordId + ", ordDate=" + ordDate + ", ordSeq="
				+ ordSeq + ", policyPayType=" + policyPayType
				+ ", policyPayFinTime=" + policyPayFinTime + ", accName="
				+ accName + ", issrName=" + issrName + ", issrLogo=" + issrLogo
				+ ", merNick=" + merNick + ", depName=" + depName
				+ ", policyPayAmt=" + policyPayAmt + ", ordAmt=" + ordAmt
				+ ", policyPayRefAmt=" + policyPayRefAmt
				+ ", policyPayRefIdList=" + policyPayRefIdList
				+ ", policyPayDetail=" + policyPayDetail + "]";
	}
    
    

}
