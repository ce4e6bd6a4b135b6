/*
 * Holds the policy information looked up for a bank card number and makes it Parcelable so it can
 * pass through Android Parcels. The data covers card, mobile, certificate, issuer, card BIN and
 * policy number, plus a result code and description. writeToParcel writes the eleven strings in a
 * fixed order, and CREATOR reads them back in the same order into a fresh instance. The two must
 * stay in step, since Parcel data carries no field names.
 */
package com.c1.yqb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyInfoByAccNo implements Parcelable {

	/** 返回码 */
	private String resultCode;
	/** 返回描述 */
	private String resultDesc;
	/** 银行卡号 */
	private String cardNo;
	/** 手机号 */
	private String mobile;
	/** 证件类型 */
	private String certType;
	/** 证件号码 */
	private String certNo;
	/** 发卡机构代码 */
	private String issrId;
	/** 发卡机构名称 */
	private String issrName;
	/** 银行卡BIN(BIN<4位反馈空) */
	private String accNoBin;
	/** 银行卡BIN信息(BIN<4位反馈空) */
	private String accNoBinName;
	/** 保单号 */
	private String policyNo;
	
	
	/**
	 * 实现序列化
	 */
	@Override
	public int describeContents() {
		// Returns 0 because only strings are written, so no file descriptors need the
		// CONTENTS_FILE_DESCRIPTOR flag.
		return 0;
	}

	/**
	 * flags is not consulted; each field is written with writeString, which also records nulls so
	 * they come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resultCode);
		dest.writeString(resultDesc);
		dest.writeString(cardNo);
		dest.writeString(mobile);
		dest.writeString(certType);
		dest.writeString(certNo);
		dest.writeString(issrId);
		dest.writeString(issrName);
		dest.writeString(accNoBin);
		dest.writeString(accNoBinName);
		dest.writeString(policyNo);
	}
	
	/**
	 * Android looks up this public static final field by the name CREATOR to rebuild instances, so
	 * it must keep that name and type.
	 */
	public static final Creator<PolicyInfoByAccNo> CREATOR = new Creator<PolicyInfoByAccNo>() {
		@Override
		public PolicyInfoByAccNo createFromParcel(Parcel source) {
			// Fields are assigned directly on the new object rather than through setters, in
			// exactly the write order. Adding a field means inserting a write and a read at the
			// same position; otherwise every later field shifts by one.
			PolicyInfoByAccNo policyInfo = new PolicyInfoByAccNo();
			policyInfo.resultCode = source.readString();
			policyInfo.resultDesc = source.readString();
			policyInfo.cardNo = source.readString();
			policyInfo.mobile = source.readString();
			policyInfo.certType = source.readString();
			policyInfo.certNo = source.readString();
			policyInfo.issrId = source.readString();
			policyInfo.issrName = source.readString();
			policyInfo.accNoBin = source.readString();
			policyInfo.accNoBinName = source.readString();
			policyInfo.policyNo = source.readString();
			return policyInfo;
		}

		@Override
		public PolicyInfoByAccNo[] newArray(int size) {
			// Only allocates an array of the requested size with all entries null, as
			// Parcelable.Creator requires for typed arrays.
			return new PolicyInfoByAccNo[size];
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


	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getIssrId() {
		return issrId;
	}

	public void setIssrId(String issrId) {
		this.issrId = issrId;
	}

	public String getIssrName() {
		return issrName;
	}

	public void setIssrName(String issrName) {
		this.issrName = issrName;
	}

	public String getAccNoBin() {
		return accNoBin;
	}

	public void setAccNoBin(String accNoBin) {
		this.accNoBin = accNoBin;
	}

	public String getAccNoBinName() {
		return accNoBinName;
	}

	public void setAccNoBinName(String accNoBinName) {
		this.accNoBinName = accNoBinName;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	@Override
	public String toString() {
		return "PolicyInfoByAccNo [resultCode=" + resultCode + ", resultDesc="
				+ resultDesc + ", cardNo=" + cardNo + ", mobile=" + mobile
				+ ", certType=" + certType + ", certNo=" + certNo + ", issrId="
				+ issrId + ", issrName=" + issrName + ", accNoBin=" + accNoBin
				+ ", accNoBinName=" + accNoBinName + ", policyNo=" + policyNo
				+ "]";
	}
	
	
	
	
}
