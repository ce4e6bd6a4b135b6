/*
 * Holds a result code, a description and a list of SubsList_subsList entries, each with subsId,
 * merType, merLogo, merFullname, subsStat and createTime as strings; every accessor only stores or
 * returns its field.
 */
package com.c1.yqb.bean;

import java.util.List;

/**
 * 预约列表
 */
public class SubsList {

	private String resultCode;
	private String resultDesc;
	/**
	 * Null until setSubsList is called, which is distinct from an empty list.
	 */
	private List<SubsList_subsList> subsList;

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

	public List<SubsList_subsList> getSubsList() {
		return subsList;
	}

	public void setSubsList(List<SubsList_subsList> subsList) {
		this.subsList = subsList;
	}

	/**
	 * Static nested class, so entries can be created without an enclosing SubsList.
	 */
	public static class SubsList_subsList {

		private String subsId;
		private String merType;
		private String merLogo;
		private String merFullname;
		/**
		 * subsStat and merType are strings, so any branching on them compares text values.
		 */
		private String subsStat;
		/**
		 * createTime is unparsed text; sorting by it compares characters, not times.
		 */
		private String createTime;

		public String getSubsId() {
			return subsId;
		}

		public void setSubsId(String subsId) {
			this.subsId = subsId;
		}

		public String getMerType() {
			return merType;
		}

		public void setMerType(String merType) {
			this.merType = merType;
		}

		public String getMerLogo() {
			return merLogo;
		}

		public void setMerLogo(String merLogo) {
			this.merLogo = merLogo;
		}

		public String getMerFullname() {
			return merFullname;
		}

		public void setMerFullname(String merFullname) {
			this.merFullname = merFullname;
		}

		public String getSubsStat() {
			return subsStat;
		}

		public void setSubsStat(String subsStat) {
			this.subsStat = subsStat;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}
}
