/*
 * Stores five string fields for one record with plain accessors; nothing is validated or
 * converted, and toString prints every field under the label "BarCodePay".
 */
package com.c1.yqb.bean;

public class BarcodePay {
	private String gateId; 
	private String ordAmt;
	private String ordSeq;
	private String ordDate;
	private String ordStat;
	
	public String getGateId() {
		return gateId;
	}
	public void setGateId(String gateId) {
		this.gateId = gateId;
	}
	public String getOrdAmt() {
		return ordAmt;
	}
	public void setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
	}
	public String getOrdSeq() {
		return ordSeq;
	}
	public void setOrdSeq(String ordSeq) {
		this.ordSeq = ordSeq;
	}
	public String getOrdDate() {
		return ordDate;
	}
	public void setOrdDate(String ordDate) {
		this.ordDate = ordDate;
	}
	public String getOrdStat() {
		return ordStat;
	}
	public void setOrdStat(String ordStat) {
		this.ordStat = ordStat;
	}
	@Override
	public String toString() {
		return "BarCodePay [gateId=" + gateId + ", ordAmt=" + ordAmt
				+ ", ordSeq=" + ordSeq + ", ordDate=" + ordDate + ", ordStat="
				+ ordStat + "]";
	}
}
