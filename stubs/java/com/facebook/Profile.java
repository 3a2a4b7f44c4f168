// Stand-in for Facebook's SDK class Profile: there is a current profile while a user is signed in
// (stubs/, not the real SDK).
package com.facebook;

public class Profile {

    public static Profile getCurrentProfile() {
        return AccessToken.getCurrentAccessToken() == null ? null : new Profile();
    }
}
