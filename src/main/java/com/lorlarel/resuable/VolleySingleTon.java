package com.lorlarel.resuable;

import android.content.Context;

import com.android.volley.Request;
import com.lorlarel.application.MyriamApplication;

/**
 * File Name : VolleySingleTon
 * <p>
 * Description : This is used to reach the app's Volley queue, which MyriamApplication holds.
 */
public class VolleySingleTon {

    private static VolleySingleTon mInstance;

    private VolleySingleTon() {
    }

    /**
     * The context is never read; the instance holds no state and only forwards to the queue
     * MyriamApplication keeps.
     */
    public static synchronized VolleySingleTon getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleTon();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        MyriamApplication.getInstance().addToRequestQueue(req);
    }
}
