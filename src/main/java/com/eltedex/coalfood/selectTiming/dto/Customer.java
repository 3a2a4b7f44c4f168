/*
 * Holds a customer's id, group id, first name, email and telephone, each settable but with no
 * getter.
 */
package com.eltedex.coalfood.selectTiming.dto;

public class Customer {

    /**
     * A String, while customer_group_id is an int, so the two ids are not interchangeable.
     */
    private String customer_id;
    private int customer_group_id;
    private String firstname;
    private String email;
    private String telephone;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_group_id(int customer_group_id) {
        this.customer_group_id = customer_group_id;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
