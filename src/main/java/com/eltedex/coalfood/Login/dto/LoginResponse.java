/*
 * Login reply read through getters only: with no setters or constructor, its fields are filled by
 * reflection, the way Gson fills the other replies in this code. It carries the customer's
 * identity and photo, the store's id, working days, time slot and number, locations, offers,
 * loyalty data, a notification count and a category with images. The registration reply extends it
 * with gender, birth date and location.
 */
package com.eltedex.coalfood.Login.dto;

import com.eltedex.coalfood.dashboard.dto.Location;
import com.eltedex.coalfood.dashboard.dto.Offers;

import java.util.ArrayList;

public class LoginResponse {

    private String status;
    private String message;
    private int customerId;
    private String customerName;
    private String customerEmail;
    private String userNumber;
    private String customerFbId;
    private String customerPhoto;
    /**
     * int fields read 0 when the reply lacks them, so a missing storeId or customerId looks the
     * same as a 0.
     */
    private int storeId;
    /**
     * Lists and loyalty stay null, not empty, when omitted, so check them before iterating.
     */
    private ArrayList<WorkingDays> days;
    private int timeSlot;
    private String businessNumber;
    private ArrayList<Location> location;
    private ArrayList<Offers> offers;
    private LoyaltyResponse loyalty;
    private int notificationCount;
    private int categoryId;
    private String categoryName;
    private String categoryImage;
    /**
     * Field names such as logo_file and timlineImage are the keys matched when filling by name, so
     * renaming one leaves it empty.
     */
    private String logo_file;
    private String timlineImage;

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

    public int getStoreId() {
        return storeId;
    }

    public ArrayList<WorkingDays> getDays() {
        return days;
    }

    public int getTimeSlot() {
        return timeSlot;
    }

    public String getBusinessNumber() {
        return businessNumber;
    }

    public ArrayList<Location> getLocation() {
        return location;
    }

    public ArrayList<Offers> getOffers() {
        return offers;
    }

    public LoyaltyResponse getLoyalty() {
        return loyalty;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getLogo_file() {
        return logo_file;
    }

    public String getTimlineImage() {
        return timlineImage;
    }
}
