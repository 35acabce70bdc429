/*
 * Lets a signed-in customer replace the stored phone number by sending a one-time code, then hands
 * off to the verification screen. onCreate loads the saved registration record from the local
 * database. The field setup, the country-list request and the SMS request all read that record
 * afterwards. Pressing OK checks the typed number and passes it to OtpCodeController. onSuccess
 * then POSTs to the verification service to text a code to +41 plus the typed digits, and a
 * non-empty status opens the verification screen with request code 3, whose PHONE result is passed
 * back to this screen's caller with result code 3.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CountryListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.OtpCodeController;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.PhoneTextFormatter;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomEditText;
import com.github.reinaldoarrosi.maskededittext.MaskedEditText;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.rilixtech.widget.countrycodepicker.CountryUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEditPhoneNumber extends BaseActivity implements View.OnClickListener, ResultControllerListener {
	TextView tvtoolbartitle;
	public String TAG = "ActivityEditPhoneNumber";
	ImageView btnback;
	Activity activity;
	CustomButton ok_btn;
	CountryCodePicker ccp_join;
	List<CountryUtils> country_list;
	List<CountryListBean> countrylist;
	/**
	 * phonenumber holds the number received on launch; it is what the back paths return, whatever
	 * the user has typed.
	 */
	String phonenumber, userid, usertype;
	Toolbar toolbar;
	DBHelper dbHelper;
	RegisterBean registerBean;
	MaskedEditText etcontactno;
	CustomEditText etmobile;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phone_number);

		toolbar = findViewById(R.id.toolbar_layout);
		btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
		tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
		tvtoolbartitle.setText(getResources().getString(R.string.txt_edit_phone_number));
		activity = ActivityEditPhoneNumber.this;
		// The extra is taken only when it is non-empty, so phonenumber stays null if the caller
		// passed nothing, and backing out then returns a null PHONE.
		if (getIntent().getStringExtra("phoneNumber") != null && getIntent().getStringExtra("phoneNumber").length() > 0) {
			AppConstants.printLog(TAG, "===Phone number ====" + getIntent().getStringExtra("phoneNumber"));
			phonenumber = getIntent().getStringExtra("phoneNumber");
		}

		/*-------------------------Get Dta from DAtabase----------------------*/
		dbHelper = DBHelper.getInstance(ActivityEditPhoneNumber.this);
		// The database is opened just for this read and closed right after. registerBean must be
		// loaded before findViews, which reads phone_number and builds the country-list URL from
		// its fields.
		dbHelper.opendb();
		registerBean = dbHelper.getRegisterData();
		AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
		dbHelper.closedb();

		userid = registerBean.user_id;
		AppConstants.printLog(TAG, "==GET USER ID===" + userid);

		findViews();
		ccp_join.setTextColor(Color.parseColor("#000000"));
		// resetToDefaultCountry applies the default set on the line before, so the picker starts
		// on the "ch" entry.
		ccp_join.setDefaultCountryUsingNameCode("ch");
		ccp_join.resetToDefaultCountry();
	}

	private void findViews() {
		ccp_join = findViewById(R.id.ccp_join);
		ok_btn = findViewById(R.id.ok_btn);
		etcontactno = findViewById(R.id.maskedEditText);
		etmobile = findViewById(R.id.et_mobile);
		if(MyriamApplication.isautorized(activity)) {
			// The formatter is attached only when isautorized returns true. The pattern groups
			// digits two, three, two, two with spaces, which is why spaces are stripped before a
			// number is sent.
			etmobile.addTextChangedListener(new PhoneTextFormatter(etmobile, "## ### ## ##"));
		}
		etcontactno.getSelectionStart();
		// Strip the Swiss country code before showing the number
		if (registerBean.phone_number.contains("+41")) {
			etmobile.setText(registerBean.phone_number.replace("+41", ""));
		} else if (registerBean.phone_number.startsWith("41")) {
			etmobile.setText(registerBean.phone_number.substring(2));
		} else {
			etmobile.setText(registerBean.phone_number);
		}
		btnback.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		// The country list is fetched only when a network is available; nothing else on this
		// screen waits for it.
		if (AppConstants.isNetworkAvailable(activity)) {
			callForGetCountryList();
		}
	}

	/**
	 * Switches between edit and confirm modes: an empty value shows the edit title and hides OK,
	 * and any other value shows the confirm title and OK.
	 */
	private void checkValue(String value) {
		if (value.isEmpty()) {
			tvtoolbartitle.setText(getResources().getString(R.string.txt_edit_phone_number));
			ok_btn.setVisibility(View.GONE);
		} else {
			tvtoolbartitle.setText(getResources().getString(R.string.txt_confirm_phone_number));
			ok_btn.setVisibility(View.VISIBLE);
		}

	}

	private void callForGetCountryList() {
		String country_code_url = "https://member.salonbooking.example/API/getCountryCodeList" + "?" + "user_type" + "=" + registerBean.user_type + "&" + "token" + "=" + registerBean.token + "&" + "userid" + "=" + registerBean.user_id + "&" + "language" + "=" + registerBean.language;
		// The session token from the stored record goes into the query string, so the log line
		// masks its value before printing.
		AppConstants.printLog(TAG, "COUNTRY CODE LIST  URL ==>" + country_code_url.replaceAll("token=[^&]*", "token=***"));
		StringRequest stringRequest = new StringRequest(Request.Method.GET, country_code_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(response);
					Log.e("response", response + obj);
					String status = obj.getString("status");
					obj.getString("message");
					// Only a status of "1" (any case) builds a new list; without a "result" key
					// that list stays empty, and any other status leaves countrylist as it was.
					if (status.equalsIgnoreCase("1")) {
						countrylist = new ArrayList<CountryListBean>();

						if (obj.has("result")) {
							JSONArray jsonArray = obj.getJSONArray("result");
							for (int i = 0; i < jsonArray.length(); i++) {
								CountryListBean bean = new CountryListBean();
								JSONObject jRealArray = jsonArray.getJSONObject(i);
								bean.id = jRealArray.getString("id");
								bean.countrycode = jRealArray.getString("country_code");
								bean.countryname = jRealArray.getString("country_name");
								countrylist.add(bean);
								AppConstants.printLog(TAG, "==COUNTRY LIST===" + countrylist);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		});
		VolleySingleTon.getInstance(ActivityEditPhoneNumber.this).addToRequestQueue(stringRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 comes from the verification screen started by the code-request handlers.
		// Its PHONE extra is passed on to this screen's caller under the same key and result code
		// 3, and then this screen closes.
		if (requestCode == 3) {
			String getphone = data.getStringExtra("PHONE");
			AppConstants.printLog(TAG, "phone ::" + getphone);
			Intent intent1 = new Intent();
			Log.e("test", "@@@" + getphone);

			intent1.putExtra("PHONE", getphone);
			setResult(3, intent1);
			finish();


		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				Intent intent = new Intent();
				// Backing out returns the number received on launch, not the typed one.
				intent.putExtra("PHONE", phonenumber);
				setResult(3, intent);
				finish();
				break;
			case R.id.ok_btn:
				// Checks run in order: empty after trimming, leading zero, then unchanged from the
				// stored number; only input that passes all three reaches OtpCodeController.
				if (etmobile.getText().toString().trim().isEmpty()) {
					AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_mobile_numebr));
				} else if(etmobile.getText().toString().startsWith("0")){
					AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_check_mobile_numebr));
				} else if (etmobile.getText().toString().equalsIgnoreCase(registerBean.phone_number)) {
					AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_edit_your_mobile_numebr));
				} else {
					// A new controller is built on each press with the trimmed number and the
					// "update" mode. Its onClick is called directly with the OK button instead of
					// being set as a click listener.
					new OtpCodeController(ActivityEditPhoneNumber.this, "", activity, etmobile.getText().toString().trim(), "update").onClick(ok_btn);
				}
				break;

		}
	}


	@Override
	public void onBackPressed() {
		// Same result as the back arrow: the launch-time number under PHONE with result code 3.
		Intent intent = new Intent();
		intent.putExtra("PHONE", phonenumber);
		setResult(3, intent);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onSuccess(String result) {
		if (AppConstants.isNetworkAvailable(activity))
			 callForGetOtpCodeTwilio("+41" + etmobile.getText().toString().trim());
	}

	@Override
	public void onFail(String result) {
		AppConstants.printToast(activity, result);
	}


	/**
	 * GET-based way to request a code: the auth key and template id come from string resources. A
	 * response type of "success" opens the verification screen with request code 3, and any other
	 * type is shown as a toast.
	 */
	private void callForGetOtpCode(String mobile) {
		String newmob = mobile.replaceAll(" ", "");
		String verification_url = "https://api.msg91.com/api/v5/otp?authkey=" + getResources().getString(R.string.msg_91_auth_key) + "&template_id=" + getResources().getString(R.string.msg_91_template_id) + "&mobile=" + newmob;
		AppConstants.printLog(TAG, "GET OTP CODE URL ==>" + verification_url.replaceAll("authkey=[^&]*", "authkey=***"));
		StringRequest stringRequest = new StringRequest(Request.Method.GET, verification_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(response);
					Log.e("response", response + obj);
					obj.getString("request_id");
					String code_type = obj.getString("type");
					if (code_type.equalsIgnoreCase("success")) {
						Intent intent = new Intent(ActivityEditPhoneNumber.this, ActivityVerificationOtp.class);
						intent.putExtra("phonenumber", etmobile.getText().toString().trim());
						startActivityForResult(intent, 3);
					} else
						AppConstants.printToast(activity, code_type);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		});
		VolleySingleTon.getInstance(ActivityEditPhoneNumber.this).addToRequestQueue(stringRequest);
	}

	private void callForGetOtpCodeTwilio(String mobile) {
		String newmob = mobile.replaceAll(" ", "");
		// The service id from resources forms the Verifications endpoint path; the number, channel
		// and locale go in the form body built by getParams, not in the URL.
		String verification_url = "https://verify.twilio.com/v2/Services/" + getResources().getString(R.string.txt_twilio_verification_account)+ "/Verifications";
		Log.e("test","===send otp twilio url===" + verification_url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, verification_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("Response", response);

				if (response != null) {
					Log.e("Your Array Response", response);
					JSONObject jObj = null;
					try {
						jObj = new JSONObject(response);

						String status = jObj.getString("status");
						Log.e("test", "==status==" + status);
						// Any non-empty status opens the verification screen with the typed
						// number, without +41, and request code 3; the status value itself is not
						// compared.
						if (status.length() > 0) {
							Intent intent = new Intent(ActivityEditPhoneNumber.this, ActivityVerificationOtp.class);
							intent.putExtra("phonenumber", etmobile.getText().toString().trim());
							startActivityForResult(intent, 3);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Log.e("Your Array Response", "Data Null");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error is ", "" + error);
				NetworkResponse response = error.networkResponse;
				// Only error responses with a body are parsed and their message field shown as a
				// toast; an error with no network response is only logged.
				if (response != null && response.data != null) {
					try {
						String jsonError = new String(error.networkResponse.data, "utf-8");
						JSONObject jObj = new JSONObject(jsonError);
						String errordecsription = jObj.optString("message");
						AppConstants.printToast(ActivityEditPhoneNumber.this, errordecsription);
					} catch (UnsupportedEncodingException | JSONException errorr) {
						errorr.printStackTrace();
					}
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				/** Passing some request headers*/
				String credentials = getResources().getString(R.string.key_twilio_username) + ":" + getResources().getString(R.string.key_twilio_password);
				// Basic authentication: the username and password from resources are joined by a
				// colon and Base64-encoded with NO_WRAP, so no line break ends up inside the
				// header value.
				String base64EncodedCredentials = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", base64EncodedCredentials);
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// newmob is the space-free number from the enclosing method; Locale takes the
				// language stored with the account.
				params.put("To", newmob);
				params.put("Channel", "sms");
				params.put("Locale", registerBean.language);
				Log.e("test","==send otp twilio parameter==" + params);
				return params;
			}
		};
		// This request goes through a newly created queue, not the VolleySingleTon queue the other
		// requests use.
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		requestQueue.add(stringRequest);
	}
}
