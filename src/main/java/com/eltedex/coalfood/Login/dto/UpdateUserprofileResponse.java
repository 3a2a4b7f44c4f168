/*
 * Holds a private message and status string, read through their getters.
 */
package com.eltedex.coalfood.Login.dto;

/**
 Model of UpdateUserprofileResponse, the response to updating the user profile.
 */

public class UpdateUserprofileResponse {

    private String message;
    private String status;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
