// Stand-in for Facebook's SDK class LoginManager: sign-in happens outside this program. It starts
// the activity for ACTION_SIGN_IN (extra "permissions": the asked ones) for result with REQUEST_CODE;
// RESULT_OK with the user's extras (id, name, first_name, last_name, email, birthday, link) signs that
// user in, RESULT_CANCELED cancels, any other answer is an error (stubs/, not the real SDK).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    public static final String ACTION_SIGN_IN = "com.facebook.stub.action.SIGN_IN";
    public static final int REQUEST_CODE = 4201;
    private static final String[] USER_FIELDS = {"id", "name", "first_name", "last_name", "email", "birthday", "link"};

    private static LoginManager instance;

    private Collection<String> askedPermissions;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Read and publish sign-ins share this path with no check on the permission kind, unlike the
     * SDK, which rejects a publish permission in a read request and the reverse.
     */
    private void logIn(Activity activity, Collection<String> permissions) {
        askedPermissions = permissions;
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
                    callback.onError(new FacebookAuthorizationException("Sign-in was not completed"));
                    return;
                }
                JSONObject user = new JSONObject();
                try {
                    for (String field : USER_FIELDS) {
                        user.putOpt(field, data.getStringExtra(field));
                    }
                } catch (JSONException e) {
                    callback.onError(new FacebookAuthorizationException(e.getMessage()));
                    return;
                }
                // Every asked permission counts as granted, whereas the SDK takes the granted set
                // from the sign-in result.
                AccessToken token = new AccessToken(user, new HashSet<String>(askedPermissions));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
