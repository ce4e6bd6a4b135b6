/*
 * Wraps a result code and description around a single ResultEntity that holds fifteen string
 * fields about one user coupon, its merchant and its item. All members are simple stores; nothing
 * is parsed, so prices and dates stay in whatever string form was set.
 */
package com.c1.yqb.bean;

public class FindUserCoupon {

private String resultCode;
private String resultDesc;

/**
 * A single object, not a list, and null until setResult runs.
 */
private ResultEntity result;
public void setResultCode(String resultCode) {
 this.resultCode = resultCode;
}
public void setResultDesc(String resultDesc) {
 this.resultDesc = resultDesc;
}
public void setResult(ResultEntity result) {
 this.result = result;
}
public String getResultCode() {
 return resultCode;
}
public String getResultDesc() {
 return resultDesc;
}
public ResultEntity getResult() {
 return result;
}
public static class ResultEntity {
 private String merId;
 private String merNick;
 private String merFullName;
 private String purchasePrice;
 private String userCouponStat;
 private String couponName;
 /**
  * Kept as a raw string; no comparison with the current time happens here, so callers must check
  * expiry themselves.
  */
 private String validEndDate;
 private String couponPic;
 private String couponCode;
 private String couponType;
 private String couponDesc;
 private String itemId;
 /**
  * Returned as stored by getCouponPwd, with no masking in this class. No toString is defined, so
  * printing an instance shows only the default object identity.
  */
 private String couponPwd;
 private String itemPics;
 private String couponGenId;
 
 /**
  * Accessors for the last three fields come first, and the remaining fields follow as a block of
  * setters and then a block of getters.
  */
 public String getCouponPwd() {
  return couponPwd;
 }
 public void setCouponPwd(String couponPwd) {
  this.couponPwd = couponPwd;
 }
 public String getItemPics() {
  return itemPics;
 }
 public void setItemPics(String itemPics) {
  this.itemPics = itemPics;
 }
 public String getCouponGenId() {
  return couponGenId;
 }
 public void setCouponGenId(String couponGenId) {
  this.couponGenId = couponGenId;
 }
 public void setMerId(String merId) {
  this.merId = merId;
 }
 public void setMerNick(String merNick) {
  this.merNick = merNick;
 }
 public void setMerFullName(String merFullName) {
  this.merFullName = merFullName;
 }
 public void setPurchasePrice(String purchasePrice) {
  this.purchasePrice = purchasePrice;
 }
 public void setUserCouponStat(String userCouponStat) {
  this.userCouponStat = userCouponStat;
 }
 public void setCouponName(String couponName) {
  this.couponName = couponName;
 }
 public void setValidEndDate(String validEndDate) {
  this.validEndDate = validEndDate;
 }
 public void setCouponPic(String couponPic) {
  this.couponPic = couponPic;
 }
 public void setCouponCode(String couponCode) {
  this.couponCode = couponCode;
 }
 public void setCouponType(String couponType) {
  this.couponType = couponType;
 }
 public void setCouponDesc(String couponDesc) {
  this.couponDesc = couponDesc;
 }
 public void setItemId(String itemId) {
  this.itemId = itemId;
 }
 public String getMerId() {
  return merId;
 }
 public String getMerNick() {
  return merNick;
 }
 public String getMerFullName() {
  return merFullName;
 }
 public String getPurchasePrice() {
  return purchasePrice;
 }
 public String getUserCouponStat() {
  return userCouponStat;
 }
 public String getCouponName() {
  return couponName;
 }
 public String getValidEndDate() {
  return validEndDate;
 }
 public String getCouponPic() {
  return couponPic;
 }
 public String getCouponCode() {
  return couponCode;
 }
 public String getCouponType() {
  return couponType;
 }
 public String getCouponDesc() {
  return couponDesc;
 }
 public String getItemId() {
  return itemId;
 }
}
}
