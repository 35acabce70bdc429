/*
 * Shows a saved payment card for editing and sends the edited expiry and CVV through a card-token
 * flow before updating the saved record. onCreate reads the customer id, the stored registration
 * data and the encrypted card extras, starts a key request, fills the fields through findViews and
 * then attaches input formatters. Tapping save validates the fields, creates a card token from the
 * saved number, attaches that token to the customer with a second POST, and only then re-encrypts
 * the values and hands them to UpdateCardDetailsController. The payment key arrives asynchronously
 * in the tagged onSuccess and is stored in secretKey, which both POSTs read for their
 * Authorization header, so the key reply has to arrive before a save for that header to hold a
 * key.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.UpdateCardDetailsController;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.CreditCard;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomEditText;
import com.lorlarel.widgets.CustomTextView;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the key-request parser's tag-based onSuccess/onFail, the card-update controller's
 * single-argument onSuccess/onFail, view clicks and both info bottom sheets' callbacks.
 */
public class ActivitySavedCardsEdit extends BaseActivity implements GetParseControllerListener,
        Card_info_bottom_sheet1.BottomSheetListener, Card_info_bottom_sheet2.BottomSheetListener, View.OnClickListener, ResultControllerListener {
    Toolbar toolbar;
    TextView tvtoolbartitle;
    Activity activity;
    CountryPicker picker;
    ImageView card_image;
    ImageView hint1, hint2, country_img;
    CustomTextView country_txt;
    public String TAG = ActivitySavedCardsEdit.class.getSimpleName();
    CustomEditText edit_txt2, edit_txt1, etcvv;
    ImageView btnback;
    Button btnsave;
    /**
     * Holds the characters typed after the first four, with spaces removed; it is used only to
     * rebuild the number for icon detection.
     */
    String cardnumber;
    /**
     * cardno, expdate and cvv hold the decrypted intent values, and cardno is the number sent in
     * the token request because the on-screen number is masked.
     */
    String cardid, cardno, expdate, cvv, countryid, customerid;
    String cardToken;
    /**
     * Built one character at a time by textWatcher1 while the number field holds four characters
     * or fewer.
     */
    String firstFour;
    /**
     * Holds "Bearer " plus the key from the keys reply, and stays null until that reply is
     * handled.
     */
    private String secretKey;
    /**
     * These are the encrypted number, expiry and CVV handed to the update controller once the
     * customer-source call succeeds.
     */
    private String ecardnumber, exp, ecvv;

    /**
     * Supplies user_id and token for the key request, and language for the update controller.
     */
    RegisterBean registerBean;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_saved_cards_edit);
        card_image = (ImageView) findViewById(R.id.image_11);

        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);

        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_edit_card_details));
        activity = this;
        // The customer id forms the path of the add-source URL, and string concatenation turns a
        // null id into the text "null".
        if (MyriamApplication.getInstance().getAPValueByKey("cus_id") != null) {
            customerid = MyriamApplication.getInstance().getAPValueByKey("cus_id");
            AppConstants.printLog(TAG, "=====customer account id===" + customerid);
        }

        // The database is opened only for this single read and is closed right after it.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // The key request is sent only when the network is available; otherwise secretKey is never
        // set on this screen.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callApiToGetKeys();
        }

        // All five extras must be present and non-empty, and cardToken is not part of the check.
        // findViews below reads cardno, so this screen expects these extras.
        if (getIntent().getStringExtra("cardid") != null && !getIntent().getStringExtra("cardid").isEmpty() && getIntent().getStringExtra("cardno") != null &&
                !getIntent().getStringExtra("cardno").isEmpty() && getIntent().getStringExtra("expdate") != null &&
                !getIntent().getStringExtra("expdate").isEmpty() && getIntent().getStringExtra("cvv") != null && !getIntent().getStringExtra("cvv").isEmpty()
                && getIntent().getStringExtra("countryid") != null && !getIntent().getStringExtra("countryid").isEmpty()) {

            getIntent().getStringExtra("cardid");
            cardid = getIntent().getStringExtra("cardid");
            countryid = getIntent().getStringExtra("countryid");
            cardToken = getIntent().getStringExtra("cardToken");
            // spaces in the encrypted extras are turned back into '+' before decryption
            try {
                // Decryption stops at the first exception, which is only printed, so that value
                // and any later ones in this block stay null.
                cardno = AESEncyption.decrypt(getIntent().getStringExtra("cardno").replace(" ", "+"));
                expdate = AESEncyption.decrypt(getIntent().getStringExtra("expdate").replace(" ", "+"));
                cvv = AESEncyption.decrypt(getIntent().getStringExtra("cvv").replace(" ", "+"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppConstants.printLog(TAG, "CARD ID =>" + cardid +
                    "\n EXP DATE =>" + expdate + "\n COUNTRY ID =>" + countryid);
        }

        // findViews runs before either watcher is attached, so the masked number and expiry it
        // writes do not pass through the formatters.
        findViews();

        textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets the brand icon.
                if (edit_txt1.getText().toString().isEmpty())
                    card_image.setImageResource(R.drawable.unknown);
                // Up to four characters, the typed characters are collected into firstFour by
                // length: typing 4, 1, 1, 1 gives "4", "41", "411", "4111". The watcher is
                // detached while the cursor is moved and re-attached afterwards.
                if (edit_txt1.getText().length() <= 4) {
                    edit_txt1.removeTextChangedListener(this);
                    if (edit_txt1.getText().length() == 1) {
                        firstFour = edit_txt1.getText().toString().substring(0, 1);
                    } else if (edit_txt1.getText().length() == 2) {
                        firstFour = firstFour + edit_txt1.getText().toString().substring(1, 2);
                    } else if (edit_txt1.getText().length() == 3) {
                        firstFour = firstFour + edit_txt1.getText().toString().substring(2, 3);
                    } else if (edit_txt1.getText().length() == 4) {
                        firstFour = firstFour + edit_txt1.getText().toString().substring(3, 4);
                    }
                    edit_txt1.setSelection(edit_txt1.getText().length());
                    edit_txt1.addTextChangedListener(this);
                } else {

                    // Past four characters, the rest of the text is stripped of spaces and joined
                    // to firstFour. For example, "4111 2222" gives " 2222", then "2222", then
                    // "41112222", which isCardValid maps to code 1 and its icon; the code is only
                    // logged.
                    cardnumber = edit_txt1.getText().toString().substring(4);

                    cardnumber = cardnumber.replace(" ", "");

                    String fullno = firstFour + cardnumber;

                    int validLength = isCardValid(fullno);

                    Log.e("test098", "     " + firstFour + ":" + cardnumber + "       " + validLength);

                }
            }
        };
        edit_txt1.addTextChangedListener(textWatcher1);
        edit_txt1.setLongClickable(false);
        edit_txt1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On delete, if the last character is a space, the text is cut to all but its last
                // two characters, so "4111 " becomes "411" and the separator and the digit before
                // it go together. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!edit_txt1.getText().toString().equalsIgnoreCase("")) {
                        String ss = edit_txt1.getText().toString();

                        String stringTogo = ss.substring(ss.length() - 1);

                        String ss1 = edit_txt1.getText().toString();

                        if (stringTogo.equalsIgnoreCase(" ")) {

                            stringTogo = ss1.substring(0, ss1.length() - 2);

                            edit_txt1.setText(stringTogo);

                        }
                    }
                }
                return false;
            }
        });

        textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Formats the expiry as MM/YY. At two characters a slash is appended, so "12"
                // becomes "12/"; other lengths up to five are written back unchanged, and longer
                // text is left alone.
                String temp = String.valueOf(s);

                Log.e("afterTextChanged", "        ss   " + s);

                if (temp.length() <= 5) {

                    // The watcher is detached so that the setText calls below do not re-enter it,
                    // and the cursor is then moved to the end.
                    edit_txt2.removeTextChangedListener(this);

                    if (temp.length() == 1) {
                        edit_txt2.setText(s);
                    }

                    if (temp.length() == 2) {
                        edit_txt2.setText(s + "/");
                    }

                    if (temp.length() == 3) {
                        edit_txt2.setText(s);
                    }

                    if (temp.length() == 4) {
                        edit_txt2.setText(s);
                    }

                    if (temp.length() == 5) {
                        edit_txt2.setText(s);
                    }

                    edit_txt2.setSelection(edit_txt2.getText().length());

                    edit_txt2.addTextChangedListener(this);

                }
            }

        };
        edit_txt2.addTextChangedListener(textWatcher2);

        edit_txt2.setLongClickable(false);
        edit_txt2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Deleting right after the slash removes both the slash and the digit before it,
                // so "12/" becomes "1".
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!edit_txt2.getText().toString().equalsIgnoreCase("")) {
                        String ss = edit_txt2.getText().toString();

                        String stringTogo = ss.substring(ss.length() - 1);

                        String ss1 = edit_txt2.getText().toString();

                        if (stringTogo.equalsIgnoreCase("/")) {

                            stringTogo = ss1.substring(0, ss1.length() - 2);

                            edit_txt2.setText(stringTogo);

                        }
                    }
                }
                return false;
            }
        });

    }

    // call api to get keys
    private void callApiToGetKeys() {
        // Uses the stored user id and token, and the reply is delivered to onSuccess with the tag
        // "keys".
        String url = "https://api.example/API/getStripeKey?userid=" + registerBean.user_id + "&token=" + registerBean.token;
        AppConstants.printLog(TAG, "GET KEYS LIST URL ==>" + url);
        new GetRequestParsing().callApi(activity, url, "keys", ActivitySavedCardsEdit.this);
    }

    /**
     * Both watchers are assigned in onCreate, and each one detaches itself from its field while
     * rewriting that field.
     */
    TextWatcher textWatcher1, textWatcher2;

    /**
     * Classifies a number by its prefix, shows the matching icon and returns a code from 1 to 13.
     * Patterns are tried in order and the first match wins; each must match the whole string, and
     * because each ends in a digit run, text with spaces matches none of them.
     */
    public int isCardValid(String str) {

        Pattern visa = Pattern.compile("^4\\d*", Pattern.CASE_INSENSITIVE);
        Matcher mVisa = visa.matcher(str);
        if (mVisa.matches()) {
            card_image.setImageResource(R.drawable.visa);
            return 1;
        }

        Pattern mastercard = Pattern.compile("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[0-1]|2720)\\d*", Pattern.CASE_INSENSITIVE);
        Matcher mMaster = mastercard.matcher(str);
        if (mMaster.matches()) {
            card_image.setImageResource(R.drawable.mastercard);
            return 2;
        }


        // For example, "6011..." stops here with code 3.
        Pattern discover = Pattern.compile("^(6011|65|64[4-9])\\d*", Pattern.CASE_INSENSITIVE);
        Matcher mDis = discover.matcher(str);
        if (mDis.matches()) {
            card_image.setImageResource(R.drawable.discover);
            return 3;
        }

        Pattern amex = Pattern.compile("^3[47]\\d*", Pattern.CASE_INSENSITIVE);
        Matcher mAmex = amex.matcher(str);
        if (mAmex.matches()) {
            card_image.setImageResource(R.drawable.amex);
            return 4;
        }

        // Numbers starting 36 or 38 reach this pattern because the one above only covers 34 and
        // 37. "3528..." fails here and matches the next pattern, giving code 6.
        Pattern dc = Pattern.compile("^(36|38|30[0-5])\\d*", Pattern.CASE_INSENSITIVE);
        Matcher mDc = dc.matcher(str);
        if (mDc.matches()) {
            card_image.setImageResource(R.drawable.dc);
            return 5;
        }

        Pattern jcb = Pattern.compile("^35\\d*", Pattern.CASE_INSENSITIVE);
        Matcher mJcb = jcb.matcher(str);
        if (mJcb.matches()) {
            card_image.setImageResource(R.drawable.jcb);
            return 6;
        }

        // "5018..." reaches this pattern because 50 lies outside the 51–55 range tested earlier,
        // and it gets code 7.
        Pattern maestre = Pattern.compile("^(5018|5020|5038|5[6-9]|6020|6304|6703|6759|676[1-3])\\d*", Pattern.CASE_INSENSITIVE);
        Matcher mmaestre = maestre.matcher(str);
        if (mmaestre.matches()) {
            card_image.setImageResource(R.drawable.maestro);
            return 7;
        }


        Pattern unionpay = Pattern.compile("^62\\d*", Pattern.CASE_INSENSITIVE);
        Matcher unionpays = unionpay.matcher(str);
        if (unionpays.matches()) {
            card_image.setImageResource(R.drawable.unionpay);
            return 8;
        }


        // "637095..." returns 9 here, while "606282..." fails this pattern and matches the next
        // one, giving code 10.
        Pattern hiper = Pattern.compile("^637(095|568|599|609|612)\\d*", Pattern.CASE_INSENSITIVE);
        Matcher hipers = hiper.matcher(str);
        if (hipers.matches()) {
            card_image.setImageResource(R.drawable.hiper);
            return 9;
        }


        Pattern hipercard = Pattern.compile("^606282\\d*", Pattern.CASE_INSENSITIVE);
        Matcher hipercards = hipercard.matcher(str);
        if (hipercards.matches()) {
            card_image.setImageResource(R.drawable.hipercard);
            return 10;
        }

        // Any other all-digit string, such as "9999", gets the generic icon and code 11.
        Pattern diget = Pattern.compile("\\d+", Pattern.CASE_INSENSITIVE);
        Matcher digets = diget.matcher(str);
        if (digets.matches()) {
            card_image.setImageResource(R.drawable.unknown);
            return 11;
        }

        // The empty string reaches this check and gets code 12. Anything containing a non-digit,
        // such as a space, returns 13 without changing the icon.
        Pattern empty = Pattern.compile("^$", Pattern.CASE_INSENSITIVE);
        Matcher emptys = empty.matcher(str);
        if (emptys.matches()) {
            card_image.setImageResource(R.drawable.emptycard);
            return 12;
        }

        return 13;
    }

    private void findViews() {

        hint2 = (ImageView) findViewById(R.id.hint2);
        hint1 = (ImageView) findViewById(R.id.hint1);
        country_txt = (CustomTextView) findViewById(R.id.country_txt);
        country_img = (ImageView) findViewById(R.id.country_img);

        edit_txt2 = (CustomEditText) findViewById(R.id.expiration_txt);

        edit_txt1 = (CustomEditText) findViewById(R.id.edit_txt1);
        etcvv = (CustomEditText) findViewById(R.id.et_cvv);
        btnsave = (Button) findViewById(R.id.ok_btn);

        // The icon is set from the stored number only when the application's authorisation check
        // passes.
        if (MyriamApplication.isautorized(activity)) {

            isCardValid(cardno);
        }

        // Only the last four digits are shown, so a number ending in 4242 appears as "•••• ••••
        // •••• 4242".
        String part1 = cardno.substring(cardno.length() - 4);

        edit_txt1.setText("\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 " + part1);

        // Spaces are stripped so the text matches the form that the save path splits on "/".
        edit_txt2.setText(expdate.replace(" ", ""));
        etcvv.setText(cvv);

        // The number field cannot take focus, so the number cannot be retyped here; the save path
        // sends the decrypted cardno rather than the field text.
        edit_txt1.setFocusable(false);

        // The hint icons open the two info bottom sheets.
        btnsave.setOnClickListener(this);
        btnback.setOnClickListener(this);
        hint1.setOnClickListener(this);
        hint2.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // onBackPressed already calls finish, so going back always closes the screen.
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;

            case R.id.hint2: {
                Card_info_bottom_sheet2 ul = new Card_info_bottom_sheet2();
                ul.show(getSupportFragmentManager(), "BottomSheet");
                break;
            }
            case R.id.hint1: {
                Card_info_bottom_sheet1 ul = new Card_info_bottom_sheet1();
                ul.show(getSupportFragmentManager(), "BottomSheet");
            }
            break;

            case R.id.country_txt:

                // Select Country
                picker = CountryPicker.newInstance("Select Country");
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                // The picker callback shows the chosen flag and country name and then dismisses
                // the dialog; the selection is not written to countryid.
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        country_img.setImageResource(flagDrawableResID);
                        country_txt.setText(name);
                        picker.dismiss();
                        Log.e("onSelectCountry", "  aa    " + name + "      aa    " + code + "      aa    " + dialCode + "    aa     " + flagDrawableResID);

                    }
                });

                break;

            case R.id.ok_btn:
                // Checks run in order and stop at the first failure. The three fields must be
                // non-blank, then the expiry must pass CreditCard's expiry check, then the CVV
                // must fit the saved number.
                if (validation())
                    if (!CreditCard.isValidExpirationDate(edit_txt2.getText().toString())) {
                        edit_txt2.setError(getString(R.string.invalid_expiry_date));
                        edit_txt2.requestFocus();
                    } else if (!CreditCard.isValidCvv(cardno, etcvv.getText().toString())) {
                        etcvv.setError(getString(R.string.invalid_cvcs));
                        etcvv.requestFocus();
                    } else {

                        // The expiry is split on "/", so "12/25" gives month 12 and year 25, both
                        // parsed as integers.
                        String exp[] = edit_txt2.getText().toString().split("/");
                        String cardno1 = cardno;
                        Integer exp_month = Integer.parseInt(exp[0]);
                        Integer exp_year = Integer.parseInt(exp[1]);
                        String cvc = etcvv.getText().toString();

                        // Only the token request is sent here, and the add-source and update steps
                        // follow from its reply.
                        callApiToCreateCardToken(cardno1, exp_month, exp_year, cvc);
                    }

        }
    }

    // call api to create card token
    private void callApiToCreateCardToken(final String cardno1, final Integer exp_month, final Integer exp_year, final String cvc) {
        // Sends a form-encoded POST whose success reply is expected to carry the token under "id".
        String url = "https://api.stripe.com/v1/tokens";
        Log.e("test", "===create card token url===" + url);

        // Submitting the request
        StringRequest request = new StringRequest(Request.Method.POST, url,
                //This code is executed when the server responds, and it has the desired output.
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            JSONObject resObject = null;
                            try {

                                resObject = new JSONObject(response);

                                // getString throws when "id" is missing; the catch below absorbs
                                // that, so no add-source call is made.
                                String tokenId = resObject.getString("id");

                                Log.e("test", "==token id==" + tokenId);

                                if (tokenId != null)
                                    callApitoAddCard(tokenId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                //This code is executed if there is an error.
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JSONObject resObject = null;

                        Log.e("error is ", "" + error);

                        NetworkResponse response = error.networkResponse;
                        // Only a 402 reply with a body becomes a toast, using error.message from
                        // its JSON; other failures are only logged.
                        if (response != null && response.data != null) {
                            {
                                switch (response.statusCode) {

                                    case 402:

                                        String json = null;

                                        String Message;

                                        json = new String(response.data);

                                        Log.e("Your error Response", "Data Null" + json);

                                        try {
                                            resObject = new JSONObject(json);

                                            Log.e("error Response", "Data Null" + resObject);

                                            JSONObject JsonObject_error = resObject.getJSONObject("error");

                                            Message = JsonObject_error.getString("message");

                                            String msg = Message;

                                            Log.e("error msg", "" + msg);
                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                }
                            }
                        }
                    }
                }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Takes this header from secretKey, as set by the keys reply.
                params.put("Authorization", secretKey);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the decrypted saved number, because the field only shows a masked one.
                params.put("card[number]", cardno1);
                params.put("card[exp_month]", String.valueOf(exp_month));
                params.put("card[exp_year]", String.valueOf(exp_year));
                params.put("card[cvc]", cvc);

                Log.e("test", "===create card token parameter==" + params.keySet());
                return params;
            }

        };
        // A new request queue is created for each call.
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        rQueue.add(request);
    }

    // call api to add card
    private void callApitoAddCard(final String tokenId) {
        // Attaches the token as a new source on the customer whose id was read in onCreate.
        String url = "https://api.stripe.com/v1/customers/" + customerid + "/sources";

        Log.e("test", "===add card url===" + url);

        // Submitting the request
        StringRequest request = new StringRequest(Request.Method.POST, url,
                //This code is executed when the server responds, and it has the desired output.
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            JSONObject resObject = null;
                            try {

                                // The reply is parsed only to confirm it is JSON, and a parse
                                // failure skips the local update.
                                resObject = new JSONObject(response);

                                // When a card id was supplied, this hides the keyboard and
                                // re-encrypts the number and the current expiry and CVV text. It
                                // then hands them, with cardid and the stored language, to
                                // UpdateCardDetailsController, passing this activity as its
                                // listener.
                                if (cardid != null) {

                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }


                                    // If encryption throws, the exception is printed, and any
                                    // fields not yet reached keep their earlier values, which are
                                    // null on the first save.
                                    try {
                                        ecardnumber = AESEncyption.encrypt(cardno);
                                        exp = AESEncyption.encrypt(edit_txt2.getText().toString().trim());
                                        ecvv = AESEncyption.encrypt(etcvv.getText().toString().trim());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    UpdateCardDetailsController updatecarddetails = new UpdateCardDetailsController(ActivitySavedCardsEdit.this,
                                            activity, cardid, ecardnumber, exp, ecvv, registerBean.language);
                                    // The controller's work is started through its click handler,
                                    // with the save button as the view.
                                    updatecarddetails.onClick(btnsave);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                //This code is executed if there is an error.
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JSONObject resobject = null;

                        Log.e("error is ", "" + error);

                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            {
                                // Uses the same 402 handling as the token request.
                                switch (response.statusCode) {

                                    case 402:

                                        String json = null;

                                        String Message;

                                        json = new String(response.data);

                                        Log.e("Your error Response", "Data Null" + json);

                                        try {
                                            resobject = new JSONObject(json);

                                            Log.e("error Response", "Data Null" + resobject);

                                            JSONObject JsonObject_error = resobject.getJSONObject("error");

                                            Message = JsonObject_error.getString("message");

                                            String msg = Message;

                                            Log.e("error msg", "" + msg);
                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                }
                            }
                        }
                    }
                }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", secretKey);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The token id is the only form field.
                params.put("source", tokenId);

                Log.e("test", "===add card parameter==" + params);
                return params;
            }

        };
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        rQueue.add(request);
    }

    private boolean validation() {
        // The && operator short-circuits, so only the first blank field among number, expiry and
        // CVV is reported.
        return AppConstants.nullCheck(activity, edit_txt1.getText().toString().trim(), getResources().getString(R.string.toast_card_number)) &&
                AppConstants.nullCheck(activity, edit_txt2.getText().toString().trim(), getResources().getString(R.string.toast_exp_date)) &&
                AppConstants.nullCheck(activity, etcvv.getText().toString().trim(), getResources().getString(R.string.toast_cvv));
    }

    @Override
    public void onSuccess(String result) {
        // On a successful update, returns to the saved-cards list and closes this screen.
        startActivity(new Intent(getApplicationContext(), ActivitySavedCards.class));
        finish();

    }

    @Override
    public void onFail(String message) {
        // Shows the update failure as a toast.
        AppConstants.printToast(activity, message);

    }

    @Override
    public void onSuccess(String tag, JSONObject resObject, String message) throws JSONException {

        // Handles only a non-empty reply tagged "keys"; if "stripeKey" is absent, secretKey keeps
        // its previous value.
        if (tag.equalsIgnoreCase("keys") && resObject != null && resObject.length() > 0) {

            Log.e(" card list Result-", resObject.length() + "==");
            try {

                if (resObject.has("stripeKey")) {
                    secretKey = "Bearer " + resObject.getString("stripeKey");
                }

                Log.e("secretKey-", "loaded: " + (secretKey != null));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFail(String message, String tag) {
        // Shows failures of the key request as a toast.
        AppConstants.printToast(this, message);
    }

    @Override
    public void onButtonClicked(String text) {

    }
}
