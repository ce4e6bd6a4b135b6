/*
 * One order line with itemName, quantity and price strings that can cross Android component
 * boundaries as a Parcelable: writeToParcel writes the three strings and CREATOR reads them back
 * in the same order into a new instance.
 */
package com.c1.yqb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单商品明细
 */
public class QuerySingleOrderOrdDetail implements Parcelable {

	private String itemName;
	private String quantity;
	private String price;

	public static final Parcelable.Creator<QuerySingleOrderOrdDetail> CREATOR = new Parcelable.Creator<QuerySingleOrderOrdDetail>() {
		@Override
		public QuerySingleOrderOrdDetail createFromParcel(Parcel source) {
			QuerySingleOrderOrdDetail detail = new QuerySingleOrderOrdDetail();
			// Read order must match the write order in writeToParcel, since a Parcel holds values
			// by position, not by name.
			detail.itemName = source.readString();
			detail.quantity = source.readString();
			detail.price = source.readString();
			return detail;
		}

		@Override
		public QuerySingleOrderOrdDetail[] newArray(int size) {
			return new QuerySingleOrderOrdDetail[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemName);
		dest.writeString(quantity);
		dest.writeString(price);
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
