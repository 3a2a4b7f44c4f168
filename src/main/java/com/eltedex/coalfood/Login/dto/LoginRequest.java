/*
 * Login request fields, written through setters and never read back in Java. The class leaves it
 * to whoever fills it which of mobile number, email or facebookId identifies the user.
 */
package com.eltedex.coalfood.Login.dto;

public class LoginRequest {

    /**
     * The int ids and versionNumber default to 0 when not set.
     */
    private int userId;
    private int businessId;
    private String mobileNumber;
    private String emailId;
    private String facebookId;
    private String password;
    private int versionNumber;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
