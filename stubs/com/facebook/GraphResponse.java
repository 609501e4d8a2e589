/* Stand-in for the Facebook SDK's GraphResponse (Graph API, not served): either an error, or the body a test set
   through GraphRequest.setTestResponse. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final GraphRequest request;
    private final String rawResponse;
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(GraphRequest request, String rawResponse, JSONObject jsonObject, FacebookRequestError error) {
        this.request = request;
        this.rawResponse = rawResponse;
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "GraphResponse{path=" + request.getGraphPath() + ", body=" + rawResponse + ", error=" + error + "}";
    }
}
