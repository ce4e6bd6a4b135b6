/*
 * Holds one user account entry that can be passed between Android components as a Parcelable,
 * copied with clone, compared by value with equals and hashCode, and sorted by accPayOrder through
 * compareTo. writeToParcel and CREATOR.createFromParcel must stay in step, because a Parcel
 * carries no field names: both handle the same ten fields in the same order. equals and hashCode
 * cover nine fields and leave out issrLogoTiny, while compareTo looks at accPayOrder alone.
 */
package com.c1.yqb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/***
 * 查询用户可用账号
 *
 */
public class GetUserAccountList_AccInfoList implements Cloneable , Parcelable , Comparable<GetUserAccountList_AccInfoList> {
	
	private String accId;
	private String accName;
	private String accType;
	private String avaBal;
	private String accBisType;
	private String sfpFlag;
	private String dailySfpAmt;
	private String timelySfpAmt;
	private String accPayOrder;
	/**
	 * issrLogoTiny is written to and read from the Parcel but left out of equals and hashCode, so
	 * two entries that differ only in this field are equal.
	 */
	private String issrLogoTiny;
	
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order here is the read order in createFromParcel; adding, removing or swapping
		// a line on one side only shifts every later field, so that, for example, dropping accType
		// here would make createFromParcel store avaBal's value in accType.
		dest.writeString(accId);
		dest.writeString(accName);
		dest.writeString(accType);
		dest.writeString(avaBal);
		dest.writeString(accBisType);
		dest.writeString(sfpFlag);
		dest.writeString(dailySfpAmt);
		dest.writeString(timelySfpAmt);
		dest.writeString(accPayOrder);
		dest.writeString(issrLogoTiny);
		
	}
	
	/**
	 * Android looks up this public static final field named CREATOR when it rebuilds the object
	 * from a Parcel, so its name and modifiers must stay as they are.
	 */
	public static final Creator<GetUserAccountList_AccInfoList>  CREATOR = new Creator<GetUserAccountList_AccInfoList>() {

		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public GetUserAccountList_AccInfoList createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and then fills the private fields
			// directly, reading them in the same ten-step order in which writeToParcel wrote them.
			GetUserAccountList_AccInfoList accInfo = new GetUserAccountList_AccInfoList();
			accInfo.accId = source.readString();
			accInfo.accName = source.readString();
			accInfo.accType = source.readString();
			accInfo.avaBal = source.readString();
			accInfo.accBisType = source.readString();
			accInfo.sfpFlag = source.readString();
			accInfo.dailySfpAmt = source.readString();
			accInfo.timelySfpAmt = source.readString();
			accInfo.accPayOrder = source.readString();
			accInfo.issrLogoTiny = source.readString();
			return accInfo;
		}

		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public GetUserAccountList_AccInfoList[] newArray(int size) {
			// Returns an array of nulls of the requested length, for the caller to fill.
			return new GetUserAccountList_AccInfoList[size];
		}
	};

	public String getAccId() {
		return accId;
	}

	public void setAccId(String accId) {
		this.accId = accId;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String getAccType() {
		return accType;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	public String getAvaBal() {
		return avaBal;
	}

	public void setAvaBal(String avaBal) {
		this.avaBal = avaBal;
	}

	public String getAccBisType() {
		return accBisType;
	}

	public void setAccBisType(String accBisType) {
		this.accBisType = accBisType;
	}

	public String getSfpFlag() {
		return sfpFlag;
	}

	public void setSfpFlag(String sfpFlag) {
		this.sfpFlag = sfpFlag;
	}

	public String getAccPayOrder() {
		return accPayOrder;
	}

	public void setAccPayOrder(String accPayOrder) {
		this.accPayOrder = accPayOrder;
	}

	public String getIssrLogoTiny() {
		return issrLogoTiny;
	}

	public void setIssrLogoTiny(String issrLogoTiny) {
		this.issrLogoTiny = issrLogoTiny;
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

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public GetUserAccountList_AccInfoList clone(){
		try {
			// Object.clone makes a shallow field-by-field copy; since every field is an immutable
			// String, the copy can be changed through its setters without affecting the original.
			// The class implements Cloneable, so the catch branch is not expected to run, and if
			// it does the exception is rethrown unchecked.
			return (GetUserAccountList_AccInfoList) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means a subclass instance never
		// equals a base instance, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		GetUserAccountList_AccInfoList other = (GetUserAccountList_AccInfoList) obj;
		// Each field block treats two nulls as equal and a null against a non-null as different;
		// nine fields are checked in this way.
		if (accBisType == null) {
			if (other.accBisType != null)
				return false;
		} else if (!accBisType.equals(other.accBisType))
			return false;
		if (accId == null) {
			if (other.accId != null)
				return false;
		} else if (!accId.equals(other.accId))
			return false;
		if (accName == null) {
			if (other.accName != null)
				return false;
		} else if (!accName.equals(other.accName))
			return false;
		if (accPayOrder == null) {
			if (other.accPayOrder != null)
				return false;
		} else if (!accPayOrder.equals(other.accPayOrder))
			return false;
		if (accType == null) {
			if (other.accType != null)
				return false;
		} else if (!accType.equals(other.accType))
			return false;
		if (avaBal == null) {
			if (other.avaBal != null)
				return false;
		} else if (!avaBal.equals(other.avaBal))
			return false;
		
		if (dailySfpAmt == null) {
			if (other.dailySfpAmt != null)
				return false;
		} else if (!dailySfpAmt.equals(other.dailySfpAmt))
			return false;
		if (sfpFlag == null) {
			if (other.sfpFlag != null)
				return false;
		} else if (!sfpFlag.equals(other.sfpFlag))
			return false;
		if (timelySfpAmt == null) {
			if (other.timelySfpAmt != null)
				return false;
		} else if (!timelySfpAmt.equals(other.timelySfpAmt))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same nine fields that equals compares, so equal entries get equal hash codes;
		// Arrays.hashCode counts a null element as 0, so null fields need no special case.
		return Arrays.hashCode(new Object[] { accBisType, accId, accName, accPayOrder, accType, avaBal,
				dailySfpAmt, sfpFlag, timelySfpAmt });
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(GetUserAccountList_AccInfoList another) {
		
		// Compares accPayOrder as text, so "10" sorts before "9", and accPayOrder must be non-null
		// on both entries, since a null on either side raises NullPointerException. Entries with
		// the same accPayOrder compare as 0 even when equals returns false, which matters for
		// sorted sets and maps that rely on this ordering.
		return this.accPayOrder.compareTo(another.accPayOrder);
	}
	
	
	
	
	
	
}
