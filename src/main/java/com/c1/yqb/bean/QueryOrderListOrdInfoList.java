/*
 * Holds one order summary from an order list as strings stored and returned through plain
 * accessors. It covers identifier, placement time, type, status, merchant and shop names, amount
 * and refund flag.
 */
package com.c1.yqb.bean;

public class QueryOrderListOrdInfoList {
	/**订单号*/
	private String ordId;
	/**下单时间*/
	private String ordRegTime;	
	/**订单类型*/	
	private String ordType;
	/**订单状态*/	
	private String ordStat;
	/**商户名*/	
	private String merNick;
	/**店铺名*/	
	private String depName;
	/**金额*/	
	private String ordAmt;
	/** 0=没有退款 1=有退款*/
	private String ordRefStat;
	
	
	public String getOrdId() {
		return ordId;
	}
	public void setOrdId(String ordId) {
		this.ordId = ordId;
	}
	public String getOrdRegTime() {
		return ordRegTime;
	}
	public void setOrdRegTime(String ordRegTime) {
		this.ordRegTime = ordRegTime;
	}
	public String getOrdStat() {
		return ordStat;
	}
	public void setOrdStat(String ordStat) {
		this.ordStat = ordStat;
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
	public String getOrdAmt() {
		return ordAmt;
	}
	public void setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
	}
	public String getOrdType() {
		return ordType;
	}
	public void setOrdType(String ordType) {
		this.ordType = ordType;
	}
	
	/**
	 * ordRefStat is a String, not a boolean; this class accepts any value, not only the two codes
	 * noted beside the field.
	 */
	public String getOrdRefStat() {
		return ordRefStat;
	}
	public void setOrdRefStat(String ordRefStat) {
		this.ordRefStat = ordRefStat;
	}
	
	/**
	 * Prints all eight fields in declaration order, so unset values show as the text null.
	 */
	@Override
	public String toString() {
		return "QueryOrderListOrdInfoList [ordId=" + ordId + ", ordRegTime="
				+ ordRegTime + ", ordType=" + ordType + ", ordStat=" + ordStat
				+ ", merNick=" + merNick + ", depName=" + depName + ", ordAmt="
				+ ordAmt + ", ordRefStat=" + ordRefStat + "]";
	}
	
}
