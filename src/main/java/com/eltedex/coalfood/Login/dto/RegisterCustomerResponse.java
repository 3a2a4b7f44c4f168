package com.eltedex.coalfood.Login.dto;

/** registerCustomer answers in the shape of checkCustomerLogin's reply, with the customer's profile fields. */
public class RegisterCustomerResponse extends LoginResponse {

    private String customerGender;
    private String customerDOB;
    private String customerLocation;

    public String getCustomerGender() {
        return customerGender;
    }

    public String getCustomerDOB() {
        return customerDOB;
    }

    public String getCustomerLocation() {
        return customerLocation;
    }
}
