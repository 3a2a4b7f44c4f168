/*
 * Profile edit request with the user's id, name, number, email, userFbId, gender and birth date,
 * written through setters only.
 */
package com.eltedex.coalfood.Profile.dto;

public class ProfileEditRequest {

    private int userId;
    private String userName;
    private String userNumber;
    private String userEmail;
    private String userFbId;
    private String userGender;
    private String userDob;
    /**
     * generateOTP is an int flag, not a boolean. Its meaning for values other than 0 is not
     * defined here, and unset it is 0.
     */
    private int generateOTP;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserFbId(String userFbId) {
        this.userFbId = userFbId;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserDob(String userDob) {
        this.userDob = userDob;
    }

    public void setGenerateOTP(int generateOTP) {
        this.generateOTP = generateOTP;
    }
}
