/*
 * Pairs an item name with its list of `ItemValues`, through plain getters and setters with no
 * checks.
 */
package com.eltedex.coalfood.selectmenu.dto;

import java.util.ArrayList;

public class MainMenu {

	private String itemName;
	private ArrayList<ItemValues> itemValues;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public ArrayList<ItemValues> getItemValues() {
		return itemValues;
	}

	public void setItemValues(ArrayList<ItemValues> itemValues) {
		this.itemValues = itemValues;
	}

}
