/*
 * Sets up process-wide services when the app process starts and gives static access to the
 * application object, its context, a Volley request queue and a private preference file named
 * "Myriam". onCreate stores the instance and context in static fields, which getInstance,
 * getContext and getAppContext then read. It also turns on Firebase crash and analytics collection
 * and, on Android O and later, registers a high-importance notification channel. isautorized reads
 * the stored registration through DBHelper and sends a GET account check with the user's email and
 * app version. If the server returns a different token for the same user, it clears the stored
 * user and opens the activity for the "com.error.activity" action. LocaleManager applies the
 * chosen locale when the base context is attached and again on each configuration change.
 */
package com.lorlarel.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.R;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyriamApplication extends Application {

    /**
     * Set to this instance in onCreate, so it holds the same reference as mInstance.
     */
    public static MyriamApplication REF_MYRIAM_APPLICATION;
    public static final String TAG = MyriamApplication.class.getSimpleName();
    /**
     * Static, so every caller shares one value; only the response listener in isautorized writes
     * it.
     */
    static boolean isautho = true; // until API/checkaccountid answers otherwise (a first screen's buttons are not dead)
    private static MyriamApplication mInstance;
    public boolean isInForeground = false;
    private static Context mContext;
    private String appName;
    /**
     * Created lazily by getRequestQueue and null until then; cancelPendingRequests relies on that
     * null to do nothing.
     */
    private RequestQueue mRequestQueue;

    /**
     * Returns null until onCreate has run, because mInstance is only assigned there.
     */
    public static synchronized MyriamApplication getInstance() {
        return mInstance;
    }

    /**
     * @return Application context
     */
    public static Context getContext() {
        // Calls through getInstance, so it throws NullPointerException if used before onCreate has
        // set mInstance.
        return getInstance().getApplicationContext();
    }

    /**
     * Returns the current isautho at once, because the account check below runs asynchronously and
     * its answer only affects later calls. Without a network connection no request is sent and the
     * last known value, true at start, comes back.
     */
    public static boolean isautorized(final Context context) {

        if (AppConstants.isNetworkAvailable(context)) {
            String versionName = "";
            try {
                versionName = "Android - V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                Log.e(TAG, "========version name======" + versionName);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }


            // Reads the one stored registration: its email builds the query, and its user_id and
            // token are compared with the server's reply.
            final DBHelper dbHelper = DBHelper.getInstance(context);
            dbHelper.opendb();
            final RegisterBean registerBean = dbHelper.getRegisterData();
            AppConstants.printLog("cons", "==GET REGISTER DATA===" + registerBean);
            dbHelper.closedb();

            // Both query values are URI-encoded, so characters such as @ or spaces in the email or
            // version text keep the query string intact.
            final String Url = "https://member.booking-service.example/API/checkaccountid?email=" + Uri.encode(registerBean.email) + "&appVersion=" + Uri.encode(versionName);

            AppConstants.printLog("cons", "GET ACCOUNT ID URL ==>" + Url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("response", response + jsonObject);
                        // status and message are required keys; if either is missing,
                        // JSONException is thrown, caught below, and isautho stays unchanged.
                        String status = jsonObject.getString("status");
                        jsonObject.getString("message");

                        // Only status "1" (in any case) is examined further; any other status
                        // leaves isautho as it was.
                        if (status.equalsIgnoreCase("1")) {
                            if (jsonObject.getJSONObject("result") != null) {
                                JSONObject resultObj = jsonObject.getJSONObject("result");
                                resultObj.getString("device_type");
                                String userId = resultObj.getString("user_id");
                                String tokenUser = resultObj.getString("user_token");

                                Log.d(TAG, "onResponse:token " + registerBean.token + "====" + tokenUser);


                                // A reply for another user_id changes nothing; only a matching
                                // user with a different token is treated as a rejected session.
                                if (registerBean.user_id.equalsIgnoreCase(userId)) {

                                    // The comparison ignores case, so tokens that differ only in
                                    // letter case count as equal.
                                    if (registerBean.token.equalsIgnoreCase(tokenUser)) {
                                        Log.d(TAG, "onResponse: == true=== ");
                                        isautho = true;
                                    } else {

                                        Log.d(TAG, "onResponse: === false ===");

                                        isautho = false;
                                        // Uses the static context set in onCreate rather than the
                                        // caller's context, so the launch does not depend on the
                                        // screen that started the check.
                                        Context mContext = MyriamApplication.getAppContext();
                                        Intent intent = new Intent("com.error.activity");
                                        // NEW_TASK is needed to start an activity from a
                                        // non-activity context, and CLEAR_TASK removes the
                                        // existing back stack so the user cannot return to earlier
                                        // screens.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("isfrom", "no");
                                        // Android 12 and later require every PendingIntent to
                                        // declare its mutability, hence FLAG_IMMUTABLE.
                                        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 22, intent, PendingIntent.FLAG_IMMUTABLE);
                                        try {
                                            contentIntent.send();
                                        } catch (PendingIntent.CanceledException e) {
                                            e.printStackTrace();
                                        }
                                        // Removes the stored registration once the error screen
                                        // has been launched, so the app no longer holds the
                                        // rejected session.
                                        dbHelper.deleteUser();
                                    }
                                }
                            }


                            Log.d(TAG, "onResponse: get details response" + status);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            // Queued on the VolleySingleTon queue, not on this class's mRequestQueue, so
            // cancelPendingRequests here does not cancel it.
            VolleySingleTon.getInstance(context).addToRequestQueue(stringRequest);
        }

        return isautho;
    }

    /**
     * Same context as getContext, but read straight from the static field, so before onCreate it
     * returns null instead of throwing.
     */
    public static Context getAppContext() {
        return MyriamApplication.mContext;
    }




    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static accessors work for anything that runs later in onCreate.
        mInstance = this;
        appName = this.getResources().getString(R.string.app_name);
        MyriamApplication.REF_MYRIAM_APPLICATION = this;
        mContext = getApplicationContext();
        // Only logs whether the launcher supports badge counts; badge behaviour itself is not
        // changed here.
        if (ShortcutBadger.isBadgeCounterSupported(this)) {
            Log.e("checkBadgeCount", "Badge Supported");
        }else
        {
            Log.e("checkBadgeCount", "Badge Not Supported");
        }
        // Firebase is initialized before the Crashlytics and Analytics instances are requested.
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        // Notification channels exist only from Android O (API 26); notifications posted to
        // channel "m00" get high importance and may show a badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String strId = "m00";
            String strTitle = "Myriam";
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(strId, strTitle, importance);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }



    /**
     * get application preferences from app level
     *
     * @param key key for get
     * @return value
     */
    public String getAPValueByKey(String key) {
        // All preference accessors share the private file "Myriam"; a missing key reads as an
        // empty string.
        SharedPreferences settings = getSharedPreferences("Myriam", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public boolean isUserLoggedIn() {
        SharedPreferences settings = getSharedPreferences("Myriam", Context.MODE_PRIVATE);
        // False while "is_logged_in" has never been stored.
        return settings.getBoolean("is_logged_in", false);
    }
    /**
     * get application preferences from app level
     *
     * @param key key for get
     * @return value
     */
    public boolean getAPValueByKeyBoolean(String key) {
        SharedPreferences settings = getSharedPreferences("Myriam", Context.MODE_PRIVATE);
        // Missing keys read as false.
        return settings.getBoolean(key, false);
    }

    /**
     * save application preferences from app level
     *
     * @param key   key for preference
     * @param value value to be set
     */
    public void setAPValueByKey(String key, boolean value) {
        SharedPreferences settings = getSharedPreferences("Myriam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        editor.apply();
    }

    /**
     * save application preferences from app level
     *
     * @param key   key for preference
     * @param value value to be set
     */
    public void setAPValueByKey(String key, String value) {
        SharedPreferences settings = getSharedPreferences("Myriam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use from the application context, so the queue keeps no reference to
            // any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        try {
            // An empty or null tag falls back to TAG, so cancelPendingRequests(TAG) also cancels
            // these requests.
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
            getRequestQueue().add(req);
        } catch (NullPointerException e) {

        }

    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing if no request has ever been queued through this class.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleManager wraps the base context before it is attached, so resources resolve in the
        // chosen language from the start.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the locale from LocaleManager to this context on each configuration change.
        LocaleManager.setLocale(this);
    }
}
