/*
 * Request body of customer fields with a list of Address entries. It can only be written, through
 * setters, and nothing here reads a field back, so only the field names, snake_case ones included,
 * and their values matter once the object is serialized.
 */
package com.eltedex.coalfood.Login.dto;

import java.util.ArrayList;

public class AddCustomerOpencart {

    private ArrayList<Address> address;
    private String approved;
    private String customer_group_id;
    /**
     * An int, so if it is left unset it is 0, not absent, in any serialized form.
     */
    private int excl_customer_id;
    private String firstname;
    private String status;
    private int store_id;
    private String telephone;

    public void setAddress(ArrayList<Address> address) {
        this.address = address;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public void setCustomer_group_id(String customer_group_id) {
        this.customer_group_id = customer_group_id;
    }

    public void setExcl_customer_id(int excl_customer_id) {
        this.excl_customer_id = excl_customer_id;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
