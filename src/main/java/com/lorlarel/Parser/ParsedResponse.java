/*
 * Turns a Volley string reply into one of two outcomes for the request classes built on it. A
 * reply whose status field is "1" goes to success with the parsed root and its message; any other
 * reply goes to fail with a message. Volley errors also end in fail, so callers see one path for
 * each outcome.
 */
package com.lorlarel.Parser;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlarel.constant.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : ParsedResponse
 * <p>
 * Description : This is used to pass a response with status "1" to success() and the message of any other to fail().
 */
abstract class ParsedResponse implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = "ParsedResponse";
    /**
     * Used only in the error log.
     */
    private final String url;
    private final String networkError;

    ParsedResponse(String url, String networkError) {
        this.url = url;
        this.networkError = networkError;
    }

    abstract void success(JSONObject root, String message) throws JSONException;

    abstract void fail(String message);

    @Override
    public void onResponse(String response) {
        AppConstants.printLog(TAG, "response : " + response);
        JSONObject root;
        try {
            root = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON is reported with the generic network-error text, not the raw
            // body.
            fail(networkError);
            return;
        }
        String message = root.optString("message");
        // optString gives "" for a missing status, so such a reply counts as a failure.
        if (root.optString("status").equals("1")) {
            try {
                // A JSONException from the subclass is printed and not turned into fail, so the
                // listener gets no callback in that case.
                success(root, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fail(message);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppConstants.printLog(TAG, "error : " + url + " " + error);
        String message = networkError;
        // Only an HTTP error carries networkResponse; its JSON "message" replaces the generic
        // text, and a body without that field keeps it.
        if (error.networkResponse != null) {
            try {
                message = new JSONObject(new String(error.networkResponse.data)).getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fail(message);
    }
}
