/*
 * Sends one GET through the shared Volley queue and reports the outcome to a
 * GetParseControllerListener under the caller's tag. ParsedResponse does the JSON and status
 * checks for both the reply and Volley errors; this class only maps its success and fail outcomes
 * onto the listener's onSuccess(tag, root, message) and onFail(message, tag).
 */
package com.lorlarel.Parser;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : GetRequestParsing
 * <p>
 * Description : This is used to make a Volley GET request and pass its result to a GetParseControllerListener.
 */
public class GetRequestParsing {

    private static final String TAG = "GetRequestParsing";

    public void callApi(Activity activity, final String url, final String tag,
                        final GetParseControllerListener listener) {
        AppConstants.printLog(TAG, "GET URL ==>" + url + " tag : " + tag);

        // The localized network-error text is read now, while the activity is at hand, and is used
        // when a reply can't be read.
        ParsedResponse answer = new ParsedResponse(url, activity.getString(R.string.txt_infra_network_error)) {
            @Override
            void success(JSONObject root, String message) throws JSONException {
                listener.onSuccess(tag, root, message);
            }

            @Override
            void fail(String message) {
                listener.onFail(message, tag);
            }
        };
        // The same object serves as both the response listener and the error listener.
        StringRequest request = new StringRequest(Request.Method.GET, url, answer, answer);

        VolleySingleTon.getInstance(activity).addToRequestQueue(request);
    }
}
