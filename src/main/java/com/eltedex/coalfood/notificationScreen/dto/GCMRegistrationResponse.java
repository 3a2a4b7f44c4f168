/*
 * Device registration reply holding only a status String, read-only.
 */
package com.eltedex.coalfood.notificationScreen.dto;

public class GCMRegistrationResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
