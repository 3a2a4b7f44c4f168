/*
 * Payment address part that holds only the first address line and the first name, each read and
 * written through a plain getter and setter.
 */
package com.eltedex.coalfood.selectTiming.dto;

public class PaymentAddress {


    private String address_1;


    private String firstname;


    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }


    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

}
