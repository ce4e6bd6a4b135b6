/*
 * Holds a booking detail reply: a result code and description, a subsDetail kept only as a raw
 * string, and a nested ResultEntity with the booking itself. ResultEntity stores its string fields
 * in three groups: booking data, delivery data and the person's identity data. Each field has a
 * plain setter and getter. Nothing is parsed, validated or derived; the class only stores what is
 * set and returns it.
 */
package com.c1.yqb.bean;

public class SubsDetail1_1 {

	/**
	 * Kept as a String, unlike SubsDetail, where the same name holds a nested object. Any
	 * structure inside this string is left to the caller to read.
	 */
	private String subsDetail;
	private String resultCode;
	/**
	 * The booking record itself. It stays null until setResult is called.
	 */
	private ResultEntity result;
	private String resultDesc;

	public void setSubsDetail(String subsDetail) {
		this.subsDetail = subsDetail;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getSubsDetail() {
		return subsDetail;
	}

	public String getResultCode() {
		return resultCode;
	}

	public ResultEntity getResult() {
		return result;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	/**
	 * Static nested class, so it can be created on its own without a SubsDetail1_1 instance,
	 * unlike SubsDetail.SubsDetail_subsDetail. It has no toString of its own, so printing it shows
	 * only the class name and hash, and SubsDetail1_1 has no toString either.
	 */
	public static class ResultEntity {
		/** 用户预约ID */
		private String subsId;
		/** 预约渠道商户ID */
		private String merId;
		/** 预约渠道商户名称 */
		private String merFullName;
		/** 预约科室ID */
		private String depId;
		/** 用户预约科室名称 */
		private String depName;
		/** 就诊地址 */
		private String address;
		/** 用户预约状态 */
		private String subsStat;
		/** 用户预约状态描述 */
		private String subsStatDesc;
		/** 预约项目 */
		private String appoItem;
		/** 预约时间描述 */
		private String appoTime;
		/** 挂号医生 */
		private String doctor;
		/** 预约描述 */
		private String appoDesc;
		/** 号别 */
		private String section;
		/** 下单时间 */
		private String createTime;
		/** 用户预约日期开始 */
		private String userBookDateStart;
		/** 用户预约日期结束 */
		private String userBookDateEnd;

		/** 联系人手机 */
		private String bookMobile;
		/** 邮寄收货人 */
		private String expressReceiver;
		/** 邮寄收货人电话 */
		private String expressMobile;
		/** 邮寄收货地址 */
		private String expressAddress;
		/** 邮寄收货邮编 */
		private String expressZipCode;
		/** 送达时间起 */
		private String bookStartTime;
		/** 送达时间止 */
		private String bookEndTime;
		/** 姓名 */
		private String userName;
		/** 性别 */
		private String gender;
		/** 证件类型 */
		private String certType;
		/** 证件号码 */
		private String certNo;
		/** 出生日期 */
		private String birth;
		/** 婚姻状态 */
		private String marriageStatus;

		/**
		 * The identity fields here have each getter next to its setter. The booking and delivery
		 * fields further down list all their setters first and then all their getters, so a new
		 * field needs both parts added in the matching places.
		 */
		public String getMarriageStatus() {
			return marriageStatus;
		}

		public void setMarriageStatus(String marriageStatus) {
			this.marriageStatus = marriageStatus;
		}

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

		public String getCertType() {
			return certType;
		}

		public void setCertType(String certType) {
			this.certType = certType;
		}

		/**
		 * Returns the identity number exactly as it was stored, with no masking or formatting
		 * applied.
		 */
		public String getCertNo() {
			return certNo;
		}

		public void setCertNo(String certNo) {
			this.certNo = certNo;
		}

		public String getBirth() {
			return birth;
		}

		public void setBirth(String birth) {
			this.birth = birth;
		}

		/**
		 * The setters from here on cover booking and delivery fields. Each one only stores its
		 * argument, so null or empty values are accepted as they are.
		 */
		public void setSubsId(String subsId) {
			this.subsId = subsId;
		}

		public void setMerId(String merId) {
			this.merId = merId;
		}

		public void setMerFullName(String merFullName) {
			this.merFullName = merFullName;
		}

		public void setDepId(String depId) {
			this.depId = depId;
		}

		public void setDepName(String depName) {
			this.depName = depName;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setSubsStat(String subsStat) {
			this.subsStat = subsStat;
		}

		public void setSubsStatDesc(String subsStatDesc) {
			this.subsStatDesc = subsStatDesc;
		}

		public void setAppoItem(String appoItem) {
			this.appoItem = appoItem;
		}

		public void setAppoTime(String appoTime) {
			this.appoTime = appoTime;
		}

		public void setDoctor(String doctor) {
			this.doctor = doctor;
		}

		public void setAppoDesc(String appoDesc) {
			this.appoDesc = appoDesc;
		}

		public void setSection(String section) {
			this.section = section;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setUserBookDateStart(String userBookDateStart) {
			this.userBookDateStart = userBookDateStart;
		}

		public void setUserBookDateEnd(String userBookDateEnd) {
			this.userBookDateEnd = userBookDateEnd;
		}

		public void setBookMobile(String bookMobile) {
			this.bookMobile = bookMobile;
		}

		public void setExpressReceiver(String expressReceiver) {
			this.expressReceiver = expressReceiver;
		}

		public void setExpressMobile(String expressMobile) {
			this.expressMobile = expressMobile;
		}

		public void setExpressAddress(String expressAddress) {
			this.expressAddress = expressAddress;
		}

		public void setExpressZipCode(String expressZipCode) {
			this.expressZipCode = expressZipCode;
		}

		public void setBookStartTime(String bookStartTime) {
			this.bookStartTime = bookStartTime;
		}

		public void setBookEndTime(String bookEndTime) {
			this.bookEndTime = bookEndTime;
		}

		/**
		 * Each getter from here on returns the stored reference unchanged. It returns null for any
		 * field whose setter was never called, so callers that display these values must handle
		 * null themselves.
		 */
		public String getSubsId() {
			return subsId;
		}

		public String getMerId() {
			return merId;
		}

		public String getMerFullName() {
			return merFullName;
		}

		public String getDepId() {
			return depId;
		}

		public String getDepName() {
			return depName;
		}

		public String getAddress() {
			return address;
		}

		public String getSubsStat() {
			return subsStat;
		}

		public String getSubsStatDesc() {
			return subsStatDesc;
		}

		public String getAppoItem() {
			return appoItem;
		}

		public String getAppoTime() {
			return appoTime;
		}

		public String getDoctor() {
			return doctor;
		}

		public String getAppoDesc() {
			return appoDesc;
		}

		public String getSection() {
			return section;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getUserBookDateStart() {
			return userBookDateStart;
		}

		public String getUserBookDateEnd() {
			return userBookDateEnd;
		}

		public String getBookMobile() {
			return bookMobile;
		}

		public String getExpressReceiver() {
			return expressReceiver;
		}

		public String getExpressMobile() {
			return expressMobile;
		}

		public String getExpressAddress() {
			return expressAddress;
		}

		public String getExpressZipCode() {
			return expressZipCode;
		}

		public String getBookStartTime() {
			return bookStartTime;
		}

		public String getBookEndTime() {
			return bookEndTime;
		}

	}
}
