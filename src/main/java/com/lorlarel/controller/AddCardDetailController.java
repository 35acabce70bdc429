/*
 * Handles a click that registers a payment card. It loads the stored registration record from the
 * local database to get the user id, user type and token. It combines them with the card fields
 * given to the constructor and posts them through PostRequestParsing, with this object as the
 * parse callback. The parser's onSuccess and onFail are passed on to the ResultControllerListener
 * with only the message text, so the caller never sees the response JSON.
 */
package com.lorlarel.controller;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCardDetailController implements View.OnClickListener,
ParseControllerListener {
	private final String TAG = AddCardDetailController.class.getSimpleName();
	private ResultControllerListener listener;
	DBHelper dbHelper;
	Activity activity;
	String cardnumber, expdate,
			cvv, language, cardtoken;
	RegisterBean registerBean;

	public AddCardDetailController(ResultControllerListener listener1,
			Activity activity1,String cardnumber,
			String expdate,
			String cvv,String language) {
		listener = listener1;
		activity = activity1;
	
		this.cardnumber = cardnumber;
		this.expdate = expdate;
		this.cvv = cvv;
		this.language=language;

	}
	public AddCardDetailController(ResultControllerListener listener1,
			Activity activity1,String cardnumber,
			String expdate,
			String cvv,String language,String cardtoken) {
		listener = listener1;
		activity = activity1;
	
		this.cardnumber = cardnumber;
		this.expdate = expdate;
		this.cvv = cvv;
		this.language=language;
		this.cardtoken=cardtoken;

	}
	@Override
	public void onClick(View paramView) {

		Log.i(TAG, "onClick");
	
		AppConstants.printLog(TAG, "ADD CARD DETAIL URL ==>"
				+ "https://member.salon-booking.example/API/addcard");


		  // The database is opened only long enough to read the registration record and is closed
		  // again before any network work. The record must therefore be fetched before the closedb
		  // call, and its values are used afterwards from the loaded bean.
		  dbHelper = DBHelper.getInstance(activity);
			dbHelper.opendb();
		// Get user id and user type from register detail
				registerBean = dbHelper.getRegisterData();
				
				AppConstants.printLog(TAG, "==GET REGISTER DATA==="+registerBean);
				
			dbHelper.closedb();
				
		
		AppConstants.printLog(TAG, "exp date "+expdate);
		// When no network is available nothing is sent and neither listener callback runs, so the
		// caller gets no result at all.
		if (AppConstants.isNetworkAvailable(activity)) {

			AppConstants.hideInputSoftKey(activity);

		
			PostRequestParsing parsing = new PostRequestParsing();
			Map<String, String> param = new HashMap<String, String>();
			param.put("user_type", registerBean.user_type);
			param.put("userid",registerBean.user_id);
			param.put("token", registerBean.token);
			param.put("card_number", cardnumber);
			param.put("expire_date", expdate);
			param.put("cvv_no", cvv);
			// country_id is always the fixed value 7 and card_token is always an empty string.
			param.put("country_id", "7");
			param.put("card_token", "");
			param.put("language", language);
			


			parsing.call(activity, "https://member.salon-booking.example/API/addcard", "", param,
					this);

			AppConstants.printLog(TAG, "Add card detail param  : " + param.keySet());

		}

	}

	
	@Override
	public void onSuccess(JSONObject object, String message, String tag) {
		listener.onSuccess(message);

	}

	@Override
	public void onFail(String message, String tag) {
		listener.onFail(message);

	}	

}
