/*
 * Holds a status and a message, read through its two getters.
 */
package com.eltedex.coalfood.otp.dto;

public class OTPResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
