/*
 * Describes one service line: product and service ids, an amount kept as text, a description and a
 * selection flag, all through plain getters and setters.
 */
package com.eltedex.coalfood.ordersummery.dto;

public class Services {
	
	private int oc_product_id;

	public int getOc_product_id() {
		return oc_product_id;
	}

	public void setOc_product_id(int oc_product_id) {
		this.oc_product_id = oc_product_id;
	}

	/**
	 * The flag defaults to false, and with the boolean naming style its accessors are isSelected
	 * and setSelected.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	private int service_id;
	private String amount;
	private String description;

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
