// Stand-in for Facebook's SDK class GraphRequest: a "me" request answers with the signed-in user's
// fields that the access token holds (only the asked "fields" when given); a request for any other
// graph path answers an error, as there is no Graph server here (stubs/, not the real SDK).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;
    private GraphJSONObjectCallback meCallback;

    /**
     * The httpMethod argument is dropped here, unlike the SDK, which sends the request with that
     * method.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        GraphRequest request = new GraphRequest(accessToken, "me", null, HttpMethod.GET, null);
        request.meCallback = callback;
        return request;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is posted to the main looper with no network call, so a test sees it only
        // after it runs that looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (meCallback == null) {
                    callback.onCompleted(new GraphResponse(null,
                            new FacebookException("No Graph server for path " + graphPath)));
                    return;
                }
                if (accessToken == null) {
                    meCallback.onCompleted(null, new GraphResponse(null, new FacebookException("Not signed in")));
                    return;
                }
                JSONObject me = accessToken.getUser();
                try {
                    if (parameters != null && parameters.getString("fields") != null) {
                        JSONObject asked = new JSONObject();
                        for (String field : parameters.getString("fields").split(",")) {
                            asked.putOpt(field.trim(), me.opt(field.trim()));
                        }
                        me = asked;
                    }
                } catch (JSONException e) {
                    meCallback.onCompleted(null, new GraphResponse(null, new FacebookException(e.getMessage())));
                    return;
                }
                meCallback.onCompleted(me, new GraphResponse(me, null));
            }
        });
    }
}
