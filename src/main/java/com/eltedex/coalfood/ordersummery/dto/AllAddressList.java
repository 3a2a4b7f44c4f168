/*
 * One saved delivery address. OrderSummary gets the list from SQLQueries and matches entries by
 * address_id.
 */
package com.eltedex.coalfood.ordersummery.dto;

public class AllAddressList {

    /**
     * address_id is the key OrderSummary stores in each row's tag and compares with its selection,
     * where -1 means none.
     */
    private int address_id;
    private int user_id;
    private int businessId;
    private String name;
    private String email;
    /**
     * pincode is an int, so a leading zero is lost and an absent value reads 0, which OrderSummary
     * shows as 0.
     */
    private int pincode;
    private String user_city;
    private String address;
    /**
     * phonenumber and email are held, but OrderSummary copies only name and address into the
     * order.
     */
    private String phonenumber;

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPincode() {
        return pincode;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
