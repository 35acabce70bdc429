/*
 * Sends a new customer address to the server and records the returned address on the stored user.
 * A click loads the saved user row from DBHelper. It builds a form map that joins the session
 * fields (token, user type, user id, language) with the address fields given to the constructor,
 * and hands it to PostRequestParsing with this object as the callback. The parser then calls
 * onSuccess or onFail, which update the stored user and the app value AddressId and pass the
 * message on to the ResultControllerListener. Both callbacks use the dbHelper and registerBean set
 * in onClick, so onClick must run first.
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
import com.lorlarel.application.MyriamApplication;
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

/**
 * Plays two roles: it is the click handler that starts the request, and it is the parse callback
 * that receives the outcome.
 */
public class AddAddressController implements View.OnClickListener, ParseControllerListener {

    private final String TAG = "AddAddressController";
    private ResultControllerListener listener;
    Activity activity;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * These form values are captured once at construction and sent as they are. add is only read
     * in onSuccess, where it is compared with first ignoring case.
     */
    String address,homeid,floor,door,name,parkingid,petid,remark,title,parkingspace,lattitude,longitude,add;

    public AddAddressController(ResultControllerListener listener,String add, Activity activity, String address, String homeid, String floor, String door,
                                String name, String parkingid, String petid, String remark, String title, String parkingspace,String lattitude,String longitude) {
        this.listener = listener;
        this.activity = activity;
        this.address = address;
        this.homeid = homeid;
        this.floor = floor;
        this.door = door;
        this.name = name;
        this.parkingid = parkingid;
        this.petid = petid;
        this.remark = remark;
        this.title = title;
        this.parkingspace = parkingspace;
        this.add = add;
        this.lattitude = lattitude;
        this.longitude = longitude;

    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick");
        AppConstants.printLog(TAG, "ADD ADDRESS DETAILS URL ==>" + "https://member.salon.example/API/addaddress");


        // The stored user is read again on every click, so a session saved after this controller
        // was built is still used. The same dbHelper and registerBean are reused later by
        // onSuccess to write the result back.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // With no network nothing is sent and neither listener callback runs, so the caller gets
        // no result at all.
        if (AppConstants.isNetworkAvailable(activity)) {
            AppConstants.hideInputSoftKey(activity);
            PostRequestParsing postRequestParsing = new PostRequestParsing();
            Map<String, String> params = new HashMap<>();
            params.put("token", registerBean.token);
            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("address", address);
            params.put("toh_id", homeid);
            params.put("floor", floor);
            params.put("doorcode", door);
            params.put("nameofplace", name);
            params.put("top_id", parkingid);
            params.put("pet_id", petid);
            params.put("remarks", remark);
            params.put("place_title", title);
            params.put("parking_space", parkingspace);
            params.put("language", registerBean.language);
            // uid repeats the stored user id that is already sent as userid.
            params.put("uid", registerBean.user_id);
            params.put("latitude", lattitude);
            params.put("longitude", longitude);

            // Passes this object as the callback, so the parsed outcome comes back through
            // onSuccess or onFail below.
            postRequestParsing.call(activity, "https://member.salon.example/API/addaddress", "", params, this);
            // keep the session token out of the log
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("token");
            AppConstants.printLog(TAG, "Add Address param  : " + logParams);

        }

    }
    /**
     * A second route that posts the same form straight onto the shared Volley queue. It reads
     * status, message and result from the raw response body itself, instead of going through
     * PostRequestParsing.
     */
    private void callForAddAddress() {
        AppConstants.printLog(TAG, "ADD ADDRESS DETAILS URL ==>" + "https://member.salon.example/API/addaddress");

        StringRequest sr = new StringRequest(Request.Method.POST, "https://member.salon.example/API/addaddress", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "Add address details Response: " + response);
                    JSONObject jobject = new JSONObject(response);
                    Log.e("ADD ADDRESS DETAILS", "" + jobject.toString());

                    String cstatus = jobject.getString("status");
                    String cmessage = jobject.getString("message");


                    // Status is compared as text, so only "1" counts as success. The optional
                    // result object only refreshes the stored address, and the message reaches the
                    // listener either way.
                    if (cstatus.equalsIgnoreCase("1")) {
                        if (jobject.has("result")) {
                            JSONObject object = jobject.getJSONObject("result");
                            String uid = object.getString("uid");
                            String id = object.getString("id");
                            String address = object.getString("address");
                            String toh_id = object.getString("toh_id");
                            String floor = object.getString("floor");
                            String doorcode = object.getString("doorcode");
                            String nameofplace = object.getString("nameofplace");
                            String top_id = object.getString("top_id");
                            String pet_id = object.getString("pet_id");
                            String remark = object.getString("remarks");
                            String place_title = object.getString("place_title");
                            // Only the address text is written back to the stored user row.
                            registerBean.address = address;
                            dbHelper.opendb();
                            dbHelper.updateRegisterData(registerBean);
                            dbHelper.closedb();
                        }


                        listener.onSuccess(cmessage);
                    } else {
                        listener.onFail(cmessage);
                    }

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
                params.put("token", registerBean.token);
                params.put("user_type", registerBean.user_type);
                params.put("userid", registerBean.user_id);
                params.put("address", address);
                params.put("toh_id", homeid);
                params.put("floor", floor);
                params.put("doorcode", door);
                params.put("nameofplace", name);
                params.put("top_id", parkingid);
                params.put("pet_id", petid);
                params.put("remarks", remark);
                params.put("place_title", title);
                params.put("parking_space", parkingspace);
                params.put("language", registerBean.language);
                params.put("uid", registerBean.user_id);

                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("token");
                AppConstants.printLog(TAG, "Add Address param  : " + logParams);
                return params;
            }
        };
        // The request runs asynchronously, and the response listener above fires once it
        // completes.
        VolleySingleTon.getInstance(activity).addToRequestQueue(sr);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {

        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e("Add address Result-", jsonObject.toString() + "==");
            String addressid = jsonObject.getString("address_id");
            String address = jsonObject.getString("address");
            registerBean.address = address;
            registerBean.addressid = addressid;
            // Whether add is first or not, the new id is saved as the app value AddressId.
            if(add.equalsIgnoreCase("first")){
                MyriamApplication.getInstance().setAPValueByKey("AddressId",registerBean.addressid);
            }
            else{
                MyriamApplication.getInstance().setAPValueByKey("AddressId",registerBean.addressid);
            }
            // The updated user row is written before the listener is told. Code run from onSuccess
            // therefore already sees the new address and address id.
            dbHelper.opendb();
            dbHelper.updateRegisterData(registerBean);
            dbHelper.closedb();
            listener.onSuccess(message);
        } else {

            // In this controller only the failure paths dismiss the shared progress dialog.
            AppConstants.dismissProgressDialog();
            listener.onFail(message);
        }
    }

    @Override
    public void onFail(String message, String tag) {
        // The parser reported a failure, so the dialog is closed and the message is forwarded
        // unchanged.
        AppConstants.dismissProgressDialog();
        listener.onFail(message);
    }
}
