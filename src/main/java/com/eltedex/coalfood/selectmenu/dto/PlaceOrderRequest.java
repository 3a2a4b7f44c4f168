/*
 * Holds an item name and its list of `PlaceOrderMenu` entries, through plain getters and setters
 * that store and return the values as passed.
 */
package com.eltedex.coalfood.selectmenu.dto;

import java.util.ArrayList;

public class PlaceOrderRequest {
	
	private String itemName;
	private ArrayList<PlaceOrderMenu> itemValues;
	
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public ArrayList<PlaceOrderMenu> getItemValues() {
		return itemValues;
	}
	public void setItemValues(ArrayList<PlaceOrderMenu> itemValues) {
		this.itemValues = itemValues;
	}
	
	
	

}
