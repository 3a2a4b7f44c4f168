// Stand-in for Facebook's SDK class FacebookAuthorizationException: the sign-in activity answered
// with neither success nor cancel (stubs/, not the real SDK).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
