/*
 * Request pairing customer and business ids with a device's unique id. It has setters only, and
 * the ids default to 0.
 */
package com.eltedex.coalfood.notificationScreen.dto;

public class CheckGcmRequest {

    private int customerId;
    private int businessId;
    private String uniqueId;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
