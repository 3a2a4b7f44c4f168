/*
 * Holds a private message and status string, with no getters or setters declared.
 */
package com.eltedex.coalfood.Login.dto;

/**
 Model of UpdateUserprofileResponse, the response to updating the user profile.
 */

public class UpdateUserprofileResponse {

    private String message;
    private String status;
}
