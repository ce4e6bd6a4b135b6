/*
 * Adds paging to the usual result shape: pageNo and pageCount sit beside the result code, the
 * description and a list of ResultEntity entries, each with six string fields. The class does no
 * paging itself and only stores what was set.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetMerDoctorList {

/**
 * Both page ints read 0 when never set, so a 0 cannot be told apart from a missing value.
 */
private int pageCount;
private int pageNo;
private String resultCode;
private String resultDesc;

/**
 * Null until set, and stored by reference.
 */
private List<ResultEntity> result;
public void setPageCount(int pageCount) {
 this.pageCount = pageCount;
}
public void setPageNo(int pageNo) {
 this.pageNo = pageNo;
}
public void setResultCode(String resultCode) {
 this.resultCode = resultCode;
}
public void setResultDesc(String resultDesc) {
 this.resultDesc = resultDesc;
}
public void setResult(List<ResultEntity> result) {
 this.result = result;
}
public int getPageCount() {
 return pageCount;
}
public int getPageNo() {
 return pageNo;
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
 private String drDetail;
 private String merNick;
 private String drName;
 private String merDrId;
 private String merId;
 private String drLogo;
 public void setDrDetail(String drDetail) {
  this.drDetail = drDetail;
 }
 public void setMerNick(String merNick) {
  this.merNick = merNick;
 }
 public void setDrName(String drName) {
  this.drName = drName;
 }
 public void setMerDrId(String merDrId) {
  this.merDrId = merDrId;
 }
 public void setMerId(String merId) {
  this.merId = merId;
 }
 public void setDrLogo(String drLogo) {
  this.drLogo = drLogo;
 }
 public String getDrDetail() {
  return drDetail;
 }
 public String getMerNick() {
  return merNick;
 }
 public String getDrName() {
  return drName;
 }
 public String getMerDrId() {
  return merDrId;
 }
 public String getMerId() {
  return merId;
 }
 public String getDrLogo() {
  return drLogo;
 }
}
}
