/*
 * Registration request with the customer's name, contact ids, image, gender, dates, city and pin
 * code. It has setters only, so values leave the object only through serialization of its fields.
 */
package com.eltedex.coalfood.Login.dto;

public class RegisterCustomerRequest {

    private int businessId;
    private String customerName;
    private String mobileNumber;
    private String emailId;
    private String facebookId;
    private String customerImage;
    private String customerGender;
    /**
     * Birth date and anniversary are plain Strings, and no format is checked or parsed here, so
     * the caller must supply the format the receiver expects.
     */
    private String customerDOB;
    private String customerAnniversary;
    private String userCity;
    /**
     * The pin code is a String here, while the saved address entry keeps pincode as an int, so
     * leading zeros survive only in this form.
     */
    private String userPinCode;
    /**
     * Unset, the version number is sent as 0.
     */
    private int versionNumber;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setCustomerImage(String customerImage) {
        this.customerImage = customerImage;
    }

    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public void setCustomerDOB(String customerDOB) {
        this.customerDOB = customerDOB;
    }

    public void setCustomerAnniversary(String customerAnniversary) {
        this.customerAnniversary = customerAnniversary;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public void setUserPinCode(String userPinCode) {
        this.userPinCode = userPinCode;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
