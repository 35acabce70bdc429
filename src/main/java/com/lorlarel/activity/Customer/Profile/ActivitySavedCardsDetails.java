/*
 * Shows one saved card, picked by the id, name and token in the launching intent. The stored user
 * record is read first because every request carries its user id, token, type and language. The
 * screen then asks the backend for a payment key and for the card's encrypted details, decrypts
 * them, and shows the last four digits and the expiry date. The menu deletes the card after
 * confirmation or opens the edit screen, but both refuse when the global card list holds exactly
 * one card. Callbacks tell requests apart by the tag strings "keys", "detail" and "delete".
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySavedCardsDetails extends BaseActivity implements GetParseControllerListener, ParseControllerListener {
    Activity activity;
    ImageView btnback; TextView tvtoolbartitle;
    Toolbar toolbar;
    public String TAG = ActivitySavedCardsDetails.class.getSimpleName();
    /**
     * Filled from the "result" object of the detail response and still encrypted, so the edit
     * screen gets ciphertext, or nulls if the response has not arrived.
     */
    String cardno, expdate,cvv, countryid, cardids;
    String cardid,cardname,cardtoken;
    TextView tvcardno, tvexpdate;
    /**
     * Built as "Bearer " plus the key from the "keys" response; stays null until that arrives.
     */
    private String secretKey;
    RegisterBean registerBean;
    DBHelper dbHelper;
    Dialog dialog;
    /**
     * The register data is loaded before either request because both URLs read its fields. Views
     * are looked up before the detail request is sent, so tvcardno and tvexpdate exist when its
     * handler writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_saved_cards_details);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        cardid=getIntent().getStringExtra("cardid");
        cardname= getIntent().getStringExtra("cardname");
        cardtoken=getIntent().getStringExtra("cardtoken");
        AppConstants.printLog(TAG,"CARD ID ==> "+ cardid +" CARD NAME ==> "+cardname+" CARD TOKEN ==> "+cardtoken);
        activity = ActivitySavedCardsDetails.this;
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG,"==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        tvtoolbartitle.setText(cardname);
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callApiToGetKeys();
        }
        findViews();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        toolbar.inflateMenu(R.menu.options_cards);
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callCardDetailApi(cardid);
        }
    }

    /**
     * GET request tagged "keys"; its answer sets only secretKey, which is used just as the
     * Authorization header of the card delete in callApitodeleteCardFromStripe.
     */
    private void callApiToGetKeys() {
        String url = "https://member.salonapp.example/API/" + "getStripeKey?" + "userid=" + registerBean.user_id + "&token=" + registerBean.token;
        AppConstants.printLog(TAG,"GET KEYS LIST URL ==>"+url);
        new GetRequestParsing().callApi(activity, url, "keys", this);
    }


    /**
     * GET request tagged "detail" for the card id from the intent, not for cardids, which this
     * response fills.
     */
    private void callCardDetailApi(String cardid) {
        String url = "https://member.salonapp.example/API/" + "getsinglecard?"+"user_type=" + registerBean.user_type + "&token=" + registerBean.token+ "&userid=" + registerBean.user_id+ "&language=" + registerBean.language+"&cardid=" + cardid;
        AppConstants.printLog(TAG,"GET CARD DETAILS URL ==>"+url);
        new GetRequestParsing().callApi(activity, url, "detail", this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.options_cards, menu);
        return true;
    }

    /**
     * Both actions are blocked when GlobalData.cardlist has size 1, so the last card can be
     * neither deleted nor edited. A null list lets both through.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.delete:
                if(GlobalData.cardlist!=null && GlobalData.cardlist.size()==1){
                    AppConstants.printToast(activity, getResources().getString(R.string.toast_delete_card));
                }else {
                    openDeleteDialog();
                }
                break;
            case R.id.edit:
                if (GlobalData.cardlist!= null && GlobalData.cardlist.size()==1) {
                    AppConstants.printToast(activity, getResources().getString(R.string.toast_update_card));
                }else {
                    // The edit screen gets the server's card id with the encrypted number, expiry
                    // and CVV. This screen finishes so back does not return to stale details.
                    Intent intent = new Intent(ActivitySavedCardsDetails.this, ActivitySavedCardsEdit.class);
                    intent.putExtra("cardid", cardids);
                    intent.putExtra("cardno", cardno);
                    intent.putExtra("expdate", expdate);
                    intent.putExtra("cvv", cvv);
                    intent.putExtra("countryid", countryid);
                    intent.putExtra("cardToken",cardtoken);
                    startActivity(intent);
                    finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    private void findViews() {
        tvcardno = (TextView) findViewById(R.id.tv_cardno);
        tvexpdate = (TextView) findViewById(R.id.tv_expdate);
        // The back listener is attached only when MyriamApplication.isautorized returns true;
        // otherwise the toolbar back button does nothing.
        if (MyriamApplication.isautorized(activity)){
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Reuses the dialog_logout layout and swaps its title text for the delete prompt. "Yes" sends
     * the delete only when the network is available, but the dialog closes in every case.
     */
    private void openDeleteDialog() {
        dialog = new Dialog(ActivitySavedCardsDetails.this);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tv_title);
        Button btnyes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnno = (Button) dialog.findViewById(R.id.btn_no);
        tvmsg.setText(getResources().getString(R.string.txt_delete_confirm_msg));
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isNetworkAvailable(getApplicationContext())) {
                    callDeleteCardApi(cardid);
                }
                dialog.dismiss();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends an HTTP DELETE to the Stripe external-accounts path for the account id stored under
     * "user_act_id", authorised with secretKey. A response then triggers the backend delete for
     * the card id from the intent, while an error is only logged.
     */
    private void callApitodeleteCardFromStripe(String cardid) {
                final String URL = "https://api.stripe.com/v1/accounts/" + MyriamApplication.getInstance().getAPValueByKey("user_act_id") + "/external_accounts/" + cardid;
                Log.e("test", "===delete card url===" + URL);

                StringRequest stringRequest = new StringRequest(Request.Method.DELETE, URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.equals(null)) {
                                    Log.e("Your Array Response", response);
                                    callDeleteCardApi(ActivitySavedCardsDetails.this.cardid);

                                } else {
                                    Log.e("Your Array Response", "Data Null");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("error is ", "" + error);
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", secretKey);
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                requestQueue.add(stringRequest);

    }

    /**
     * POSTs user type, user id, token, card id and language tagged "delete"; success is handled by
     * the callback that reopens the card list.
     */
    private void callDeleteCardApi(String cardid) {
        String url = "https://member.salonapp.example/API/" + "deletecard";
        AppConstants.printLog(TAG,"DELETE CARD DETAIL URL ==>"+url);
        PostRequestParsing taskManager = new PostRequestParsing();
        Map<String, String> data = new HashMap<>();
        data.put("user_type", registerBean.user_type);
        data.put("userid", registerBean.user_id);
        data.put("token", registerBean.token);
        data.put("cardid", cardid);
        data.put("language", registerBean.language);
        taskManager.call(activity, url, "delete", data, ActivitySavedCardsDetails.this);
        AppConstants.printLog(TAG,"Delete card detail param  : " + data);

    }

    /**
     * Dispatches on tag, ignoring case. Any tag other than "keys" or "detail" only dismisses the
     * progress dialog and shows the message.
     */
    @Override
    public void onSuccess(String tag, JSONObject response, String message) throws JSONException {
        if(tag.equalsIgnoreCase("keys")) {
            if (response != null && response.length() > 0) {
                try {

                    if(response.has("stripeKey")){
                        secretKey = "Bearer " + response.getString("stripeKey");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if (tag.equalsIgnoreCase("detail")) {
            if (response != null && response.length() > 0) {
                Log.e("Card detail Result-", response.toString() + "==");

            }
            if (response.has("result")) {
                JSONObject obj = response.getJSONObject("result");
                try {

                    cardids = obj.getString("cardid");
                    cardno = obj.getString("cardno");
                    expdate = obj.getString("expiry_date");
                    cvv = obj.getString("cvv");
                    countryid = obj.getString("country_id");


                    // Every space becomes '+' before decryption, e.g. "ab cd" becomes "ab+cd".
                    String decryptedcardno = AESEncyption.decrypt(cardno.replace(" ", "+"));
                    String decryptedcardexp = AESEncyption.decrypt(expdate.replace(" ", "+"));
                    System.out.println("exp=====" + decryptedcardexp);
                    // the CVV must still decrypt for the card to be shown; its value is never printed
                    AESEncyption.decrypt(cvv.replace(" ", "+"));
                    // For a 16-character number, substring(12) keeps characters 12 to 15, the last
                    // four. A number shorter than four characters throws, and the catch below
                    // leaves both views unchanged.
                    String lastfourdigit = decryptedcardno.substring(decryptedcardno.length() - 4);
                    tvcardno.setText(lastfourdigit);
                    tvexpdate.setText(decryptedcardexp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Replaces the stored user record with the same bean read in onCreate, and runs
                // even when decryption failed.
                dbHelper.deleteUser();
                dbHelper.addRegisterData(registerBean);
            }else{
                AppConstants.dismissProgressDialog();
                AppConstants.printToast(activity, message);
            }
        } else{
            AppConstants.dismissProgressDialog();
            AppConstants.printToast(activity, message);
        }
    }

    /**
     * Any success reaching this callback opens the saved-cards list and closes this screen.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) {
        startActivity(new Intent(getApplicationContext(),ActivitySavedCards.class));
        finish();
    }

    /**
     * Failures of "detail" and "delete" are shown as toasts; a failed "keys" request passes
     * silently, leaving secretKey null.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equals("detail")) {
            AppConstants.printToast(activity, message);
        }
        if (tag.equals("delete")) {
            AppConstants.printToast(activity, message);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
