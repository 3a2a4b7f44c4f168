/*
 * User and business ids only. OrderSummary also sends this type to fetch the customer's offers.
 */
package com.eltedex.coalfood.notificationScreen.dto;

public class NotificationRequest {

    private int userId;
    private int businessId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }
}
