/*
 * One ordered item as eight strings, itemId, itemName, itemType, desc, price, quantity, std and
 * unit, each assigned and returned unchanged.
 */
package com.c1.yqb.bean;

/**
 * 下单商品明细
 */
public class OrderDetail {

	/**
	 * No field is required; every value is null until its setter runs.
	 */
	private String itemId;
	private String itemName;
	private String itemType;
	private String desc;
	/**
	 * price and quantity are text, so a line total has to parse both first; for example "12.50"
	 * and "2" must become numbers before multiplying to 25.00.
	 */
	private String price;
	private String quantity;
	private String std;
	private String unit;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getStd() {
		return std;
	}

	public void setStd(String std) {
		this.std = std;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
