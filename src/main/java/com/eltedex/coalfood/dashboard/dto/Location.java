/*
 * Describes one selectable business location through plain getters and setters: business, role and
 * store ids, plus a name and a store number.
 */
package com.eltedex.coalfood.dashboard.dto;

public class Location {

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	/**
	 * AlertListAdapter turns saved JSON back into this class with Gson, which matches JSON keys to
	 * field names by default, so renaming a field stops older saved values from filling it.
	 */
	private int businessId, role_id;

	public int getRole_id() {
		return role_id;
	}

	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	private int storeId;

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public String getStore_number() {
		return store_number;
	}

	public void setStore_number(String store_number) {
		this.store_number = store_number;
	}

	private String location_name;
	private String store_number;

}
