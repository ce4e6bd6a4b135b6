/*
 * Describes one account entry inside SetUserAccountOrder: an account id, a flag, two amount limits
 * and a pay-order value, all strings. It is Parcelable so it can travel inside the outer object's
 * list. writeToParcel and CREATOR.createFromParcel must keep the same five-field order.
 */
package com.c1.yqb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SetUserAccountOrder_AccInfoList implements Parcelable {

	private String accId;

	private String sfpFlag;

	private String dailySfpAmt;

	private String timelySfpAmt;

	private String accPayOrder;

	/**
	 * Reads accId, sfpFlag, dailySfpAmt, timelySfpAmt and accPayOrder in that order. If this order
	 * drifts from writeToParcel, values land in the wrong fields without any error; for example,
	 * the daily and timely limits would swap.
	 */
	public static final Parcelable.Creator<SetUserAccountOrder_AccInfoList> CREATOR = new Parcelable.Creator<SetUserAccountOrder_AccInfoList>() {

		@Override
		public SetUserAccountOrder_AccInfoList createFromParcel(Parcel source) {
			SetUserAccountOrder_AccInfoList accInfoList = new SetUserAccountOrder_AccInfoList();
			accInfoList.accId = source.readString();
			accInfoList.sfpFlag = source.readString();
			accInfoList.dailySfpAmt = source.readString();
			accInfoList.timelySfpAmt = source.readString();
			accInfoList.accPayOrder = source.readString();
			return accInfoList;
		}

		@Override
		public SetUserAccountOrder_AccInfoList[] newArray(int size) {
			return new SetUserAccountOrder_AccInfoList[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so zero.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accId);
		dest.writeString(sfpFlag);
		dest.writeString(dailySfpAmt);
		dest.writeString(timelySfpAmt);
		dest.writeString(accPayOrder);

	}

	public String getAccId() {
		return accId;
	}

	public void setAccId(String accId) {
		this.accId = accId;
	}

	public String getSfpFlag() {
		return sfpFlag;
	}

	public void setSfpFlag(String sfpFlag) {
		this.sfpFlag = sfpFlag;
	}

	public String getDailySfpAmt() {
		return dailySfpAmt;
	}

	public void setDailySfpAmt(String dailySfpAmt) {
		this.dailySfpAmt = dailySfpAmt;
	}

	public String getTimelySfpAmt() {
		return timelySfpAmt;
	}

	public void setTimelySfpAmt(String timelySfpAmt) {
		this.timelySfpAmt = timelySfpAmt;
	}

	public String getAccPayOrder() {
		return accPayOrder;
	}

	public void setAccPayOrder(String accPayOrder) {
		this.accPayOrder = accPayOrder;
	}

	@Override
	public String toString() {
		// The label is AccInfoList, not the full class name. Every field is printed, with null
		// fields shown as null.
		return "AccInfoList [accId=" + accId + ", sfpFlag=" + sfpFlag + ", dailySfpAmt=" + dailySfpAmt + ", timelySfpAmt=" + timelySfpAmt + ", accPayOrder=" + accPayOrder + "]";
	}

}
