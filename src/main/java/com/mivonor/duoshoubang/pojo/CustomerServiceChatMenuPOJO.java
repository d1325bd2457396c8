/*
 * Adds a sub-menu list and a depth value to the inherited page-jump fields. toString is inherited,
 * so its output shows neither of them.
 */
package com.mivonor.duoshoubang.pojo;

import java.util.List;

public class CustomerServiceChatMenuPOJO extends BasePageJumpPOJO{

	private static final long serialVersionUID = 1L;

	//子菜单数据
	private List<CustomerServiceChatSubMenuPOJO> subMenu;

	private double depth;

	public List<CustomerServiceChatSubMenuPOJO> getSubMenu() {
		return subMenu;
	}

	public void setSubMenu(List<CustomerServiceChatSubMenuPOJO> subMenu) {
		this.subMenu = subMenu;
	}

	public double getDepth() {
		return depth;
	}

	public void setDepth(double depth) {
		this.depth = depth;
	}
}
