/*
 * Holds one page of cart results: the ShopCartPOJO entries in list, plus lastestId and nextPage
 * stored exactly as given. No paging logic lives here, and until set they read as null, 0 and 0.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class CartListPOJO implements Serializable {
	private long lastestId;
	private int nextPage;
	
	private List<ShopCartPOJO> list;

	public long getLastestId() {
		return lastestId;
	}

	public void setLastestId(long lastestId) {
		this.lastestId = lastestId;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public List<ShopCartPOJO> getList() {
		return list;
	}

	public void setList(List<ShopCartPOJO> list) {
		this.list = list;
	}
}
