package com.eltedex.coalfood.Login.dto;

import java.util.ArrayList;

public class RegisterCustomerResponse {

    private String status;
    private String message;
    private int customerId;
    private String customerName;
    private String customerEmail;
    private String userNumber;
    private String customerFbId;
    private String customerPhoto;
    private String customerGender;
    private String customerDOB;
    private String customerLocation;
    private int storeId;
    private ArrayList<WorkingDays> days;
    private int timeSlot;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getCustomerFbId() {
        return customerFbId;
    }

    public String getCustomerPhoto() {
        return customerPhoto;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public String getCustomerDOB() {
        return customerDOB;
    }

    public String getCustomerLocation() {
        return customerLocation;
    }

    public int getStoreId() {
        return storeId;
    }

    public ArrayList<WorkingDays> getDays() {
        return days;
    }

    public int getTimeSlot() {
        return timeSlot;
    }
}
