/*
 * Holds a result code and description with a list of ResultEntity entries, each with six string
 * fields that are stored and returned unchanged. No field is parsed, so status and brandType are
 * raw strings that callers must compare themselves.
 */
package com.c1.yqb.bean;

import java.util.List;

public class GetBrandInfoList {

private String resultCode;
private String resultDesc;

/**
 * Null until setResult runs; the list is kept by reference, not copied.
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
 private String brandId;
 private String brandNick;
 private String brandFullName;
 private String brandType;
 private String brandLogo;
 private String status;
 public void setBrandId(String brandId) {
  this.brandId = brandId;
 }
 public void setBrandNick(String brandNick) {
  this.brandNick = brandNick;
 }
 public void setBrandFullName(String brandFullName) {
  this.brandFullName = brandFullName;
 }
 public void setBrandType(String brandType) {
  this.brandType = brandType;
 }
 public void setBrandLogo(String brandLogo) {
  this.brandLogo = brandLogo;
 }
 public void setStatus(String status) {
  this.status = status;
 }
 public String getBrandId() {
  return brandId;
 }
 public String getBrandNick() {
  return brandNick;
 }
 public String getBrandFullName() {
  return brandFullName;
 }
 public String getBrandType() {
  return brandType;
 }
 public String getBrandLogo() {
  return brandLogo;
 }
 public String getStatus() {
  return status;
 }
}
}
