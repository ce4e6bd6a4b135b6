/*
 * Models a reply that carries a result code, a result description and one nested booking detail
 * record. The outer class only holds and prints these three values. The inner class
 * SubsDetail_subsDetail keeps fifteen string fields, including ids, names, status, times and the
 * booked date range. Nothing is parsed or checked, so every value keeps the exact text it was
 * given.
 */
package com.c1.yqb.bean;

public class SubsDetail {
	private String resultCode;
	private String resultDesc;
	private SubsDetail_subsDetail subsDetail;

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

	public SubsDetail_subsDetail getSubsDetail() {
		return subsDetail;
	}

	public void setSubsDetail(SubsDetail_subsDetail subsDetail) {
		this.subsDetail = subsDetail;
	}

	@Override
	public String toString() {
		// subsDetail is printed through its own toString, so its fields appear inside the same
		// line, or as null when no detail is set.
		return "SubsDetail [resultCode=" + resultCode + ", resultDesc=" + resultDesc + ", subsDetail=" + subsDetail + "]";
	}

	/**
	 * This is a non-static inner class, so each instance belongs to an enclosing SubsDetail. Code
	 * that builds one needs an outer instance first, written as outer.new SubsDetail_subsDetail().
	 */
	public class SubsDetail_subsDetail {
		private String subsId;
		private String merId;
		private String merFullname;
		private String depId;
		private String depName;
		private String address;
		private String subsStat;
		private String appoItem;
		private String appoTime;
		private String doctor;
		private String appoDesc;
		private String subsStatDesc;
		private String createTime;
		/** 用户预约日期开始 */
		private String userBookDateStart;
		/** 用户预约日期结束 */
		private String userBookDateEnd;

		public String getUserBookDateStart() {
			return userBookDateStart;
		}

		public void setUserBookDateStart(String userBookDateStart) {
			this.userBookDateStart = userBookDateStart;
		}

		public String getUserBookDateEnd() {
			return userBookDateEnd;
		}

		public void setUserBookDateEnd(String userBookDateEnd) {
			this.userBookDateEnd = userBookDateEnd;
		}

		public String getSubsId() {
			return subsId;
		}

		public void setSubsId(String subsId) {
			this.subsId = subsId;
		}

		public String getMerId() {
			return merId;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public String getMerFullname() {
			return merFullname;
		}

		public void setMerFullname(String merFullname) {
			this.merFullname = merFullname;
		}

		public String getDepId() {
			return depId;
		}

		public void setDepId(String depId) {
			this.depId = depId;
		}

		public String getDepName() {
			return depName;
		}

		public void setDepName(String depName) {
			this.depName = depName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getSubsStat() {
			return subsStat;
		}

		public void setSubsStat(String subsStat) {
			this.subsStat = subsStat;
		}

		public String getAppoItem() {
			return appoItem;
		}

		public void setAppoItem(String appoItem) {
			this.appoItem = appoItem;
		}

		public String getAppoTime() {
			return appoTime;
		}

		public void setAppoTime(String appoTime) {
			this.appoTime = appoTime;
		}

		public String getDoctor() {
			return doctor;
		}

		public void setDoctor(String doctor) {
			this.doctor = doctor;
		}

		public String getAppoDesc() {
			return appoDesc;
		}

		public void setAppoDesc(String appoDesc) {
			this.appoDesc = appoDesc;
		}

		public String getSubsStatDesc() {
			return subsStatDesc;
		}

		public void setSubsStatDesc(String subsStatDesc) {
			this.subsStatDesc = subsStatDesc;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		@Override
		public String toString() {
			// Leaves out userBookDateStart and userBookDateEnd, so log output of this record does
			// not show the booked date range.
			return "SubsDetail_subsDetail [subsId=" + subsId + ", merId=" + merId + ", merFullname=" + merFullname + ", depId=" + depId + ", depName=" + depName + ", address=" + address +
					", subsStat=" + subsStat + ", appoItem=" + appoItem + ", appoTime=" + appoTime + ", doctor=" + doctor + ", appoDesc=" + appoDesc + ", subsStatDesc=" + subsStatDesc +
					", createTime=" + createTime + "]";
		}

	}
}
