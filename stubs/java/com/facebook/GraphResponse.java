// Stand-in for Facebook's SDK class GraphResponse: the answer to a GraphRequest, with an error
// when it could not be answered (stubs/, not the real SDK).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error == null ? String.valueOf(jsonObject) : "error: " + error.getMessage()) + "}";
    }
}
