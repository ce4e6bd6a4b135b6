/*
 * Holds a result code and description together with one nested ResultEntity whose five string
 * fields carry a name, gender, birth, certificate type and certificate number; every accessor only
 * stores or returns a field, with no parsing or checks.
 */
package com.c1.yqb.bean;

/**
 * 查询用户实名信息
 */
public class FindUserValidInfo {

	private String resultCode;
	private String resultDesc;
	/**
	 * A single record rather than a list; stays null until setResult is called.
	 */
	private ResultEntity result;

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

	public ResultEntity getResult() {
		return result;
	}

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	/**
	 * Static nested class, so an entity can be built and filled without any enclosing
	 * FindUserValidInfo.
	 */
	public static class ResultEntity {

		private String userName;
		private String gender;
		private String birth;
		private String certType;
		private String certNo;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getBirth() {
			return birth;
		}

		public void setBirth(String birth) {
			this.birth = birth;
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
	}
}
