/*
 * Carries a token, a business type and a list of SetUserAccountOrder_AccInfoList entries, and
 * makes them Parcelable. writeToParcel writes the two strings and then the list, and CREATOR reads
 * them back in the same order. The two methods must therefore change together.
 */
package com.c1.yqb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SetUserAccountOrder implements Parcelable {
	public String tokenId;

	public String accBisType;

	private List<SetUserAccountOrder_AccInfoList> accInfoList;

	public static final Parcelable.Creator<SetUserAccountOrder> CREATOR = new Parcelable.Creator<SetUserAccountOrder>() {

		@Override
		public SetUserAccountOrder createFromParcel(Parcel source) {
			SetUserAccountOrder accountOrder = new SetUserAccountOrder();
			accountOrder.tokenId = source.readString();
			accountOrder.accBisType = source.readString();
			// A new ArrayList is needed because readList adds into the list it is given. After
			// unparceling, accInfoList is an empty list rather than null, even if it was null when
			// written.
			accountOrder.accInfoList = new ArrayList<SetUserAccountOrder_AccInfoList>();
			// getClass() here is the anonymous Creator class, so its class loader is the one used
			// to rebuild each entry in the list.
			source.readList(accountOrder.accInfoList, getClass().getClassLoader());

			return accountOrder;
		}

		@Override
		public SetUserAccountOrder[] newArray(int size) {
			return new SetUserAccountOrder[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tokenId);
		dest.writeString(accBisType);
		// Each entry is written in its Parcelable form, which readList reverses on the other side.
		dest.writeList(accInfoList);
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getAccBisType() {
		return accBisType;
	}

	public void setAccBisType(String accBisType) {
		this.accBisType = accBisType;
	}

	public List<SetUserAccountOrder_AccInfoList> getAccInfoList() {
		return accInfoList;
	}

	public void setAccInfoList(List<SetUserAccountOrder_AccInfoList> accInfoList) {
		this.accInfoList = accInfoList;
	}

	@Override
	public String toString() {
		return "SetUserAccountOrder [tokenId=" + tokenId + ", accBisType=" + accBisType + ", accInfoList=" + accInfoList + "]";
	}

}
