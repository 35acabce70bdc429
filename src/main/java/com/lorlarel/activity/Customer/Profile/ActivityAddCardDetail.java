/*
 * Lets a signed-in user enter a payment card, formatting the number and expiry as they are typed,
 * and saves it to Stripe through its HTTP API using Volley. onCreate reads ids from application
 * preferences and the register row from the local database, then asks the backend for the Stripe
 * key; the "keys" response stores it in secretKey, which all four Stripe requests here send as
 * their Authorization header. Pressing save validates the fields, creates a card token, then
 * attaches that token to the customer as a source. After that, either the screen jumps straight to
 * the home screen or it hands encrypted card fields to AddCardDetailController, and
 * onSuccess(String) then routes by the "activity" extra to booking, saved cards or home. A camera
 * button can fill the card number from a scan.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.app.Dialog;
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

import cards.pay.paycardsrecognizer.sdk.Card;
import cards.pay.paycardsrecognizer.sdk.ScanCardIntent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.RequestOptions;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.AddCardDetailController;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CreditCard;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomEditText;
import com.lorlarel.widgets.CustomTextView;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.stripe.android.view.CardInputWidget;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that saves a card, and also the target of several result callbacks: three onSuccess
 * overloads with different signatures, picked apart by their tag strings, plus two onFail forms
 * and an empty bottom-sheet callback.
 */
public class ActivityAddCardDetail extends BaseActivity implements View.OnClickListener, ResultControllerListener, GetParseControllerListener, ParseControllerListener, Card_info_bottom_sheet1.BottomSheetListener, Card_info_bottom_sheet2.BottomSheetListener {

    public String TAG = "ActivityAddCardDetail";
    CountryPicker picker;
    CustomTextView country_txt;
    ImageView country_img;
    ImageView ivcamera, hint1, hint2;
    private CardInputWidget cardInputWidget;
    /**
     * Value of the "activity" intent extra, naming the screen that opened this one. It is compared
     * case-insensitively in callApitoAddCard and onSuccess(String) to choose where to go once the
     * card is saved.
     */
    String ss;
    /**
     * Register row read once in onCreate. Its user_id, token, user_type and language fill the
     * backend request URLs and form fields.
     */
    RegisterBean registerBean;
    /**
     * Customer id from the "cus_id" preference, placed in the path of the Stripe sources URL. It
     * stays null if the preference is missing.
     */
    String customerid;
    DBHelper dbHelper;
    Activity activity;
    RequestOptions requestOptions;
    ImageView card_image;
    private Dialog progress_spinner;
    private String adminactid;
    /**
     * Full Authorization header value, "Bearer " plus the key from the "keys" response. It stays
     * null until that response arrives and carries a stripeKey field.
     */
    private String secretKey;
    /**
     * Both are filled by textWatcher1. firstFour gathers the first four typed characters one at a
     * time, and cardnumber holds everything after them with spaces removed.
     */
    String firstFour, cardnumber;
    Button btnsave;
    CustomEditText edit_txt1, edit_txt2;
    CustomEditText etcvv;
    ImageView btnback;
    Toolbar toolbar;
    TextView tvtoolbartitle;

    /**
     * Copied from intent extras only on the DateTimeSelectionActivity path of onSuccess(String).
     * They are read later, when the "book" response arrives, to split the price.
     */
    private String totalprice, hdpayactid, adminratio, hdratio;
    private String appointmentid;
    private String admin_tran_id, hd_tran_id;
    /**
     * amount is the parsed total. h_result and a_result are the two shares worked out from it in
     * the "book" callback.
     */
    double amount;
    double h_result, a_result;

    private String languageName;
    String sid, hid;
    /**
     * AES-encrypted copies of the number, expiry and CVV field text, made with
     * AESEncyption.encrypt. If encryption throws, they keep whatever they held before, which is
     * null at first.
     */
    private String ecardnumber, exp, cvv;
    TextWatcher textWatcher1, textWatcher2;
    /**
     * Card token read from the "getcard" response.
     */
    private String defaultcardtoken;
    private CustomDialogClass mProgressDialog;
    private String transfergrp;

