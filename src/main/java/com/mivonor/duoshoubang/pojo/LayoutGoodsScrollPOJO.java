/*
 * Serializable holder for one scroll entry: share id, image URL, title, stock, current and
 * original price, a reduce amount and a sold-out flag, each with plain accessors.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class LayoutGoodsScrollPOJO implements Serializable {
	private long shareId;
	private String imgUrl;
	private String itemTitle;
	private int stock;
	private double price;
	private double oriPrice;
	/**
	 * Stored as given; it is not computed here from oriPrice minus price.
	 */
	private double reduce;
	/**
	 * Kept separately from stock, and no accessor derives one from the other, so stock 0 with
	 * soldOut false can occur unless whoever sets them keeps them in step.
	 */
	private boolean soldOut;

	public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getReduce() {
		return reduce;
	}

	public void setReduce(double reduce) {
		this.reduce = reduce;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}

	public double getOriPrice() {
		return oriPrice;
	}

	public void setOriPrice(double oriPrice) {
		this.oriPrice = oriPrice;
	}
}
