/*
 * Holds a result code and description around one ResultEntity describing a merchant item, which in
 * turn owns a list of ProjListEntity rows. Every field is a plain string except the int depCount
 * and the list projList. The classes only store and return values: no field is parsed, checked or
 * derived from another, so price and showPrice are kept independently.
 */
package com.c1.yqb.bean;

import java.util.List;

public class FindMerItemDetail {

private String resultCode;
private String resultDesc;

/**
 * Null until set; the whole item payload hangs off this single object.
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
 private String merItemId;
 private String itemName;
 /**
  * price and showPrice are separate strings, and neither is computed from the other here.
  */
 private String price;
 private String itemDetail;
 private String itemShortDetail;
 private String isDis;
 private String std;
 private String itemLogo;
 private String itemPics;
 private String unit;
 private String itemType;
 private String itemId;
 private String merFullName;
 /**
  * An int, so it reads 0 when never set, while the String fields read null.
  */
 private int depCount;
 private String showPrice;

 /**
  * Null when never set, so callers that iterate it need a null check. It is stored by reference,
  * so changes made through getProjList show up in this object.
  */
 private List<ProjListEntity> projList;
 public void setMerId(String merId) {
  this.merId = merId;
 }
 public void setMerNick(String merNick) {
  this.merNick = merNick;
 }
 public void setMerItemId(String merItemId) {
  this.merItemId = merItemId;
 }
 public void setItemName(String itemName) {
  this.itemName = itemName;
 }
 public void setPrice(String price) {
  this.price = price;
 }
 public void setItemDetail(String itemDetail) {
  this.itemDetail = itemDetail;
 }
 public void setItemShortDetail(String itemShortDetail) {
  this.itemShortDetail = itemShortDetail;
 }
 public void setIsDis(String isDis) {
  this.isDis = isDis;
 }
 public void setStd(String std) {
  this.std = std;
 }
 public void setItemLogo(String itemLogo) {
  this.itemLogo = itemLogo;
 }
 public void setItemPics(String itemPics) {
  this.itemPics = itemPics;
 }
 public void setUnit(String unit) {
  this.unit = unit;
 }
 public void setItemType(String itemType) {
  this.itemType = itemType;
 }
 public void setItemId(String itemId) {
  this.itemId = itemId;
 }
 public void setMerFullName(String merFullName) {
  this.merFullName = merFullName;
 }
 public void setDepCount(int depCount) {
  this.depCount = depCount;
 }
 public void setShowPrice(String showPrice) {
  this.showPrice = showPrice;
 }
 public void setProjList(List<ProjListEntity> projList) {
  this.projList = projList;
 }
 public String getMerId() {
  return merId;
 }
 public String getMerNick() {
  return merNick;
 }
 public String getMerItemId() {
  return merItemId;
 }
 public String getItemName() {
  return itemName;
 }
 public String getPrice() {
  return price;
 }
 public String getItemDetail() {
  return itemDetail;
 }
 public String getItemShortDetail() {
  return itemShortDetail;
 }
 public String getIsDis() {
  return isDis;
 }
 public String getStd() {
  return std;
 }
 public String getItemLogo() {
  return itemLogo;
 }
 public String getItemPics() {
  return itemPics;
 }
 public String getUnit() {
  return unit;
 }
 public String getItemType() {
  return itemType;
 }
 public String getItemId() {
  return itemId;
 }
 public String getMerFullName() {
  return merFullName;
 }
 public int getDepCount() {
  return depCount;
 }
 public String getShowPrice() {
  return showPrice;
 }
 public List<ProjListEntity> getProjList() {
  return projList;
 }
 /**
  * Each entry holds four strings, and this class enforces no order or uniqueness among entries.
  */
 public static class ProjListEntity {
  private String projType;
  private String projName;
  private String projContent;
  private String genderChnl;
  public void setProjType(String projType) {
   this.projType = projType;
  }
  public void setProjName(String projName) {
   this.projName = projName;
  }
  public void setProjContent(String projContent) {
   this.projContent = projContent;
  }
  public void setGenderChnl(String genderChnl) {
   this.genderChnl = genderChnl;
  }
  public String getProjType() {
   return projType;
  }
  public String getProjName() {
   return projName;
  }
  public String getProjContent() {
   return projContent;
  }
  public String getGenderChnl() {
   return genderChnl;
  }
 }
}
}