    /**
     * Request code for the scanner activity. onActivityResult handles only results carrying this
     * code.
     */
    static final int REQUEST_CODE_SCAN_CARD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_detail);
        // The spinner is built before any request starts, because every request callback calls
        // show or dismiss on it.
        progress_spinner = Apphelper.LoadingSpinner(this);

        card_image = findViewById(R.id.image_11);

        toolbar = findViewById(R.id.toolbar_layout);
        // btnback must be assigned here, before findViews runs, because findViews sets its click
        // listener.
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_add_new_card));

        // Kept as the context passed to the preference, request and toast helpers.
        activity = ActivityAddCardDetail.this;

        languageName = LocaleManager.getLanguagePref(this);
        System.out.println("====language====" + languageName);

        // Each preference is copied only when present, so a missing key leaves the field null
        // rather than overwriting it.
        if (MyriamApplication.getInstance().getAPValueByKey("admin_act_id") != null) {
            adminactid = MyriamApplication.getInstance().getAPValueByKey("admin_act_id");
            AppConstants.printLog(TAG, "=====admin account id===" + adminactid);
        }

        if (MyriamApplication.getInstance().getAPValueByKey("cus_id") != null) {
            customerid = MyriamApplication.getInstance().getAPValueByKey("cus_id");
            AppConstants.printLog(TAG, "=====customer account id===" + customerid);
        }

        // The database is opened only for the read and closed straight after. The success paths
        // later reopen it to write isloggedin.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "===GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // The key fetch runs only when a network is available. Without it secretKey stays null,
        // and the Stripe requests go out with that header value.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callApiToGetKeys();
        }

        // findViews assigns edit_txt1, edit_txt2 and etcvv, so it must run before the watchers and
        // key listeners below are attached to them.
        findViews();
        dbHelper.closedb();

        // Read once here. Every later routing decision uses this value.
        ss = getIntent().getStringExtra("activity");

        // Tracks the first four characters separately from the rest. For example, typing 4, 2, 4,
        // 2 builds firstFour as "4", "42", "424", "4242". A fifth digit 4 then gives cardnumber
        // "4", and isCardValid("42424") matches the Visa pattern, returning 1 and setting the visa
        // icon.
        textWatcher1 = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clearing the field resets the brand icon to the unknown drawable.
                if (edit_txt1.getText().toString().isEmpty()) {
                    card_image.setImageResource(R.drawable.unknown);
                }
                if (edit_txt1.getText().length() <= 4) {

                    // The watcher is taken off while it adjusts the cursor and put back at the
                    // end, so it stays registered exactly once.
                    edit_txt1.removeTextChangedListener(textWatcher1);
                    if (edit_txt1.getText().length() == 1) {
                        firstFour = edit_txt1.getText().toString().substring(0, 1);
                    } else if (edit_txt1.getText().length() == 2) {
                        // Each branch appends only the character at the newest index. This relies
                        // on firstFour already holding the characters before it from the earlier
                        // calls.
                        firstFour = firstFour + edit_txt1.getText().toString().substring(1, 2);
                    } else if (edit_txt1.getText().length() == 3) {
                        firstFour = firstFour + edit_txt1.getText().toString().substring(2, 3);
                    } else if (edit_txt1.getText().length() == 4) {
                        firstFour = firstFour + edit_txt1.getText().toString().substring(3, 4);
                    }
                    // Keeps the cursor at the end of the text.
                    edit_txt1.setSelection(edit_txt1.getText().length());
                    edit_txt1.addTextChangedListener(textWatcher1);
                } else {
                    // substring(4) drops the four characters already held in firstFour. The
                    // remainder has its spaces removed before it is joined to them.
                    cardnumber = edit_txt1.getText().toString().substring(4);
                    cardnumber = cardnumber.replace(" ", "");
                    // isCardValid is called here for its side effect of updating the brand icon.
                    // The returned code is only logged.
                    Log.e("test098", "     " + firstFour + ":" + cardnumber + "       " + isCardValid(firstFour + cardnumber));
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        edit_txt1.addTextChangedListener(textWatcher1);
        edit_txt1.setLongClickable(false);

        // On backspace, a trailing space is removed together with the character before it. For
        // example, "4242 " becomes "424". Returning false leaves the key event unconsumed, so the
        // framework still handles the key as usual.
        edit_txt1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!edit_txt1.getText().toString().equalsIgnoreCase("")) {

                        String str = edit_txt1.getText().toString();
                        // The emptiness check above guarantees length is at least 1, so taking the
                        // last character cannot go out of range.
                        String last = str.substring(str.length() - 1);

                        String newStr = edit_txt1.getText().toString();


                        String newStr1;
                        if (last.equalsIgnoreCase(" ")) {
                            newStr1 = newStr.substring(0, newStr.length() - 2);
                            edit_txt1.setText(newStr1);
                        }


                    }
                }
                return false;
            }
        });


        // Adds the "/" separator once the two month digits are typed
        textWatcher2 = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // This local ss shadows the field ss of the same name. It holds only the expiry
                // text.
                String ss = String.valueOf(s);
                Log.e("afterTextChanged", "        ss   " + s);
                // Text longer than five characters is left untouched.
                if (ss.length() <= 5) {
                    // The watcher is removed before its own setText calls, because setText
                    // notifies text watchers and would otherwise re-enter this method.
                    edit_txt2.removeTextChangedListener(textWatcher2);
                    if (ss.length() == 1) {
                        edit_txt2.setText(s);
                    }
                    // For example, typing "1" then "2" turns "12" into "12/", and the cursor then
                    // moves to the end, position 3.
                    if (ss.length() == 2) {
                        edit_txt2.setText(s + "/");
                    }
                    // Lengths 1, 3, 4 and 5 are written back unchanged, so only the two-digit
                    // month gets the separator added.
                    if (ss.length() == 3) {
                        edit_txt2.setText(s);
                    }
                    if (ss.length() == 4) {
                        edit_txt2.setText(s);
                    }
                    if (ss.length() == 5) {
                        edit_txt2.setText(s);
                    }
                    // setText puts the cursor at the start, so it is moved back to the end after
                    // each rewrite.
                    edit_txt2.setSelection(edit_txt2.getText().length());
                    edit_txt2.addTextChangedListener(textWatcher2);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        edit_txt2.addTextChangedListener(textWatcher2);
        edit_txt2.setLongClickable(false);

        // On backspace, a trailing "/" is removed along with the month digit before it. For
        // example, "12/" becomes "1". Returning false still lets the framework process the key.
        edit_txt2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!edit_txt2.getText().toString().equalsIgnoreCase("")) {

                        String str = edit_txt2.getText().toString();
                        String last = str.substring(str.length() - 1);

                        String newStr = edit_txt2.getText().toString();


                        String newStr1;
                        if (last.equalsIgnoreCase("/")) {
                            newStr1 = newStr.substring(0, newStr.length() - 2);
                            edit_txt2.setText(newStr1);
                        }

                    }
                }
                return false;
            }
        });

    }


    private void callApiToGetKeys() {
        // The user id and token come from registerBean, so the register row must have been loaded
        // before this call.
        String url = "https://members.salonapp.example/API/getStripeKey?userid=" + registerBean.user_id + "&token=" + registerBean.token;
        AppConstants.printLog(TAG, "GET KEYS LIST URL ==>" + url);
        // The response comes back with tag "keys" to onSuccess(String, JSONObject, String), which
        // sets secretKey.
        new GetRequestParsing().callApi(activity, url, "keys", this);
    }


    // Shows the brand icon matching the card number prefix and returns its code
    public int isCardValid(String input) {

        // matches() must cover the whole input, and every brand pattern is a prefix followed by
        // \d*. So input containing a space or any non-digit can match none of them. The first
        // pattern that matches wins, in the order written.
        Pattern firstVisa = Pattern.compile("^4\\d*", Pattern.CASE_INSENSITIVE);
        Pattern secondVisa = Pattern.compile("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[0-1]|2720)\\d*", Pattern.CASE_INSENSITIVE);
        // Whatever the variable names say, this prefix set sets the discover drawable and returns
        // 3, and the ^3[47] set below sets the amex drawable and returns 4.
        Pattern firstAmericanExpress = Pattern.compile("^(6011|65|64[4-9])\\d*", Pattern.CASE_INSENSITIVE);
        Pattern secondAmericanExpress = Pattern.compile("^3[47]\\d*", Pattern.CASE_INSENSITIVE);
        Pattern diners = Pattern.compile("^(36|38|30[0-5])\\d*", Pattern.CASE_INSENSITIVE);
        Pattern jcb = Pattern.compile("^35\\d*", Pattern.CASE_INSENSITIVE);
        // This prefix list does not overlap the 5[1-5] and 2-series prefixes checked earlier, so a
        // number starting 56 reaches this pattern and returns 7.
        Pattern maestro = Pattern.compile("^(5018|5020|5038|5[6-9]|6020|6304|6703|6759|676[1-3])\\d*", Pattern.CASE_INSENSITIVE);
        Pattern unionPay = Pattern.compile("^62\\d*", Pattern.CASE_INSENSITIVE);
        Pattern hiper = Pattern.compile("^637(095|568|599|609|612)\\d*", Pattern.CASE_INSENSITIVE);
        Pattern hipperCard = Pattern.compile("^606282\\d*", Pattern.CASE_INSENSITIVE);
        // Catch-all for digit strings with no known prefix. For example, "9999" gives the unknown
        // icon and 11.
        Pattern allNumbers = Pattern.compile("\\d+", Pattern.CASE_INSENSITIVE);
        // ^$ matches only the empty string, which gives the emptycard icon and 12.
        Pattern Null = Pattern.compile("^$", Pattern.CASE_INSENSITIVE);

        Matcher firstVisaMatcher = firstVisa.matcher(input);
        Matcher secondVisaMatcher = secondVisa.matcher(input);
        Matcher firstAmericanExpressMatcher = firstAmericanExpress.matcher(input);
        Matcher secondAmericanExpressMatcher = secondAmericanExpress.matcher(input);
        Matcher dinersMatcher = diners.matcher(input);
        Matcher jcbMatcher = jcb.matcher(input);
        Matcher maestroMatcher = maestro.matcher(input);
        Matcher unionPayMatcher = unionPay.matcher(input);
        Matcher hiperMatcher = hiper.matcher(input);
        Matcher hipperCardMatcher = hipperCard.matcher(input);
        Matcher allNumbersMatcher = allNumbers.matcher(input);
        Matcher NullMatcher = Null.matcher(input);

        if (firstVisaMatcher.matches()) {
            card_image.setImageResource(R.drawable.visa);
            return 1;
        } else if (secondVisaMatcher.matches()) {
            card_image.setImageResource(R.drawable.mastercard);
            return 2;
        } else if (firstAmericanExpressMatcher.matches()) {
            card_image.setImageResource(R.drawable.discover);
            return 3;
        } else if (secondAmericanExpressMatcher.matches()) {
            card_image.setImageResource(R.drawable.amex);
            return 4;
        } else if (dinersMatcher.matches()) {
            card_image.setImageResource(R.drawable.dc);
            return 5;
        } else if (jcbMatcher.matches()) {
            card_image.setImageResource(R.drawable.jcb);
            return 6;
        } else if (maestroMatcher.matches()) {
            card_image.setImageResource(R.drawable.maestro);
            return 7;
        } else if (unionPayMatcher.matches()) {
            card_image.setImageResource(R.drawable.unionpay);
            return 8;
        } else if (hiperMatcher.matches()) {
            card_image.setImageResource(R.drawable.hiper);
            return 9;
        } else if (hipperCardMatcher.matches()) {
            card_image.setImageResource(R.drawable.hipercard);
            return 10;
        } else if (allNumbersMatcher.matches()) {
            card_image.setImageResource(R.drawable.unknown);
            return 11;
        } else if (NullMatcher.matches()) {
            card_image.setImageResource(R.drawable.emptycard);
            return 12;
        }
        // Reached only for non-empty input that is not all digits, such as "4242 4242". The icon
        // is left as it was.
        return 13;
    }

    private void findViews() {
        cardInputWidget = findViewById(R.id.cardInputWidget);
        hint2 = findViewById(R.id.hint2);
        hint1 = findViewById(R.id.hint1);
        country_txt = findViewById(R.id.country_txt);
        country_img = findViewById(R.id.country_img);
        edit_txt2 = findViewById(R.id.expiration_txt);
        edit_txt1 = findViewById(R.id.edit_txt1);
        etcvv = findViewById(R.id.et_cvv);
        ivcamera = findViewById(R.id.iv_camera);
        btnsave = findViewById(R.id.ok_btn);
        // The save listener is attached only when isautorized returns true. Otherwise tapping save
        // does nothing.
        if (MyriamApplication.isautorized(activity)) {
            btnsave.setOnClickListener(this);
        }

        btnback.setOnClickListener(this);
        hint1.setOnClickListener(this);
        hint2.setOnClickListener(this);
        ivcamera.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                // The onBackPressed override already calls finish, so the extra finish here has no
                // further effect.
                onBackPressed();
                finish();
                break;

            case R.id.country_txt:
                // The listener is set after show. A chosen country updates the flag and name and
                // dismisses the picker.
                picker = CountryPicker.newInstance(getResources().getString(R.string.txt_select_country));
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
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

            case R.id.hint1:
                // Both hint buttons open an info bottom sheet. Their onButtonClicked callback is
                // empty, so nothing on this screen changes.
                Card_info_bottom_sheet1 bottomSheet = new Card_info_bottom_sheet1();
                bottomSheet.show(getSupportFragmentManager(), "BottomSheet");
                break;

            case R.id.hint2:
                Card_info_bottom_sheet2 bottomSheet2 = new Card_info_bottom_sheet2();
                bottomSheet2.show(getSupportFragmentManager(), "BottomSheet");
                break;

            case R.id.iv_camera:
                scanCard();
                break;

            case R.id.ok_btn:
                // Checks run in a fixed order: all three fields non-empty, then number, expiry,
                // and CVV checked against the number. The first failure marks its field, focuses
                // it and breaks out before any request is sent.
                if (validation()) {

                    if (!CreditCard.isValidCardNumber(edit_txt1.getText().toString())) {
                        edit_txt1.setError(getString(R.string.invalid_card_numbers));
                        edit_txt1.requestFocus();
                        break;
                    }

                    if (!CreditCard.isValidExpirationDate(edit_txt2.getText().toString())) {
                        edit_txt2.setError(getString(R.string.invalid_expiry_date));
                        edit_txt2.requestFocus();
                        break;
                    }
                    if (!CreditCard.isValidCvv(edit_txt1.getText().toString(), etcvv.getText().toString())) {
                        etcvv.setError(getString(R.string.invalid_cvcs));
                        etcvv.requestFocus();

                        break;
                    }

                    // Expects the "MM/YY" form that textWatcher2 produces. For example, "08/27"
                    // gives month 8 and year 27, which are sent as exp_month and exp_year.
                    String[] separated = edit_txt2.getText().toString().split("/");
                    int mtomprovider = Integer.parseInt(separated[0]);
                    int ytomprovider = Integer.parseInt(separated[1]);
                    // Disabling save blocks a second submission while the token, source and
                    // controller requests run. The error and result callbacks turn it back on.
                    btnsave.setEnabled(false);
                    showProgressDialog();
                    callApiToCreateCardToken(edit_txt1.getText().toString(), mtomprovider, ytomprovider, etcvv.getText().toString());
                }

            // The ok_btn case has no break of its own and falls into default, which only breaks.
            default:
                break;
        }
    }


    private void showProgressDialog() {
        progress_spinner.show();
    }


    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

    /**
     * First Stripe call: posts the raw card fields to the tokens endpoint. A success body with an
     * "id" chains straight into callApitoAddCard with that token. Volley delivers both callbacks
     * on the main thread, so they can touch views directly.
     */
    private void callApiToCreateCardToken(final String cardnumber, final Integer mtomprovider, final Integer ytomprovider, final String cvv) {

        String url = "https://api.stripe.com/v1/tokens";
        Log.e("test", "===create card token url===" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                Log.e("Response", response);
                if (!response.equals(null)) {
                    Log.e("Your Array Response", response);

                    JSONObject obj1 = null;
                    try {
                        obj1 = new JSONObject(response);
                        // getString throws JSONException when "id" is absent. The catch only logs
                        // it, so no source request is made.
                        String General_ID = obj1.getString("id");

                        Log.e("test", "==token id==" + General_ID);
                        if (General_ID != null) {
                            callApitoAddCard(General_ID);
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
                // Any error without a body, or with a status other than 402, gets the generic
                // network toast and re-enables save. A 402 with a body skips this and goes to the
                // switch below. For example, a 500 shows the generic toast.
                if (response == null || response.data == null || response.statusCode != 402) {
                    dismissProgressDialog();
                    btnsave.setEnabled(true);
                    Toast.makeText(getApplicationContext(), getString(R.string.txt_infra_network_error), Toast.LENGTH_SHORT).show();
                }
                if (response != null && response.data != null) {
                    switch (response.statusCode) {

                        case 402:
                            // For a 402, the message shown is error.message from the JSON body. If
                            // that parse fails, the exception is only logged.
                            String json = new String(response.data);
                            Log.e("Your error Response", "Data Null" + json);
                            try {
                                JSONObject errorObj = new JSONObject(json);
                                Log.e("error Response", "Data Null" + errorObj);
                                JSONObject err = errorObj.getJSONObject("error");
                                String myResponse = err.getString("message");
                                Log.e("error msg", "" + myResponse);
                                dismissProgressDialog();
                                btnsave.setEnabled(true);
                                Toast.makeText(getApplicationContext(), myResponse, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                            break;


                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sent on every attempt. The value is "Bearer " plus the key, once the "keys"
                // response has set it.
                headers.put("Authorization", secretKey);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as a form-encoded body, using Stripe's bracketed card
                // fields. Month and year go as plain decimal strings, so 8 becomes "8".
                Map<String, String> params = new HashMap<String, String>();

                params.put("card[number]", cardnumber);
                params.put("card[exp_month]", String.valueOf(mtomprovider));
                params.put("card[exp_year]", String.valueOf(ytomprovider));
                params.put("card[cvc]", cvv);
                Log.e("test", "===create card token parameter==" + params.keySet());
                return params;
            }
        };

        // A new request queue is created for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Second Stripe call: posts the token as "source" to the sources endpoint of the customer in
     * customerid. A response with an "id" means the card is attached, and the screen then routes
     * by ss.
     */
    private void callApitoAddCard(final String GeneralId) {

        String url = "https://api.stripe.com/v1/customers/" + customerid + "/sources";
        Log.e("test", "===add card url===" + url);

        StringRequest loginTokenRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!response.equals(null)) {
                    Log.e("Your Array Response", response);

                    JSONObject obj1 = null;
                    try {
                        obj1 = new JSONObject(response);
                        String card_id = obj1.getString("id");

                        Log.e("test", "==card id==" + card_id);

                        if (card_id != null) {

                            // Hides the soft keyboard from whichever view has focus before leaving
                            // the screen.
                            View view = ActivityAddCardDetail.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            sid = MyriamApplication.getInstance().getAPValueByKey("e_serviceid");
                            hid = MyriamApplication.getInstance().getAPValueByKey("e_hid");

                            // When opened from AddCardActivity, the screen finishes here without
                            // calling the controller.
                            if (ss != null && ss.equalsIgnoreCase("AddCardActivity")) {

                                // The empty branch means nothing is stored when either the service
                                // id or the hairdresser id is missing or empty.
                                if (sid == null || (sid.isEmpty() || hid == null || hid.isEmpty())) {

                                } else {
                                    // With both ids present, explore booking mode and the raw
                                    // field text are saved to application preferences for the
                                    // booking flow.
                                    MyriamApplication.getInstance().setAPValueByKey("e_book_mode", "explore");
                                    MyriamApplication.getInstance().setAPValueByKey("e_card_no", edit_txt1.getText().toString().trim());
                                    MyriamApplication.getInstance().setAPValueByKey("e_card_exp", edit_txt2.getText().toString().trim());
                                    MyriamApplication.getInstance().setAPValueByKey("e_card_cvv", etcvv.getText().toString().trim());

                                }

                                setResult(RESULT_OK, new Intent().putExtra("finish", "yes"));
                                // Marks the user as logged in in the stored register row before
                                // moving to the home screen.
                                dbHelper.opendb();
                                registerBean.isloggedin = "true";
                                dbHelper.updateRegisterData(registerBean);
                                dbHelper.closedb();
                                Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
                                MyriamApplication.getInstance().setAPValueByKey("account_created", "0");

                                // NEW_TASK together with CLEAR_TASK empties the back stack, so the
                                // home screen becomes its only entry.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {

                                try {
                                    // For every other caller, the three fields are encrypted and
                                    // handed to AddCardDetailController, then its onClick is run
                                    // with the save button. That path ends in onSuccess(String) or
                                    // onFail(String).
                                    ecardnumber = AESEncyption.encrypt(edit_txt1.getText().toString().trim());
                                    exp = AESEncyption.encrypt(edit_txt2.getText().toString().trim());
                                    cvv = AESEncyption.encrypt(etcvv.getText().toString().trim());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AddCardDetailController addCardDetailController = new AddCardDetailController(ActivityAddCardDetail.this, activity, ecardnumber, exp, cvv, languageName);
                                addCardDetailController.onClick(btnsave);

                            }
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
                // Unlike the token handler, this one re-enables save before checking the status.
                btnsave.setEnabled(true);
                // Only 402 and 400 responses with a body are read for a message. All other cases
                // show the generic network toast.
                if (response == null || response.data == null || (response.statusCode != 402 && response.statusCode != 400)) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.txt_infra_network_error), Toast.LENGTH_SHORT).show();
                }
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 402:
                            // For a 402, error.message goes into a plain Toast and the spinner is
                            // dismissed.
                            String json = new String(response.data);
                            Log.e("Your error Response", "Data Null" + json);
                            try {
                                JSONObject errorObj = new JSONObject(json);
                                Log.e("error Response", "Data Null" + errorObj);
                                JSONObject err = errorObj.getJSONObject("error");
                                String myResponse = err.getString("message");
                                Log.e("error msg", "" + myResponse);
                                dismissProgressDialog();
                                btnsave.setEnabled(true);
                                Toast.makeText(getApplicationContext(), myResponse, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                            break;
                        // For a 400, the same error.message field is shown through
                        // AppConstants.printToast instead.
                        case 400:

                            String json1 = new String(response.data);
                            Log.e("Your error Response", "Data Null" + json1);
                            try {
                                JSONObject errorObj = new JSONObject(json1);
                                Log.e("error Response", "Data Null" + errorObj);
                                JSONObject err = errorObj.getJSONObject("error");
                                String myResponse = err.getString("message");
                                AppConstants.printToast(ActivityAddCardDetail.this, myResponse);
                                Log.e("error msg", "" + myResponse);
                                dismissProgressDialog();
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                            break;

                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The token id from callApiToCreateCardToken is the only form field.
                params.put("source", GeneralId);
                Log.e("test", "===add card parameter==" + params);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(loginTokenRequest);

    }

    /**
     * The && operators stop at the first empty trimmed field, checking number, then expiry, then
     * CVV. Each nullCheck gets its own message string.
     */
    private boolean validation() {
        return AppConstants.nullCheck(activity, edit_txt1.getText().toString().trim(), getResources().getString(R.string.toast_card_number))
                && AppConstants.nullCheck(activity, edit_txt2.getText().toString().trim(), getResources().getString(R.string.toast_exp_date))
                && AppConstants.nullCheck(activity, etcvv.getText().toString().trim(), getResources().getString(R.string.toast_cvv));
    }

    /**
     * Result callback taking one String parameter. It clears the spinner and re-enables save, then
     * routes by ss: AddCardActivity goes home, DateTimeSelectionActivity books the appointment,
     * ActivitySavedCards with cdef "false" refreshes and shows saved cards, and anything else
     * shows saved cards.
     */
    @Override
    public void onSuccess(String param) {
        dismissProgressDialog();
        btnsave.setEnabled(true);

        // sid and hid are read from preferences here. The booking branch below replaces them with
        // intent extras.
        sid = MyriamApplication.getInstance().getAPValueByKey("e_serviceid");
        hid = MyriamApplication.getInstance().getAPValueByKey("e_hid");

        // Same exit as in callApitoAddCard, except no card fields are stored in preferences.
        if (ss != null && ss.equalsIgnoreCase("AddCardActivity")) {

            if (sid == null || (sid.isEmpty() || hid == null || hid.isEmpty())) {

            } else {
                MyriamApplication.getInstance().setAPValueByKey("e_book_mode", "explore");

            }

            setResult(RESULT_OK, new Intent().putExtra("finish", "yes"));
            dbHelper.opendb();
            registerBean.isloggedin = "true";
            dbHelper.updateRegisterData(registerBean);
            dbHelper.closedb();
            Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
            MyriamApplication.getInstance().setAPValueByKey("account_created", "0");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (ss != null && ss.equalsIgnoreCase("DateTimeSelectionActivity")) {

            // Booking details come from the extras that DateTimeSelectionActivity put on the
            // intent.
            sid = getIntent().getStringExtra("sid");
            hid = getIntent().getStringExtra("hid");
            String address_id = getIntent().getStringExtra("addressid");
            String booking_date = getIntent().getStringExtra("date");
            String booking_time = getIntent().getStringExtra("time");
            String no_of_people = getIntent().getStringExtra("people");

            // Each pricing extra is copied into its field only when non-empty. The "book" callback
            // reads these fields later.
            if (!getIntent().getStringExtra("total").isEmpty() && getIntent().getStringExtra("total") != null) {
                totalprice = getIntent().getStringExtra("total");
            }
            if (!getIntent().getStringExtra("hdactid").isEmpty() && getIntent().getStringExtra("hdactid") != null) {
                hdpayactid = getIntent().getStringExtra("hdactid");
            }
            if (!getIntent().getStringExtra("hdratio").isEmpty() && getIntent().getStringExtra("hdratio") != null) {
                hdratio = getIntent().getStringExtra("hdratio");
            }
            if (!getIntent().getStringExtra("adminratio").isEmpty() && getIntent().getStringExtra("adminratio") != null) {
                adminratio = getIntent().getStringExtra("adminratio");
            }

            Log.e(TAG, "=== hd pay act id===== " + hdpayactid + "=== hd ratio===" + hdratio + "===admin ratio ===" + adminratio);

            // The booking is sent only when all six values are non-empty and a network is
            // available. Otherwise the screen stays open with save enabled.
            if (sid == null || (sid.isEmpty() || hid == null || hid.isEmpty() || address_id == null || address_id.isEmpty() || booking_date == null || booking_date.isEmpty() || booking_time == null || booking_time.isEmpty() || no_of_people == null || no_of_people.isEmpty())) {


            } else {
                if (AppConstants.isNetworkAvailable(activity)) {
                    callForBookService(sid, hid, address_id, booking_date, booking_time, no_of_people);
                }
            }

        } else if (ss != null && ss.equalsIgnoreCase("ActivitySavedCards") && getIntent().getStringExtra("cdef").equalsIgnoreCase("false")) {

            // The saved-card fetch is asynchronous. The app-events log, the new ActivitySavedCards
            // screen and finish all follow at once, without waiting for its reply.
            callForGetCardDetail();
            // Logs the standard added-payment-info event with its success parameter set to 1.
            final AppEventsLogger logger = AppEventsLogger.newLogger(this);
            final Bundle parameters = new Bundle();
            parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, parameters);
            Intent intent = new Intent(getApplicationContext(), ActivitySavedCards.class);
            startActivity(intent);
            finish();

        } else {

            // Fallback for any other caller, or for ActivitySavedCards with cdef other than
            // "false": the same event log and move to saved cards, without the fetch.
            final AppEventsLogger logger = AppEventsLogger.newLogger(this);
            final Bundle parameters = new Bundle();
            parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, parameters);
            Intent intent = new Intent(getApplicationContext(), ActivitySavedCards.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Failure callback taking one String parameter. It shows the message as a toast and lets the
     * user try saving again.
     */
    @Override
    public void onFail(String param) {
        dismissProgressDialog();
        AppConstants.printToast(activity, param);
        btnsave.setEnabled(true);


    }

    /**
     * Posts the booking as form fields, with card_id sent empty. The response returns with tag
     * "book" to onSuccess(JSONObject, String, String).
     */
    private void callForBookService(String sid, String hid, String address_id, String booking_date, String booking_time, String no_of_people) {
        String url = "https://members.salonapp.example/API/createappointment";
        AppConstants.printLog(TAG, "BOOK SERVICE URL ==>" + url);
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", registerBean.token);
        urlParams.put("user_type", registerBean.user_type);
        urlParams.put("userid", registerBean.user_id);
        urlParams.put("language", registerBean.language);
        urlParams.put("hairdresser_id", hid);
        urlParams.put("bookingdate", booking_date);
        urlParams.put("bookingtime", booking_time);
        urlParams.put("address_id", address_id);
        urlParams.put("numberofpeople", no_of_people);
        urlParams.put("hairservice", sid);
        urlParams.put("card_id", "");
        postRequestParsing.call(activity, url, "book", urlParams, this);
        AppConstants.printLog(TAG, "Book service param  : " + urlParams);
    }

    /**
     * Callback for the form POST. Only the "update_payment" and "book" tags are handled.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("update_payment")) {
            AppConstants.printLog(TAG, message);
        }
        if (tag.equalsIgnoreCase("book")) {
            dismissProgressDialog();
            // totalprice must hold a number here. It was copied from the "total" extra before the
            // booking was sent.
            amount = Double.parseDouble(totalprice);


            // Splits the total by percentage and rounds each share half up. For example, a total
            // of 45 with hdratio 85 and adminratio 15 gives 38.25 and 6.75, rounded to 38 and 7.
            // An adminratio of "0" gives the whole total to h_result and 0 to a_result.
            if (!adminratio.equalsIgnoreCase("0")) {
                Double hdratio1 = Double.parseDouble(hdratio);
                Double adminratio1 = Double.parseDouble(adminratio);
                h_result = (amount * hdratio1) / 100;
                a_result = (amount * adminratio1) / 100;
                h_result = Math.round(h_result);
                a_result = Math.round(a_result);
                AppConstants.printLog(TAG, "===amout of hairdresser===" + h_result + "=== amount of admin====" + a_result);
            } else {

                h_result = Double.parseDouble(totalprice);
                a_result = 0;
            }

            // appointment_id is read from the response, and "isss" is set to "card" in
            // preferences.
            appointmentid = jsonObject.getString("appointment_id");
            MyriamApplication.getInstance().setAPValueByKey("isss", "card");
            Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Result code 9 is returned with the home intent as its data. The intent is not
            // started here; this screen only finishes.
            setResult(9, intent);
            finish();
        }
    }

    /**
     * GET for the user's saved card. The reply arrives with tag "getcard" in onSuccess(String,
     * JSONObject, String).
     */
    private void callForGetCardDetail() {
        String url = "https://members.salonapp.example/API/getsavecard?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET SAVED CARD DETAILS URL ==>" + url);
        new GetRequestParsing().callApi(activity, url, "getcard", this);
    }

    /**
     * Callback for the GET requests. It handles "keys", "getcard" and "getactdetails" by tag, and
     * ignores empty or null bodies.
     */
    @Override
    public void onSuccess(String tag, JSONObject response_msg, String message) throws JSONException {

        if (tag.equalsIgnoreCase("keys")) {
            if (response_msg != null && response_msg.length() > 0) {
                try {
                    // secretKey is set only when the response has stripeKey. Otherwise it keeps
                    // its earlier value.
                    if (response_msg.has("stripeKey")) {

                        String stripeKey = response_msg.getString("stripeKey");
                        secretKey = "Bearer " + stripeKey;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

        if (tag.equalsIgnoreCase("getcard")) {
            if (response_msg != null && response_msg.length() > 0) {
                Log.e(" card details Result-", response_msg.toString() + "==");
                try {
                    if (response_msg.has("result")) {

                        JSONObject jsonObject1 = response_msg.getJSONObject("result");

                        String cardno = jsonObject1.getString("cardno");
                        String expiry_date = jsonObject1.getString("expiry_date");
                        String save_cvv_encode = jsonObject1.getString("cvv");
                        defaultcardtoken = jsonObject1.getString("card_token");
                        System.out.println("============card token==========" + defaultcardtoken);
                        // Every space in the three stored values is turned back into "+" before
                        // each one is passed to AESEncyption.decrypt.
                        cardno = cardno.replace(" ", "+");
                        expiry_date = expiry_date.replace(" ", "+");
                        save_cvv_encode = save_cvv_encode.replace(" ", "+");
                        String cardnumber = AESEncyption.decrypt(cardno);
                        String expiry_date1 = AESEncyption.decrypt(expiry_date);
                        String save_card_cvv = AESEncyption.decrypt(save_cvv_encode);

                        // The decrypted expiry is split on "/" into month and year strings. These
                        // stay local to this block.
                        String[] separated = expiry_date1.split("/");
                        final String mtomprovider = separated[0];
                        final String ytomprovider = separated[1];

                        try {
                            // The current field text is re-encrypted into ecardnumber and exp. The
                            // CVV result is computed but not stored.
                            ecardnumber = AESEncyption.encrypt(edit_txt1.getText().toString().trim());
                            exp = AESEncyption.encrypt(edit_txt2.getText().toString().trim());
                            AESEncyption.encrypt(etcvv.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        if (tag.equalsIgnoreCase("getactdetails")) {
            if (response_msg != null && response_msg.length() > 0) {
                Log.e("apt Result-", response_msg.toString() + "==");
                try {
                    if (response_msg.has("result")) {

                        JSONObject jsonObject1 = response_msg.getJSONObject("result");

                        String account_id = jsonObject1.getString("account_id");
                        String acc_created = jsonObject1.getString("acc_created");
                        AppConstants.printLog(TAG, "==act id===" + account_id + "===act created===" + acc_created);

                        // With both values read, the account is activated in two chained Stripe
                        // calls.
                        if (account_id != null && acc_created != null) {
                            callForactivateaccount(account_id, acc_created);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Failure callback carrying a tag. It toasts and dismisses the spinner but, unlike
     * onFail(String), leaves btnsave as it is.
     */
    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity, message);
        dismissProgressDialog();
    }


    @Override
    public void onBackPressed() {
        // finish after super is what closes the screen both for the hardware back key and for the
        // toolbar back button.
        super.onBackPressed();
        finish();
    }


    /**
     * Posts the terms-of-service acceptance for the account: the date is acc_created and the ip is
     * fixed. On success it chains to the capabilities request. Errors are only logged.
     */
    private void callForactivateaccount(final String account_id, final String acc_created) {

        String url = "https://api.stripe.com/v1/accounts/" + account_id;
        Log.e("test", "===activate account url===" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!response.equals(null)) {
                    Log.e("Your Array Response", response);
                    try {
                        callForactivatecapabilities(account_id);


                    } catch (Exception e) {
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
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tos_acceptance[date]", acc_created);
                params.put("tos_acceptance[ip]", "0.0.0.0");
                Log.e("test", "===activate account parameter==" + params);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Requests the card_payments capability for the account with requested=true. The outcome,
     * success or error, is only logged.
     */
    private void callForactivatecapabilities(final String account_id) {

        String url = "https://api.stripe.com/v1/accounts/" + account_id + "/capabilities/card_payments";
        Log.e("test", "===activate capabilities url===" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!response.equals(null)) {
                    Log.e("Your Array Response", response);


                } else {
                    Log.e("Your Array Response", "Data Null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error is ", "" + error);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("requested", "true");
                Log.e("test", "===activate capabilities parameter==" + params);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }


    private void scanCard() {
        // Starts the card-scanner activity with the builder's defaults. Its result returns to
        // onActivityResult under REQUEST_CODE_SCAN_CARD.
        ScanCardIntent scanCardIntent = new ScanCardIntent.Builder(this).build();
        startActivityForResult(scanCardIntent, REQUEST_CODE_SCAN_CARD);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SCAN_CARD) {
            // Only RESULT_OK carries a card, read as a parcelable from "RESULT_PAYCARDS_CARD". A
            // cancel or any other code is only logged.
            if (resultCode == Activity.RESULT_OK) {
                Card scanResult = data.getParcelableExtra("RESULT_PAYCARDS_CARD");

                String resultStr ="Card number: " + scanResult.getCardNumber() + "\n"
                        + "Card holder: " + scanResult.getCardHolderName() + "\n"
                        + "Card expiration date: " + scanResult.getExpirationDate() + "Card cvv: " + scanResult.getExpirationDate();
                Log.i("test", "Card info: " + resultStr);
                String cardnumber = scanResult.getCardNumber();

                if (cardnumber != null) {

                    // Spaces are stripped before the number is put into the field. setText also
                    // runs textWatcher1 on the new text.
                    edit_txt1.setText(cardnumber.replace(" ", ""));
                    // This receives the number exactly as scanned, not the space-stripped field
                    // text. With spaces, isCardValid returns 13 and leaves the icon as it was.
                    checkedittextvalue(cardnumber);

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("test", "Scan canceled");
            } else {
                Log.i("test", "Scan failed");
            }
        }
    }

    /**
     * Runs isCardValid only for its icon change. The returned code is discarded.
     */
    private void checkedittextvalue(String cardNumber) {

        isCardValid(cardNumber);

    }

    /**
     * Shared callback of both info bottom sheets. It is empty, so their buttons have no effect on
     * this screen.
     */
    @Override
    public void onButtonClicked(String text) {

    }
}
