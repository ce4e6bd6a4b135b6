/*
 * Holds a result code and description with a list of ResultEntity entries, each describing an
 * issuer by id, names, links and logos and owning its own list of AccNoBinListEntity rows. Both
 * levels are plain holders: nothing is sorted, deduplicated or looked up here, so matching an
 * accNoBin value against input is left to callers.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetAccNoBinList {

private String resultCode;
private String resultDesc;

/**
 * A list here, unlike the single-object results; it is null until set, and an empty list is kept
 * as empty.
 */
private List<ResultEntity> result;
public void setResultCode(String resultCode) {
 this.resultCode = resultCode;
}
public void setResultDesc(String resultDesc) {
 this.resultDesc = resultDesc;
}
public void setResult(List<ResultEntity> result) {
 this.result = result;
}
public String getResultCode() {
 return resultCode;
}
public String getResultDesc() {
 return resultDesc;
}
public List<ResultEntity> getResult() {
 return result;
}
public static class ResultEntity {
	private String issrId;
	private String issrName;
	private String issrFullName;
	/**
	 * url exists at both levels: the issuer's own value here and a separate one on each
	 * AccNoBinListEntity row.
	 */
	private String url;
	private String logoImg;
	private String appUrl;
	private String comment;
	/**
	 * Stored by reference and null when never set.
	 */
	private List<AccNoBinListEntity> accNoBinList;
	private String issrLogoTiny;
	
	public String getIssrLogoTiny() {
		return issrLogoTiny;
	}
	public void setIssrLogoTiny(String issrLogoTiny) {
		this.issrLogoTiny = issrLogoTiny;
	}
	public void setIssrId(String issrId) {
		this.issrId = issrId;
	}
	public void setIssrName(String issrName) {
		this.issrName = issrName;
	}
	public void setIssrFullName(String issrFullName) {
		this.issrFullName = issrFullName;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setAccNoBinList(List<AccNoBinListEntity> accNoBinList) {
		this.accNoBinList = accNoBinList;
	}
	public String getIssrId() {
		return issrId;
	}
	public String getIssrName() {
		return issrName;
	}
	public String getIssrFullName() {
		return issrFullName;
	}
	public String getUrl() {
		return url;
	}
	public String getLogoImg() {
		return logoImg;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public String getComment() {
		return comment;
	}
	public List<AccNoBinListEntity> getAccNoBinList() {
		return accNoBinList;
	}

	public static class AccNoBinListEntity {
		private String accNoBin;
		private String accNoBinName;
		private String url;
		public void setAccNoBin(String accNoBin) {
			this.accNoBin = accNoBin;
		}
		public void setAccNoBinName(String accNoBinName) {
			this.accNoBinName = accNoBinName;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getAccNoBin() {
			return accNoBin;
		}
		public String getAccNoBinName() {
			return accNoBinName;
		}
		public String getUrl() {
			return url;
		}
		
		/**
		 * Only the bin rows define toString; ResultEntity and the outer class keep Object's
		 * default.
		 */
		@Override
		public String toString() {
			return "AccNoBinListEntity [accNoBin=" + accNoBin
					+ ", accNoBinName=" + accNoBinName + ", url=" + url + "]";
		}
	}
}
}
