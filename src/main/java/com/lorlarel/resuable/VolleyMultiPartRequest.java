package com.lorlarel.resuable;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * File Name : VolleyMultiPartRequest
 * <p>
 * Description : The same multipart request under the name HairdresserProfileFragment uses.
 */
public class VolleyMultiPartRequest extends VolleyMultipartRequests {

    /**
     * Adds nothing of its own: the method, URL and both listeners go straight to
     * VolleyMultipartRequests, which builds the body.
     */
    public VolleyMultiPartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
