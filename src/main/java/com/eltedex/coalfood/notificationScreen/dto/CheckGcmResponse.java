/*
 * Reply holding only a status String, read-only.
 */
package com.eltedex.coalfood.notificationScreen.dto;

public class CheckGcmResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
