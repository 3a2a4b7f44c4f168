// Stand-in for Facebook's SDK class AccessToken: the signed-in user as the outside sign-in activity
// returned it (its fields and the granted permissions); no token string, no server (stubs/, not the real SDK).
package com.facebook;

import org.json.JSONObject;

import java.util.Set;

public class AccessToken {

    private static AccessToken current;

    private final JSONObject user;
    private final Set<String> permissions;

    public AccessToken(JSONObject user, Set<String> permissions) {
        this.user = user;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    JSONObject getUser() {
        return user;
    }
}
