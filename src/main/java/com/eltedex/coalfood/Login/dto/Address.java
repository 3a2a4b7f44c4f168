/*
 * Country name and id for one address entry, write-only, carried by field name and value.
 */
package com.eltedex.coalfood.Login.dto;

public class Address {

    private String country;
    private String country_id;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
