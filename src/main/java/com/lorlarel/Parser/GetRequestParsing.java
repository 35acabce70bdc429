package com.lorlarel.Parser;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley GET; the query string is already in the url. The listener gets the whole response
 * object through onSuccess when its status is "1", and onFail(message, tag) for any other
 * status or a network error.
 */
public class GetRequestParsing {

    private static final String TAG = "GetRequestParsing";

    public void callApi(Activity activity, final String url, final String tag,
                        final GetParseControllerListener listener) {
        final String networkError = activity.getString(R.string.txt_infra_network_error);
        AppConstants.printLog(TAG, "GET URL ==>" + url + " tag : " + tag);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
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
                        listener.onSuccess(tag, root, message);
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
        });

        VolleySingleTon.getInstance(activity).addToRequestQueue(request);
    }
}
