package com.eltedex.coalfood.Profile.dto;

import com.eltedex.coalfood.Login.dto.UpdateUserprofileResponse;

/** updateUserProfile's reply: the profile update response under the name the profile screens use. */
public class ProfileEditResponse extends UpdateUserprofileResponse {
}
