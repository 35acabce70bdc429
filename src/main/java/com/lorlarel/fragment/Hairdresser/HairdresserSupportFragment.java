/*
 * Shows the hairdresser's support screen: a toolbar with a notification bell, and rows that open a
 * contact sheet, the store listing, the FAQ and terms pages, a language picker and a logout
 * confirmation. onViewCreated looks up the views, loads the stored registration record into
 * registerBean once, and routes row taps to onClick, which picks a dialog or intent by view id.
 * The language picker and the logout request share that record: the picker writes the chosen
 * language back through dbHelper and restarts the app from the splash screen. Logout posts the
 * record's fields, and onSuccess then deletes the local user, blanks stored preference keys and
 * returns to the main activity. The bell area is redrawn from the stored "noti_status" value when
 * the view is created, on every resume, and whenever the registered broadcast arrives.
 */
package com.lorlarel.fragment.Hairdresser;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.EmailToAdminActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.activity.SplashActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HairdresserSupportFragment extends Fragment implements View.OnClickListener, ParseControllerListener {

    /**
     * Log tag passed to AppConstants.printLog by every log call here.
     */
    public static final String TAG = "HairdresserSupportFragment";
    ImageView btnback, btnnotificationred, btnnotification,bellnew;
    Toolbar toolbar;
    TextView tvtoolbartitle, tvnoticount, tvapplanguage;
    RelativeLayout rlnoti;

    LinearLayout llcontact, llnote, llfaq, lltnc, llapplanguage, lllogout;
    /**
     * Holds the most recently built dialog; each open*Dialog method replaces it, and the button
     * listeners dismiss through this field rather than a local.
     */
    Dialog dialog;
    DBHelper dbHelper;
    /**
     * Registration record of the signed-in user, read once in onViewCreated; the language picker
     * changes its language and callForLogout sends its user_type, user_id, token and language.
     */
    RegisterBean registerBean;
    /**
     * Which language row is ticked in the picker; set from the saved preference when the dialog
     * opens and flipped by the row taps.
     */
    Boolean iseng = true, isfrench = false;
    /**
     * Last value read for the "noti_status" key; "0" selects the counter badge in checkNotivalue.
     */
    private String notistatus;

    /**
     * Builds the fragment with no arguments bundle, so it needs no state from its caller.
     */
    public static HairdresserSupportFragment newInstance() {
        HairdresserSupportFragment fragment = new HairdresserSupportFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_hairdresser_support, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar views are looked up inside the included toolbar layout, since their ids
        // belong to it.
        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_support));

        // The key can be unset, so the null check keeps checkNotivalue from calling
        // equalsIgnoreCase on null.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }

        // The record is read once and cached in registerBean; the database is closed straight
        // after this single read.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();


        llcontact = view.findViewById(R.id.ll_conatct);
        llnote = view.findViewById(R.id.ll_note);
        llfaq = view.findViewById(R.id.ll_faq);
        lltnc = view.findViewById(R.id.ll_tnc);
        llapplanguage = view.findViewById(R.id.ll_app_language);
        lllogout = view.findViewById(R.id.ll_logout);

        tvapplanguage = view.findViewById(R.id.tv_language);
        // Only a stored "en" shows the English label; "fr" or any other value shows the French
        // one.
        if (LocaleManager.getLanguagePref(getContext()).equalsIgnoreCase("en"))
            tvapplanguage.setText(getResources().getString(R.string.txt_english));
        else
            tvapplanguage.setText(getResources().getString(R.string.txt_french));


        // The back button gets a listener only when isautorized returns true; otherwise tapping it
        // does nothing.
        if (MyriamApplication.isautorized(getContext()))
            btnback.setOnClickListener(this);
        llcontact.setOnClickListener(this);
        llapplanguage.setOnClickListener(this);
        llnote.setOnClickListener(this);
        llfaq.setOnClickListener(this);
        lltnc.setOnClickListener(this);
        lllogout.setOnClickListener(this);


        // Both bell buttons add the notification fragment on top of fl_main (add, not replace, so
        // this fragment stays beneath it) and push it on the back stack, so Back returns here.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
                transaction.addToBackStack("HairdresserNotificationFragment");
                transaction.commit();
            }
        });

        btnnotification.setOnClickListener(v -> {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
            transaction.addToBackStack("HairdresserNotificationFragment");
            transaction.commit();
        });

        // The count label and the new-bell icon reuse the bell's transaction: performClick runs
        // btnnotification's listener directly.
        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.ll_conatct:
                openContactDialog();
                break;
            case R.id.ll_note:
                Uri uris = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent gotoPlay = new Intent(Intent.ACTION_VIEW, uris);
                gotoPlay.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(gotoPlay);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
                break;
            case R.id.ll_faq:
                // The FAQ and terms rows both open WebViewActivity, passing the page's URL string
                // resource under the "from" extra.
                String faq = getResources().getString(R.string.url_faq);
                Intent intentfaq = new Intent(getContext(), WebViewActivity.class);
                intentfaq.putExtra("from", faq);
                startActivity(intentfaq);
                break;
            case R.id.ll_tnc:
                String tnc = getResources().getString(R.string.url_terms_and_condition);
                Intent intentTnc = new Intent(getContext(), WebViewActivity.class);
                intentTnc.putExtra("from", tnc);
                startActivity(intentTnc);
                break;
            case R.id.ll_app_language:
                openLanguageSelectionDialog();
                break;
            case R.id.ll_logout:
                openLogoutDialog();
                break;
        }
    }


    private void openLanguageSelectionDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_language_selection);
        dialog.setTitle("");
        Window window = dialog.getWindow();
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout rlfrench = dialog.findViewById(R.id.rl_main_french);
        RelativeLayout rlenglish = dialog.findViewById(R.id.rl_main_eng);
        ImageView ivfrench = dialog.findViewById(R.id.iv_french_radio);
        ImageView ivEnglish = dialog.findViewById(R.id.iv_eng_radio);

        ImageView ivrightfrench = dialog.findViewById(R.id.iv_french_right);
        ImageView ivrighteng = dialog.findViewById(R.id.iv_eng_right);


        // Opening the dialog ticks the saved language and also writes it into registerBean and the
        // database, so the record matches the preference even if the user closes the dialog
        // without choosing.
        String langName = LocaleManager.getLanguagePref(getContext());

        Log.d("langName", langName);

        if (langName.equalsIgnoreCase("en")) {
            iseng = true;
            isfrench = false;
        } else {
            iseng = false;
            isfrench = true;
        }

        if (iseng) {
            ivrighteng.setVisibility(View.VISIBLE);
            ivrightfrench.setVisibility(View.GONE);
            tvapplanguage.setText(getResources().getString(R.string.txt_english));

            registerBean.language = "en";
            dbHelper.updateRegisterData(registerBean);

        } else {
            ivrighteng.setVisibility(View.GONE);
            ivrightfrench.setVisibility(View.VISIBLE);
            tvapplanguage.setText(getResources().getString(R.string.txt_french));

            registerBean.language = "fr";
            dbHelper.updateRegisterData(registerBean);

        }

        // Picking French updates the tick, label, flags and record, then chooses the locale by
        // comparing the label text with the localized names.
        rlfrench.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivrightfrench.setVisibility(View.VISIBLE);
                ivrighteng.setVisibility(View.GONE);
                tvapplanguage.setText(getResources().getString(R.string.txt_french));

                isfrench = true;
                iseng = false;

                registerBean.language = "fr";
                dbHelper.updateRegisterData(registerBean);

                // The label was just set to txt_french in this handler, so the comparison falls to
                // the second branch and passes "fr" to setNewLocale.
                if (tvapplanguage.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_english))) {
                    setNewLocale((AppCompatActivity) getContext(), "en");
                } else if (tvapplanguage.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_french))) {
                    setNewLocale((AppCompatActivity) getContext(), "fr");
                }
                dialog.dismiss();

            }
        });

        rlenglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivrightfrench.setVisibility(View.GONE);
                ivrighteng.setVisibility(View.VISIBLE);
                tvapplanguage.setText(getResources().getString(R.string.txt_english));

                isfrench = false;
                iseng = true;

                registerBean.language = "en";
                dbHelper.updateRegisterData(registerBean);

                // The label was just set to txt_english, so the first branch matches and "en" is
                // applied.
                if (tvapplanguage.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_english))) {
                    setNewLocale((AppCompatActivity) getContext(), "en");
                } else if (tvapplanguage.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_french))) {
                    setNewLocale((AppCompatActivity) getContext(), "fr");
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Saves the locale, then starts SplashActivity with set=locale, and finishAffinity closes
     * every activity in the task so all screens are rebuilt with the new language resources; the
     * host activity must be an AppCompatActivity because of the cast at the call sites.
     */
    private void setNewLocale(AppCompatActivity mContext, String language) {
        LocaleManager.setNewLocale(mContext, language);
        Intent i = new Intent(getContext(), SplashActivity.class);
        i.putExtra("set", "locale");
        getActivity().startActivity(i);
        getActivity().finishAffinity();

    }


    /**
     * Contact sheet stretched to the full window and anchored to the bottom of the screen.
     */
    private void openContactDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_contact_cnb);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
        Button btnemail = dialog.findViewById(R.id.btn_email);
        Button btncancel = dialog.findViewById(R.id.btn_cancel);
        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the admin email screen as a general inquiry: "aptid" is empty because the
                // message is not tied to an appointment.
                Intent intent = new Intent(getContext(), EmailToAdminActivity.class);
                intent.putExtra("aptid", "");
                intent.putExtra("type", "inquiry");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }


    /**
     * Rating prompt: "send" opens the store listing the same way as the note row, and "later"
     * closes the prompt.
     */
    private void openRatingDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_note_cnb);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomTextView tvlater = dialog.findViewById(R.id.tv_later);
        CustomTextView tvsend = dialog.findViewById(R.id.tv_send);
        RatingBar rb = dialog.findViewById(R.id.rb_rate);

        tvsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
            }
        });

        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Yes/no confirmation before the logout request is sent.
     */
    private void openLogoutDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnyes = dialog.findViewById(R.id.btn_yes);
        Button btncancel = dialog.findViewById(R.id.btn_no);


        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when a network is available, and the dialog closes
                // either way, so an offline tap just closes it and shows no message.
                if (AppConstants.isNetworkAvailable(getContext())) {
                    callForLogout();

                }
                dialog.dismiss();

            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Posts the four registerBean fields to the logout endpoint; this fragment is the listener, so
     * the outcome arrives in onSuccess or onFail.
     */
    private void callForLogout() {

        String url = "https://member.salon-booking.example/API/logout";
        AppConstants.printLog(TAG, "LOGOUT URL ==>" + url);
        PostRequestParsing mJsonPostRequest = new PostRequestParsing();
        Map<String, String> mParam = new HashMap<String, String>();

        mParam.put("user_type", registerBean.user_type);
        mParam.put("userid", registerBean.user_id);
        mParam.put("token", registerBean.token);
        mParam.put("language", registerBean.language);
        mJsonPostRequest.call(getActivity(), url, "", mParam, this);

        // Only the parameter names are logged, so the token value does not reach the log.
        AppConstants.printLog(TAG, "Logout param  : " + mParam.keySet());
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {
        registerBean.isloggedin = "false";
        dbHelper.deleteUser();
        MyriamApplication.getInstance().setAPValueByKey("master_pwd", "");
        MyriamApplication.getInstance().setAPValueByKey("admin_act_id", "");
        MyriamApplication.getInstance().setAPValueByKey("account_created", "");
        MyriamApplication.getInstance().setAPValueByKey("BIRTH_DATE", "");
        MyriamApplication.getInstance().setAPValueByKey("notification_status", "");
        MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", "");
        MyriamApplication.getInstance().setAPValueByKey("noti_status", "");
        MyriamApplication.getInstance().setAPValueByKey("app_mode", "");


        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(getActivity(), message);
    }

    /**
     * "0" shows the counter layout, hides both bell icons and fills in the count through
     * AppConstants.setNotificationCounter; any other value shows only the plain bell, and the red
     * bell stays hidden in both branches.
     */
    private void checkNotivalue(String notistatus) {
        if (notistatus.equalsIgnoreCase("0")) {
            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);
            AppConstants.setNotificationCounter(tvnoticount);
        } else {
            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any broadcast matching the filter switches the toolbar to the counter state by passing "0"
     * to checkNotivalue.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            checkNotivalue("0");

        }
    };


    @Override
    public void onResume() {
        // On API 26 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; the bell state is then re-read from storage in case it
        // changed while the fragment was paused.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        checkNotivalue(notistatus);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same version check as onResume, so unregistering happens only when a
        // registration was made.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }


}
