/*
 * Requests an OTP for a phone number when clicked and records the returned contact number and
 * code. onClick picks credentials either from the application key-value store, when isfrom is
 * "profile", or from the registration record in the local database. It posts them with the number
 * through PostRequestParsing, which calls back into onSuccess or onFail here. onSuccess reuses the
 * DBHelper stored by onClick, so it depends on onClick having run first. Where the result is kept
 * depends on the type given to the constructor and on isfrom.
 */
package com.lorlarel.controller;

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

public class OtpCodeController implements View.OnClickListener,
		ParseControllerListener {
	private final String TAG = "OtpCode Controller";
	private ResultControllerListener listener;
	DBHelper dbHelper;
	Activity activity;
	String userid, usertype, token, phoneno, type,langage,isfrom;
	RegisterBean registerBean;

	public OtpCodeController(ResultControllerListener listener1,String isfrom,
			Activity activity1, String phoneno, String type) {
		listener = listener1;
		activity = activity1;
		this.phoneno = phoneno;
		this.type = type;
		this.isfrom=isfrom;
	}

	@Override
	public void onClick(View paramView) {

		Log.i(TAG, "onClick");
		
		AppConstants.printLog(TAG, "GET OTP CODE URL ==>"
				+ "https://member.salon-booking.example/API/register2");
		
		dbHelper = DBHelper.getInstance(activity);
		dbHelper.opendb();
		// Get user id and user type from register detail
		registerBean = dbHelper.getRegisterData();
		
		AppConstants.printLog(TAG, "==GET REGISTER DATA==="+registerBean);
		
		dbHelper.closedb();
		userid = registerBean.user_id;
		AppConstants.printLog(TAG, "==GET USER ID==="+userid);
		// Ignoring case, any spelling of "profile" takes credentials from the key-value store. The
		// database record is still read above in every case.
		if(isfrom.equalsIgnoreCase("profile")){
			userid= MyriamApplication.getInstance().getAPValueByKey("userid");;
			usertype=MyriamApplication.getInstance().getAPValueByKey("usertype");
			token=MyriamApplication.getInstance().getAPValueByKey("token");
			langage=MyriamApplication.getInstance().getAPValueByKey("lan");
			
		}
		else{
			userid = registerBean.user_id;
		     usertype = registerBean.user_type;
		  	 token = registerBean.token;
		  	langage = registerBean.language;
		  
		}

		// With no network nothing is sent and the listener is not called.
		if (AppConstants.isNetworkAvailable(activity)) {

			AppConstants.hideInputSoftKey(activity);

			PostRequestParsing parsing = new PostRequestParsing();
			Map<String, String> param = new HashMap<String, String>();
			param.put("user_type", usertype);
			param.put("userid",userid);
			param.put("token", token);
			param.put("countryid", "7");
			// Spaces are stripped from the phone number, so "98 765 4321" is sent as "987654321".
			// The number must not be null.
			param.put("contactno", phoneno.replace(" ", ""));
			param.put("language",langage);
			


			parsing.call(activity, "https://member.salon-booking.example/API/register2", "", param,
					this);

			AppConstants.printLog(TAG, "Get otp code:" + param.keySet());

		}

	}

	private void callForGetOTPCode(final String phoneNo) {

		AppConstants.printLog(TAG, "GET OTP CODE URL ==>"
				+ "https://member.salon-booking.example/API/register2");

		StringRequest getOTPCode = new StringRequest(Request.Method.POST,
				"https://member.salon-booking.example/API/register2", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e(TAG, "Get otp code response : " + response);
						try {

							JSONObject result = new JSONObject(response);
							Log.e("GET OTP CODE", "" + result.toString());

							String status = result.getString("status");
							String msg = result.getString("message");


							// Get otp status and check response success or not

							if (status.equalsIgnoreCase("1")) {

								JSONObject jsonObject = result
										.getJSONObject("result");

								if (jsonObject != null) {

									registerBean = new RegisterBean();

									String countryid = jsonObject
											.getString("countryid");
									String contactno = jsonObject
											.getString("contactno");
									String otp = jsonObject.getString("otp");

									registerBean.user_id = userid;
									registerBean.phone_number = contactno;
									registerBean.otp_code = otp;

									// update contact no and otp_code
									// in database

									dbHelper.opendb();
									dbHelper.updateRegisterData(registerBean);
									dbHelper.closedb();
									AppConstants
											.printToast(activity,"Your OTP is :"+otp);
									listener.onSuccess(msg);

								}
}else{

			listener.onFail(msg);
	
	
	}
								Log.e("get otp_response", "" + status);

							

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}

				}) {

			// Pass Parameter to server side
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("user_type", registerBean.user_type);
				params.put("userid", registerBean.user_id);
				params.put("token", registerBean.token);
				params.put("countryid", "7");
				params.put("contactno", phoneNo);
				params.put("language", registerBean.language);
				

				Log.e("Get otp code:", "" + params);

				return params;
			}

		};

		VolleySingleTon.getInstance(activity).addToRequestQueue(getOTPCode);

	}

	@Override
	public void onSuccess(JSONObject object, String message, String tag)
			throws JSONException {

		// The three values start empty, so the storage steps below get a non-null string even when
		// parsing fails part way.
		String countryid = "", contactno = "", otp = "";

		// A null or empty result object is treated as a failure: the shared progress dialog is
		// dismissed and the message goes to onFail.
		if (object != null && object.length() > 0) {

			Log.e("Otp code Result-", object.toString() + "==");

			if (object.has("result")) {
				JSONObject jsonObject = object.getJSONObject("result");
				// A missing field stops the reads at that point. The values not yet read stay
				// empty strings and are still stored below.
				try {

					registerBean = new RegisterBean();
					 countryid = jsonObject.getString("countryid");
					 contactno = jsonObject.getString("contactno");
					 otp = jsonObject.getString("otp");

				
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For type "add", a profile caller keeps the number and OTP in the key-value store
				// under "phone" and "otp". Other callers write the user id, number and OTP into
				// the database record. Any other type writes only the user id and OTP.
				if (type.equalsIgnoreCase("add")) {
					if(isfrom.equalsIgnoreCase("profile")){
						MyriamApplication.getInstance().setAPValueByKey("phone", contactno);
						MyriamApplication.getInstance().setAPValueByKey("otp", otp);
					}
					else{
					registerBean.user_id = userid;
					registerBean.phone_number = contactno;
					registerBean.otp_code = otp;
					dbHelper.opendb();
					dbHelper.updateRegisterData(registerBean);
					dbHelper.closedb();
					}

				} else {
					registerBean.user_id = userid;
					registerBean.otp_code = otp;
					dbHelper.opendb();
					dbHelper.updateRegisterData(registerBean);
					dbHelper.closedb();
				}

				// Success is reported only when the object has a "result" key. A non-empty object
				// without that key reaches no listener callback.
				listener.onSuccess(message);
			}
		} else {
			AppConstants.dismissProgressDialog();
			listener.onFail(message);

		}

	}

	/**
	 * Parser failures are passed straight through with only the message.
	 */
	@Override
	public void onFail(String message, String tag) {

		listener.onFail(message);

	}

}
