/*
 * Sends one form-encoded POST through the shared Volley queue and reports the outcome to a
 * ParseControllerListener under the caller's tag, while ParsedResponse decides between success and
 * failure. Parameter values of any type are turned into strings first, because Volley's getParams
 * needs a map of strings.
 */
package com.lorlarel.Parser;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : PostRequestParsing
 * <p>
 * Description : This is used to make a form-encoded Volley POST and pass its result to a ParseControllerListener.
 */
public class PostRequestParsing {

    private static final String TAG = "PostRequestParsing";

    public void call(Activity activity, final String url, final String tag, Map<String, ?> params,
                     final ParseControllerListener listener) {
        // Copied at call time, so later changes to the caller's map don't reach the request; an
        // Integer 5 becomes "5", and a null value becomes the text "null".
        final Map<String, String> postParams = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            postParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        AppConstants.printLog(TAG, "POST URL ==>" + url + " tag : " + tag);

        ParsedResponse answer = new ParsedResponse(url, activity.getString(R.string.txt_infra_network_error)) {
            @Override
            void success(JSONObject root, String message) throws JSONException {
                // The listener's argument order here is root, message, tag, unlike the GET
                // listener.
                listener.onSuccess(root, message, tag);
            }

            @Override
            void fail(String message) {
                listener.onFail(message, tag);
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, url, answer, answer) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the request body.
                return postParams;
            }
        };

        VolleySingleTon.getInstance(activity).addToRequestQueue(request);
    }
}
