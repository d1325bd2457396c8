/*
 * Describes how a cart relates to one activity: its id and message, the gift's brand, two category
 * codes, count and weight, and a match flag. All of these are set and read through plain accessors
 * with no checks.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class CartMacthActivityPOJO implements Serializable {
	private long actId;
	private String alterMsg;
	private long giftBrandId;
	private int giftFirstCategory;
	private int giftNum;
	private int giftSecondCategory;
	private double giftWeight;
	/**
	 * match defaults to false and the numeric fields default to 0, so an instance nobody filled
	 * reads as not matching, with zero gifts of zero weight.
	 */
	private boolean match;
	
	public long getActId() {
		return actId;
	}
	public void setActId(long actId) {
		this.actId = actId;
	}
	public String getAlterMsg() {
		return alterMsg;
	}
	public void setAlterMsg(String alterMsg) {
		this.alterMsg = alterMsg;
	}
	public long getGiftBrandId() {
		return giftBrandId;
	}
	public void setGiftBrandId(long giftBrandId) {
		this.giftBrandId = giftBrandId;
	}
	public int getGiftFirstCategory() {
		return giftFirstCategory;
	}
	public void setGiftFirstCategory(int giftFirstCategory) {
		this.giftFirstCategory = giftFirstCategory;
	}
	public int getGiftNum() {
		return giftNum;
	}
	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}
	public int getGiftSecondCategory() {
		return giftSecondCategory;
	}
	public void setGiftSecondCategory(int giftSecondCategory) {
		this.giftSecondCategory = giftSecondCategory;
	}
	public double getGiftWeight() {
		return giftWeight;
	}
	public void setGiftWeight(double giftWeight) {
		this.giftWeight = giftWeight;
	}
	public boolean isMatch() {
		return match;
	}
	public void setMatch(boolean match) {
		this.match = match;
	}
}
