/*
 * Carries a result code and description beside one nested ResultEntity whose fields describe a
 * created order and its merchant. All fields are plain strings except qrUrl, which is typed
 * Object, so a caller must check its runtime type before use. Nothing is validated, and a field
 * that is never set stays null.
 */
package com.c1.yqb.bean;

public class DirectCreateOrder {

private String resultCode;
private String resultDesc;

/**
 * Stays null until setResult runs, so reading fields through getResult needs a null check.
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
 /**
  * Typed Object rather than String, so getQrUrl returns whatever value was stored, with no
  * conversion.
  */
 private Object qrUrl;
 private String orderId;
 private String orderAmt;
 private String orderDate;
 private String orderSeq;
 private String orderStatus;
 /**
  * Spelled orderDetial here and in both accessors, and any name-based mapping has to match that
  * spelling.
  */
 private String orderDetial;
 private String merNick;
 private String merFullName;
 private String userId;
 public void setQrUrl(Object qrUrl) {
  this.qrUrl = qrUrl;
 }
 public void setOrderId(String orderId) {
  this.orderId = orderId;
 }
 public void setOrderAmt(String orderAmt) {
  this.orderAmt = orderAmt;
 }
 public void setOrderDate(String orderDate) {
  this.orderDate = orderDate;
 }
 public void setOrderSeq(String orderSeq) {
  this.orderSeq = orderSeq;
 }
 public void setOrderStatus(String orderStatus) {
  this.orderStatus = orderStatus;
 }
 public void setOrderDetial(String orderDetial) {
  this.orderDetial = orderDetial;
 }
 public void setMerNick(String merNick) {
  this.merNick = merNick;
 }
 public void setMerFullName(String merFullName) {
  this.merFullName = merFullName;
 }
 public void setUserId(String userId) {
  this.userId = userId;
 }
 public Object getQrUrl() {
  return qrUrl;
 }
 public String getOrderId() {
  return orderId;
 }
 public String getOrderAmt() {
  return orderAmt;
 }
 public String getOrderDate() {
  return orderDate;
 }
 public String getOrderSeq() {
  return orderSeq;
 }
 public String getOrderStatus() {
  return orderStatus;
 }
 public String getOrderDetial() {
  return orderDetial;
 }
 public String getMerNick() {
  return merNick;
 }
 public String getMerFullName() {
  return merFullName;
 }
 public String getUserId() {
  return userId;
 }
}
}
