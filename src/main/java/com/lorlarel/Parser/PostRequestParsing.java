package com.lorlarel.Parser;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
 * Form-encoded Volley POST. The listener gets the whole response object through onSuccess when
 * its status is "1", and onFail(message, tag) for any other status or a network error.
 */
public class PostRequestParsing {

    private static final String TAG = "PostRequestParsing";

    public void call(Activity activity, final String url, final String tag, Map<String, ?> params,
                     final ParseControllerListener listener) {
        final String networkError = activity.getString(R.string.txt_infra_network_error);
        final Map<String, String> postParams = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            postParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        AppConstants.printLog(TAG, "POST URL ==>" + url + " tag : " + tag);

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppConstants.printLog(TAG, "response : " + response);
                JSONObject root;
                try {
                    root = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFail(networkError, tag);
                    return;
                }
                String message = root.optString("message");
                if (root.optString("status").equals("1")) {
                    try {
                        listener.onSuccess(root, message, tag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onFail(message, tag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.printLog(TAG, "error : " + url + " " + error);
                String message = networkError;
                if (error.networkResponse != null) {
                    try {
                        message = new JSONObject(new String(error.networkResponse.data)).getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onFail(message, tag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return postParams;
            }
        };

        VolleySingleTon.getInstance(activity).addToRequestQueue(request);
    }
}
