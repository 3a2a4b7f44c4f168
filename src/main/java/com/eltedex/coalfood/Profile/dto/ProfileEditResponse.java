package com.eltedex.coalfood.Profile.dto;

public class ProfileEditResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
