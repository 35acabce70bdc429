/*
 * Saves how the user heard of the service, together with a promo code, for the stored user. A
 * click reads the session user from DBHelper and posts userid, user type, token, the chosen id,
 * the promo code and language through PostRequestParsing. The parse callbacks then forward only
 * the message to the ResultControllerListener. A private method builds the same form as a Volley
 * StringRequest and reads status and message from the raw body.
 */
package com.lorlarel.controller.customer;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HowYouKnowController implements View.OnClickListener, ParseControllerListener {

    private final String TAG = "HowYouKnowController";
    private ResultControllerListener listener;
    Activity activity;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * Caller values that are sent as promocode and howyouknowid.
     */
    String promocode,selectedid;

    public HowYouKnowController(ResultControllerListener listener, Activity activity, String promocode,String selectedid) {
        this.listener = listener;
        this.activity = activity;
        this.promocode = promocode;
        this.selectedid = selectedid;
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick");
        AppConstants.printLog(TAG, "SAVE HOW YOU KNOW DATA URL ==>" + "https://member.salon.example/API/savehowyouknow");

        // The session fields are read fresh on each click, and registerBean is only ever set here.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // With no network nothing is sent and the listener is never called.
        if (AppConstants.isNetworkAvailable(activity)) {
            AppConstants.hideInputSoftKey(activity);
            PostRequestParsing postRequestParsing = new PostRequestParsing();
            Map<String, String> params = new HashMap<>();
            params.put("userid", registerBean.user_id);
            params.put("user_type", registerBean.user_type);
            params.put("token", registerBean.token);
            params.put("howyouknowid", selectedid);
            params.put("promocode", promocode);
            params.put("language", registerBean.language);

            // Passes this object as the callback, so the result comes back through onSuccess or
            // onFail below.
            postRequestParsing.call(activity, "https://member.salon.example/API/savehowyouknow", "", params, this);
            // keep the session token out of the log
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("token");
            AppConstants.printLog(TAG,"Save how u know :" + logParams);

        }

    }
    /**
     * Its parameters shadow the fields of the same name, so the request body uses the values
     * passed here and not the ones given to the constructor.
     */
    private void callForSaveHowYouKnowData(final String promocode, final String selectedid) {
        AppConstants.printLog(TAG, "SAVE HOW YOU KNOW DATA URL ==>" + "https://member.salon.example/API/savehowyouknow");

        StringRequest sr = new StringRequest(Request.Method.POST, "https://member.salon.example/API/savehowyouknow", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "save how you know data response : " + response);
                try {
                    JSONObject jobject = new JSONObject(response);
                    Log.e("SAVE HOW YOU KNOW DATA", "" + jobject.toString());

                    String cstatus = jobject.getString("status");
                    String cmessage = jobject.getString("message");


                    // Only a status of "1" counts as success; any other value passes the server
                    // message to onFail.
                    if (cstatus.equalsIgnoreCase("1")) {
                        listener.onSuccess(cmessage);
                    } else {
                        listener.onFail(cmessage);
                    }
                    // This log line runs after the listener has already been called.
                    Log.e(TAG,"save how you know_response" + cstatus);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("userid", registerBean.user_id);
                params.put("user_type", registerBean.user_type);
                params.put("token", registerBean.token);
                params.put("howyouknowid", selectedid);
                params.put("promocode", promocode);
                params.put("language", registerBean.language);

                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("token");
                Log.e("Save how u know :", ""+logParams);

                return params;
            }
        };
        VolleySingleTon.getInstance(activity).addToRequestQueue(sr);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) {

        listener.onSuccess(message);

    }

    @Override
    public void onFail(String message, String tag) {
        listener.onFail(message);
    }
}
