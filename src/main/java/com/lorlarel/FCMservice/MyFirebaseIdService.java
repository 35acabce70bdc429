/*
 * Logs the new Firebase registration token each time the instance ID service reports a refresh;
 * the token is only written to the log here.
 */
package com.lorlarel.FCMservice;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyFirebaseIdService",""+refreshedToken);
    }
}
