/*
 * Holds the result of a payment request as plain strings set and read through accessors. These
 * cover order and payment status, payment time and serial number, channel date and serial number,
 * and a result code and description.
 */
package com.c1.yqb.bean;

public class PayOrder {
	
	/**
	 * The explicit null matches the default the field would get anyway; only setOrdStat assigns it
	 * another value.
	 */
	private String ordStat=null;  //订单状态
	
	public String getOrdStat() {
		return ordStat;
	}

	public void setOrdStat(String ordStat) {
		this.ordStat = ordStat;
	}

	/**返回码*/	
	private String resultCode;
	/***返回描述*/
	private String resultDesc;
	/**支付完成时间*/
	private String payDate;
	/**支付流水号*/
	private String paySeq;
	/**支付状态*/
	private String payStat;
	/**返回结果描述*/
	private String payResultDesc;
	/**渠道完成日期*/
	private String chnlDate;
	/**渠道流水号*/
	private String chnlSeq;
	
	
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
	public String getPayDate() {
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	public String getPaySeq() {
		return paySeq;
	}
	public void setPaySeq(String paySeq) {
		this.paySeq = paySeq;
	}
	public String getPayStat() {
		return payStat;
	}
	public void setPayStat(String payStat) {
		this.payStat = payStat;
	}
	public String getPayResultDesc() {
		return payResultDesc;
	}
	public void setPayResultDesc(String payResultDesc) {
		this.payResultDesc = payResultDesc;
	}
	public String getChnlDate() {
		return chnlDate;
	}
	public void setChnlDate(String chnlDate) {
		this.chnlDate = chnlDate;
	}
	public String getChnlSeq() {
		return chnlSeq;
	}
	public void setChnlSeq(String chnlSeq) {
		this.chnlSeq = chnlSeq;
	}
	
	
	/**
	 * Lists the eight fields from resultCode to chnlSeq; ordStat is declared apart from them and
	 * does not appear in this text.
	 */
	@Override
	public String toString() {
		return "PayOrder [resultCode=" + resultCode + ", resultDesc="
				+ resultDesc + ", payDate=" + payDate + ", paySeq=" + paySeq
				+ ", payStat=" + payStat + ", payResultDesc=" + payResultDesc
				+ ", chnlDate=" + chnlDate + ", chnlSeq=" + chnlSeq + "]";
	}
	
	
	
}
