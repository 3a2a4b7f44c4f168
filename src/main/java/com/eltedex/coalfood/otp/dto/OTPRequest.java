/*
 * Request body holding customer and business ids, mobile number, OTP code and version number;
 * AppTestBase fills it for the registerCustomer and authenticateOTP calls.
 */
package com.eltedex.coalfood.otp.dto;

public class OTPRequest {

    private int customerId;
    private int businessId;
    private String mobileNumber;
    private String otpCode;
    private int versionNumber;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
