/*
 * Uploads a profile picture as a multipart POST when clicked. The credentials come from one of two
 * places, chosen by the isfrom string: the application key-value store for a "profile" caller,
 * otherwise the registration record in the local database. The request is an anonymous subclass of
 * VolleyMultipartRequests that supplies text fields from getParams and the image from getByteData,
 * and it is handed to the shared Volley queue. A loading spinner built in the constructor is shown
 * before sending and dismissed in both the response and error listeners before the
 * ResultControllerListener hears the outcome.
 */
package com.lorlarel.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.resuable.VolleyMultipartRequests;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProfileImageController implements View.OnClickListener {
	private final String TAG = "ProfileImageController";
	private ResultControllerListener listener;
	Activity activity;
	public CustomDialogClass mProgressDialog;
	DBHelper dbHelper;
    String userid,usertype,token,language;
    Drawable profile;
    RegisterBean registerBean;
    String isfrom;
    private Dialog progress_spinner;
	public AddProfileImageController(ResultControllerListener listener1,
			String isfrom, Activity activity1,Drawable profile) {
		listener = listener1;
		activity = activity1;
		this.profile = profile;
		this.isfrom=isfrom;
		// The spinner dialog is built once here, so every click reuses the same instance for show
		// and dismiss.
		progress_spinner = Apphelper.LoadingSpinner(activity);

	}

	@Override
	public void onClick(View paramView) {

		Log.i(TAG, "onClick");

		dbHelper = DBHelper.getInstance(activity);
		dbHelper.opendb();
		// Get user id and user type from register detail
		registerBean = dbHelper.getRegisterData();
		
		AppConstants.printLog(TAG, "==GET REGISTER DATA==="+registerBean);
		
		dbHelper.closedb();
		// The comparison ignores case, so "Profile" also selects the key-value store. The database
		// record is read above in both branches.
		if(isfrom.equalsIgnoreCase("profile")){
			
			userid= MyriamApplication.getInstance().getAPValueByKey("userid");;
			usertype=MyriamApplication.getInstance().getAPValueByKey("usertype");
			token=MyriamApplication.getInstance().getAPValueByKey("token");
			language=MyriamApplication.getInstance().getAPValueByKey("lan");
			
		}
		else{
			userid = registerBean.user_id;
		     usertype = registerBean.user_type;
		  	 token = registerBean.token;
		  	 language = registerBean.language;
		  
		}

		// Without a network the upload is skipped and no listener callback runs.
		if (AppConstants.isNetworkAvailable(activity)) {
			callForAddProfilePicture(profile);
		}
	}	
	private void callForAddProfilePicture(final Drawable profile) {
		showProgressDialog();
		VolleyMultipartRequests multiPartRequest = new VolleyMultipartRequests(
				Request.Method.POST, "https://member.salon-booking.example/API/register3",
				new Response.Listener<NetworkResponse>() {
					@Override
					public void onResponse(NetworkResponse response) {
						Log.e(TAG, "response : " + response);
						dismissProgressDialog();

						String resultResponse = new String(response.data);
						try {
							JSONObject result = new JSONObject(resultResponse);
							// parse the response
							String status = result.getString("status");
							String message = result.getString("message");
							// Only the status strings "1" and "0" reach the listener. Any other
							// status, or a body that is not JSON with both status and message,
							// ends with the spinner dismissed and no callback.
							if (status.equals("1")) {
								listener.onSuccess(message);
							}
							if (status.equals("0")) {
								listener.onFail(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgressDialog();
						String errorMessage = "Unknown error";
						// With no HTTP response the message depends only on the error class. For
						// example, a TimeoutError gives "Request timeout", and any class other
						// than the two checked keeps "Unknown error".
						if (error.networkResponse == null) {
							if (error.getClass().equals(TimeoutError.class)) {
								errorMessage = "Request timeout";
							} else if (error.getClass().equals(
									NoConnectionError.class)) {
								errorMessage = "Failed to connect server";
							}
						} else {
							String result = new String(
									error.networkResponse.data);
							try {
								JSONObject response = new JSONObject(result);
								String status = response.getString("status");
								String message = response.getString("message");

								Log.e("Error Status", status);
								Log.e("Error Message", message);

								// The server's message is combined with a hint chosen by status
								// code. For example, 401 with message "Session expired" gives
								// "Session expired Please login again". Codes other than 404, 401,
								// 400 and 500, or a body that fails to parse, leave "Unknown
								// error".
								if (error.networkResponse.statusCode == 404) {
									errorMessage = "Resource not found";
								} else if (error.networkResponse.statusCode == 401) {
									errorMessage = message
											+ " Please login again";
								} else if (error.networkResponse.statusCode == 400) {
									errorMessage = message
											+ " Check your inputs";
								} else if (error.networkResponse.statusCode == 500) {
									errorMessage = message
											+ " Something is getting wrong";
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Log.i("Error", errorMessage);
						error.printStackTrace();
						listener.onFail(errorMessage);
					}
				}

		) {
			// Volley calls this while building the request body, so it reads the userid, usertype,
			// token and language fields as set by the most recent onClick.
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();
				params.put("userid",userid);
				params.put("user_type", usertype);
				params.put("token", token);
				params.put("language",language);
				
				AppConstants.printLog(TAG, "Add profile Param : "+params.keySet());
				

				return params;
			}

			@Override
			protected Map<String, VolleyMultipartRequests.DataPart> getByteData() {
				Map<String, VolleyMultipartRequests.DataPart> params = new HashMap<String, VolleyMultipartRequests.DataPart>();
				// With a null drawable no file part is added, and only the text fields are sent.
				if (profile != null) {
					Log.i(TAG, "====profile drawable==not null");
					params.put("profilepicture", new VolleyMultipartRequests.DataPart("file_profile.jpg",
							Apphelper.getFileDataFromDrawable(activity, profile),
							"image/jpeg"));
				}
				
				Log.i(TAG, "=======Profile param ========"+params);
				return params;
			}

		};

		VolleySingleTon.getInstance(activity).addToRequestQueue(multiPartRequest);

	}
	private void showProgressDialog() {
		try {
			// Showing the dialog is skipped for a finishing activity. A null spinner is caught and
			// logged rather than thrown.
			if (!activity.isFinishing()) {
				progress_spinner.show();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void dismissProgressDialog() {
		try {
			progress_spinner.dismiss();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	

}
