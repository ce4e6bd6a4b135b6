/*
 * Holds the result of a single merchant order query: status and result fields, times, merchant and
 * shop names, amounts, refund data, and two lists of order-detail and payment-info records. It
 * implements Parcelable so the whole result, lists included, can pass through an Android Parcel.
 * writeToParcel writes fifteen strings and then the two lists, and CREATOR reads them back in that
 * same order. Apart from serialization and toString, the class only stores and returns values
 * through accessors.
 */
package com.c1.yqb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户订单信息查询(商户订单)
 * 
 */
public class QuerySingleOrder implements Parcelable {

	/**返回码*/	
	private String resultCode;
	/***返回描述*/
	private String resultDesc;
	/**交易日期*/
	private String ordDate;
	/**交易流水号*/
	private String ordSeq;
	/**订单类型 */
	private String ordType; 
	/**订单状态*/
	private String ordStat;
	/**下单时间*/
	private String ordRegTime;
	/**交易完成时间*/
	private String ordPayFinTime;
	/**商户名*/
	private String merNick;
	/**店铺名*/
	private String depName;
	/**订单金额*/
	private String ordAmt;
	/**实际支付总金额*/
	private String paidAmt;
	/**其他信息*/
	private String addiInfo;
	/**退款金额  */
	private String ordRefAmt;
	/**退款处理结果集  */
	private String ordRefIdList;
	/**订单详情*/
	private List<QuerySingleOrderOrdDetail> ordDetail;
	/**支付信息*/
	private List<QuerySingleOrderPayInfoList> payInfoList;
	
	/**
	 * 实现序列化
	 */
	@Override
	public int describeContents() {
		// Returns 0, declaring no file descriptors in this object's own content.
		return 0;
	}

	/**
	 * The write order differs from declaration order, with ordType following paidAmt. This works
	 * only because createFromParcel reads ordType at the same position; moving either line alone
	 * would shift every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resultCode);
		dest.writeString(resultDesc);
		dest.writeString(ordDate);
		dest.writeString(ordSeq);
		dest.writeString(ordStat);
		dest.writeString(ordRegTime);
		dest.writeString(ordPayFinTime);
		dest.writeString(merNick);
		dest.writeString(depName);
		dest.writeString(ordAmt);
		dest.writeString(paidAmt);
		dest.writeString(ordType);
		dest.writeString(addiInfo);
		dest.writeString(ordRefAmt);
		dest.writeString(ordRefIdList);
		// writeList writes each element through Parcel.writeValue, so every element of both lists
		// must be a type it supports, such as a Parcelable, or writing throws at runtime.
		dest.writeList(ordDetail);
		dest.writeList(payInfoList);
	}

	/**
	 * Android finds this public static final field by the name CREATOR when rebuilding instances
	 * from a Parcel.
	 */
	public static final Creator<QuerySingleOrder> CREATOR = new Creator<QuerySingleOrder>() {
		@Override
		public QuerySingleOrder createFromParcel(Parcel source) {
			QuerySingleOrder querySingleOrder = new QuerySingleOrder();
			querySingleOrder.resultCode = source.readString();
			querySingleOrder.resultDesc = source.readString();
			querySingleOrder.ordDate = source.readString();
			querySingleOrder.ordSeq = source.readString();
			querySingleOrder.ordStat = source.readString();
			querySingleOrder.ordRegTime = source.readString();
			querySingleOrder.ordPayFinTime = source.readString();
			querySingleOrder.merNick = source.readString();
			querySingleOrder.depName = source.readString();
			querySingleOrder.ordAmt = source.readString();
			querySingleOrder.paidAmt = source.readString();
			querySingleOrder.ordType = source.readString();
			querySingleOrder.addiInfo = source.readString();
			querySingleOrder.ordRefAmt = source.readString();
			querySingleOrder.ordRefIdList = source.readString();
			// The lists are created empty before readList fills them, so both are non-null after
			// unparceling, even if null was written.
			querySingleOrder.ordDetail = new ArrayList<>();
			// getClass() here is the anonymous Creator class, and its class loader is used to
			// resolve the element classes written by writeList.
			source.readList(querySingleOrder.ordDetail, getClass().getClassLoader());
			querySingleOrder.payInfoList = new ArrayList<>();
			source.readList(querySingleOrder.payInfoList, getClass().getClassLoader());
			return querySingleOrder;
		}

		@Override
		public QuerySingleOrder[] newArray(int size) {
			// Allocates an array of the requested size with null entries, as Parcelable.Creator
			// requires.
			return new QuerySingleOrder[size];
		}
	};

	//-------实现序列化 结束-------	
	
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


	public String getPaidAmt() {
		return paidAmt;
	}


	public void setPaidAmt(String paidAmt) {
		this.paidAmt = paidAmt;
	}


	/**
	 * Returns the stored list reference itself, so a caller's changes affect this object. It is
	 * null on a freshly constructed instance and non-null after unparceling.
	 */
	public List<QuerySingleOrderOrdDetail> getOrdDetail() {
		return ordDetail;
	}


	public void setOrdDetail(List<QuerySingleOrderOrdDetail> ordDetail) {
		this.ordDetail = ordDetail;
	}


	public List<QuerySingleOrderPayInfoList> getPayInfoList() {
		return payInfoList;
	}


	public void setPayInfoList(List<QuerySingleOrderPayInfoList> payInfoList) {
		this.payInfoList = payInfoList;
	}
	
	
	public String getOrdRegTime() {
		return ordRegTime;
	}


	public void setOrdRegTime(String ordRegTime) {
		this.ordRegTime = ordRegTime;
	}


	public String getOrdPayFinTime() {
		return ordPayFinTime;
	}


	public void setOrdPayFinTime(String ordPayFinTime) {
		this.ordPayFinTime = ordPayFinTime;
	}


	public String getOrdType() {
		return ordType;
	}


	public void setOrdType(String ordType) {
		this.ordType = ordType;
	}
	
	
	public String getAddiInfo() {
		return addiInfo;
	}

	public void setAddiInfo(String addiInfo) {
		this.addiInfo = addiInfo;
	}

	
	
	public String getOrdRefAmt() {
		return ordRefAmt;
	}

	public void setOrdRefAmt(String ordRefAmt) {
		this.ordRefAmt = ordRefAmt;
	}

	public String getOrdRefIdList() {
		return ordRefIdList;
	}

	public void setOrdRefIdList(String ordRefIdList) {
		this.ordRefIdList = ordRefIdList;
	}
	
	/**
	 * Prints every field in declaration order rather than parcel order, with both lists shown
	 * through their own toString.
	 */
	@Override
	public String toString() {
		return "QuerySingleOrder [resultCode=" + resultCode + ", resultDesc="
				+ resultDesc + ", ordDate=" + ordDate + ", ordSeq=" + ordSeq
				+ ", ordType=" + ordType + ", ordStat=" + ordStat
				+ ", ordRegTime=" + ordRegTime + ", ordPayFinTime="
				+ ordPayFinTime + ", merNick=" + merNick + ", depName="
				+ depName + ", ordAmt=" + ordAmt + ", paidAmt=" + paidAmt
				+ ", addiInfo=" + addiInfo + ", ordRefAmt=" + ordRefAmt
				+ ", ordRefIdList=" + ordRefIdList + ", ordDetail=" + ordDetail
				+ ", payInfoList=" + payInfoList + "]";
	}
	
	
	
	
}
