/*
 * Holds one payment record as twelve string fields and lets it travel between Android components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in that same order into a new instance, so the two methods together define one
 * wire format. The getters and setters give plain access to each field. They do no checks or
 * conversion, so amounts, dates and times stay as the strings they arrive as.
 */
package com.c1.yqb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuerySingleOrderPayInfoList implements Parcelable {
	private String payDate;
	private String paySeq;
	private String issrName;
	private String payAccount;
	private String payAmt;
	private String payStat;
	private String payFinTime;
	private String chnlDate;
	private String chnlSeq;
	private String payType;// 支付方式
	private String accName;
	private String issrLogo;

	/**
	 * Rebuilds an instance by reading the twelve strings in exactly the order writeToParcel writes
	 * them. Reordering, adding or removing a field on only one side shifts every later value into
	 * the wrong field, with no error raised.
	 */
	public static final Parcelable.Creator<QuerySingleOrderPayInfoList> CREATOR = new Parcelable.Creator<QuerySingleOrderPayInfoList>() {
		@Override
		public QuerySingleOrderPayInfoList createFromParcel(Parcel source) {
			QuerySingleOrderPayInfoList payInfo = new QuerySingleOrderPayInfoList();
			payInfo.payDate = source.readString();
			payInfo.paySeq = source.readString();
			payInfo.issrName = source.readString();
			payInfo.payAccount = source.readString();
			payInfo.payAmt = source.readString();
			payInfo.payStat = source.readString();
			payInfo.payFinTime = source.readString();
			payInfo.chnlDate = source.readString();
			payInfo.chnlSeq = source.readString();
			payInfo.payType = source.readString();
			payInfo.accName = source.readString();
			payInfo.issrLogo = source.readString();
			return payInfo;
		}

		@Override
		public QuerySingleOrderPayInfoList[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new QuerySingleOrderPayInfoList[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors, which holds because every field is a
		// String.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format: payDate first, issrLogo last, matching
		// createFromParcel. A null field is written as null and read back as null.
		dest.writeString(payDate);
		dest.writeString(paySeq);
		dest.writeString(issrName);
		dest.writeString(payAccount);
		dest.writeString(payAmt);
		dest.writeString(payStat);
		dest.writeString(payFinTime);
		dest.writeString(chnlDate);
		dest.writeString(chnlSeq);
		dest.writeString(payType);
		dest.writeString(accName);
		dest.writeString(issrLogo);
	}

	public String getIssrLogo() {
		return issrLogo;
	}

	public void setIssrLogo(String issrLogo) {
		this.issrLogo = issrLogo;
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

	public String getIssrName() {
		return issrName;
	}

	public void setIssrName(String issrName) {
		this.issrName = issrName;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	public String getPayStat() {
		return payStat;
	}

	public void setPayStat(String payStat) {
		this.payStat = payStat;
	}

	public String getPayFinTime() {
		return payFinTime;
	}

	public void setPayFinTime(String payFinTime) {
		this.payFinTime = payFinTime;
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

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

}
