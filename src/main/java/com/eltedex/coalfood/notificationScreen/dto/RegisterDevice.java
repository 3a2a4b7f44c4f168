/*
 * Device registration request. Unlike the other requests here, the customer and business ids are
 * Strings, so callers convert them, while versionNumber stays an int defaulting to 0.
 */
package com.eltedex.coalfood.notificationScreen.dto;

public class RegisterDevice {

    private String customerId;
    private String businessId;
    private String deviceId;
    /**
     * fcmFlag is free text, and no value is checked here.
     */
    private String fcmFlag;
    private int versionNumber;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFcmFlag(String fcmFlag) {
        this.fcmFlag = fcmFlag;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
