/*
 * Builds the customer support screen. Its rows open a contact dialog, the app's store listing, the
 * FAQ and terms web pages, a language picker, a logout confirmation and an account-deletion
 * screen. onViewCreated binds the toolbar views, reads the stored notification status and the
 * registered user record, and sends every row and bell tap through the single onClick switch.
 * Logout posts the user's type, id, token and language with this fragment as the listener;
 * onSuccess then wipes the local user and stored preferences and restarts at MainActivity, while
 * onFail shows a toast. Choosing a language saves it to the user record, sets the locale and
 * relaunches the app from the splash screen.
 */
package com.lorlarel.fragment.Customer;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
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
import com.lorlarel.fragment.Hairdresser.DeleteAccountClientFragment;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button, the plain bell and every menu row, and as the
 * response listener for the logout request sent from callForLogout.
 */
public class SupportFragment extends Fragment implements View.OnClickListener, ParseControllerListener {

    Toolbar toolbar;
    public static final String TAG = "SupportFragment";
    /**
     * User record loaded from the local database in onViewCreated. Logout reads its type, id,
     * token and language, and the language dialog writes its language field back through dbHelper.
     */
    RegisterBean registerBean;
    DBHelper dbHelper;
    LinearLayout llcontact, llnote, llfaq, lltnc, llapplanguage, lllogout, lldelete;
    /**
     * Holds the dialog opened most recently. Each open method replaces it, and the button handlers
     * of that dialog dismiss it through this field.
     */
    Dialog dialog;
    ReviewManager manager;
    /**
     * Value of the stored "noti_status" preference. checkNotivalue shows the unread-count group
     * when it is "0" and the plain bell otherwise.
     */
    private String notistatus;
    TextView tvtoolbartitle, tvapplanguage, tvnoticount;
    ImageView btnback, btnnotification, bellnew, btnnotificationred;

    RelativeLayout rlnoti;
    /**
     * Mirror of the saved language. It is reset from the locale preference each time the language
     * dialog opens and flipped by the dialog's rows, so exactly one of the pair is true after
     * either step.
     */
    Boolean iseng = true;
    Boolean isfrench = false;

    public SupportFragment() {
        // Required empty public constructor
    }


    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    /**
     * Wires all views before the first tap. The bell, count and title views are looked up inside
     * the toolbar layout, and the menu rows are looked up on the fragment's root view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnnotification = (ImageView) toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = (ImageView) toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        rlnoti = (RelativeLayout) toolbar.findViewById(R.id.rl_noti);
        tvnoticount = (TextView) toolbar.findViewById(R.id.tv_noti_count);
        bellnew = (ImageView) toolbar.findViewById(R.id.iv_bell_new);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_support));
        manager = ReviewManagerFactory.create(this.getContext());
        //noti status
        notistatus = MyriamApplication.getInstance().
                getAPValueByKey("noti_status");

        AppConstants.printLog(TAG, "===noti status" + notistatus);
        // A null status leaves the bell views as the layout defines them. Otherwise checkNotivalue
        // picks which bell variant is visible.
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }

        // Loads the user record once into registerBean. Logout and the language dialog reuse this
        // object later instead of querying again.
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
        lldelete = view.findViewById(R.id.ll_delete);

        btnback.setOnClickListener(this);
        llcontact.setOnClickListener(this);
        llnote.setOnClickListener(this);
        llfaq.setOnClickListener(this);
        lltnc.setOnClickListener(this);
        llapplanguage.setOnClickListener(this);
        lllogout.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        lldelete.setOnClickListener(this);
        // Only "en", compared without case, shows English. Any other saved code, such as "fr", is
        // labeled French.
        if (LocaleManager.getLanguagePref(getContext()).equalsIgnoreCase("en")) {
            tvapplanguage.setText(getResources().getString(R.string.txt_english));
        } else {
            tvapplanguage.setText(getResources().getString(R.string.txt_french));
        }

        // The red bell, the count text and the new-bell icon all forward taps to btnnotification.
        // Whichever icon is visible, the notification screen therefore opens through the same
        // btn_notification case in onClick.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
            }
        });
        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
            }
        });
        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. An id not listed matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.ll_conatct:
                openContactDialog();
                break;
            case R.id.ll_note:
                // Tries the market: scheme first so an installed store app opens this package's
                // listing. If no activity handles it, the ActivityNotFoundException branch opens
                // the web listing for the same package name instead. NO_HISTORY keeps the store
                // screen off the back stack once the user leaves it, and NEW_DOCUMENT with
                // MULTIPLE_TASK launch it as a separate task.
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
                break;
            case R.id.ll_faq:
                // The FAQ and terms rows differ only in the string resource. Both hand the URL to
                // WebViewActivity under the "from" extra.
                String faq_url = getResources().getString(R.string.url_faq);
                Intent inttnc = new Intent(getContext(), WebViewActivity.class);
                inttnc.putExtra("from", faq_url);
                startActivity(inttnc);
                break;
            case R.id.ll_tnc:
                String url = getResources().getString(R.string.url_terms_and_condition);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("from", url);
                startActivity(intent);
                break;

            case R.id.ll_app_language:
                openLanguageSelectionDialog();
                break;
            case R.id.ll_logout:
                openLogoutDialog();
                break;

            case R.id.btn_notification:
                // replace removes this fragment from fl_main while the notification screen shows.
                // addToBackStack(TAG) lets Back bring the support screen back.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                CustomerNotificationFragment custnotifrg = new CustomerNotificationFragment();
                transaction.replace(R.id.fl_main, custnotifrg, "CustomerNotificationFragment"); // give your fragment container id in first parameter
                transaction.addToBackStack(TAG);  // if written, this transaction will be added to backstack
                transaction.commit();
                break;
            case R.id.ll_delete:
                // Unlike the notification case, this uses add, so the deletion screen stacks over
                // this fragment, which stays in fl_main. Popping the "DeleteAccountClientFragment"
                // back-stack entry removes only the deletion screen.
                FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
                DeleteAccountClientFragment delfrg = new DeleteAccountClientFragment();
                transaction1.add(R.id.fl_main, delfrg, "DeleteAccountClientFragment");
                transaction1.addToBackStack("DeleteAccountClientFragment");
                transaction1.commit();
                break;
        }
    }

    /**
     * Shows a yes/no confirmation. Yes posts the logout only when a network is available, and the
     * dialog closes either way, so with no network the tap just dismisses without logging out.
     */
    private void openLogoutDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button no = (Button) dialog.findViewById(R.id.btn_no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstants.isNetworkAvailable(getContext())) {
                    callForLogout();
                }
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the four-field POST body from registerBean and sends it with this fragment as
     * listener, so the result lands in onSuccess or onFail. Only the parameter names are logged,
     * not their values.
     */
    private void callForLogout() {
        String url = "https://member.booking.example/API/logout";
        AppConstants.printLog(TAG, "LOGOUT URL ==>" + url);

        PostRequestParsing parseRequest = new PostRequestParsing();
        Map<String, String> param = new HashMap<>();
        param.put("user_type", registerBean.user_type);
        param.put("userid", registerBean.user_id);
        param.put("token", registerBean.token);
        param.put("language", registerBean.language);

        parseRequest.call(getActivity(),
                url,
                "", param, this);
        AppConstants.printLog(TAG, "Logout param  : " + param.keySet());
    }

    /**
     * Opens a contact sheet. Email starts EmailToAdminActivity with an empty "aptid" and type
     * "inquiry", then closes the sheet; Cancel only closes it.
     */
    private void openContactDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_contact_cnb);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Stretching the window to full size with bottom gravity, over the transparent background
        // set above, places the layout's content against the bottom edge.
        android.view.Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);

        Button email = (Button) dialog.findViewById(R.id.btn_email);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EmailToAdminActivity.class);
                intent.putExtra("aptid","");
                intent.putExtra("type","inquiry");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opening the picker first re-derives iseng/isfrench from the locale preference. It also
     * rewrites the label and the stored user language to match, before the user makes any choice.
     */
    private void openLanguageSelectionDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_language_selection);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout rlfrench = (RelativeLayout) dialog.findViewById(R.id.rl_main_french);
        RelativeLayout rleng = (RelativeLayout) dialog.findViewById(R.id.rl_main_eng);
        final ImageView ivfrench = (ImageView) dialog.findViewById(R.id.iv_french_radio);
        final ImageView iveng = (ImageView) dialog.findViewById(R.id.iv_eng_radio);
        final ImageView ivrightfrench = (ImageView) dialog.findViewById(R.id.iv_french_right);
        final ImageView ivrighteng = (ImageView) dialog.findViewById(R.id.iv_eng_right);

        String langName = LocaleManager.getLanguagePref(getContext());
        Log.d("langName", langName);



        // Any saved code other than "en" selects French, mirroring the label rule in
        // onViewCreated.
        if (langName.equalsIgnoreCase("en")) {
            iseng = true;
            isfrench = false;

        } else {
            isfrench = true;
            iseng = false;

        }

        // Marks the current language with its check icon and persists the same code to the user
        // record, e.g. a preference of "en" stores "en".
        if (iseng) {
            ivrighteng.setVisibility(View.VISIBLE);
            ivrightfrench.setVisibility(View.GONE);
            tvapplanguage.setText(getResources().getString(R.string.txt_english));
            // set register bean
            registerBean.language = "en";
            dbHelper.updateRegisterData(registerBean);
        } else if (isfrench) {
            ivrighteng.setVisibility(View.GONE);
            ivrightfrench.setVisibility(View.VISIBLE);
            tvapplanguage.setText(getResources().getString(R.string.txt_french));
            // set register bean
            registerBean.language = "fr";

            dbHelper.updateRegisterData(registerBean);
        }

        // Tapping French moves the check icon, stores "fr" in the user record and labels the row
        // French. It then maps the label text back to a code, which here resolves to "fr", and
        // restarts the app with that locale.
        rlfrench.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivrightfrench.setVisibility(View.VISIBLE);
                ivrighteng.setVisibility(View.GONE);
                tvapplanguage.setText(getResources().getString(R.string.txt_french));
                isfrench = true;
                iseng = false;

                // set register bean
                registerBean.language = "fr";
                dbHelper.updateRegisterData(registerBean);


                // Compares the label without case against both localized names to choose the
                // locale code passed to setNewLocale.
                if (tvapplanguage.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_english))) {
                    setNewLocale((AppCompatActivity) getContext(), "en");
                } else if (tvapplanguage.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_french))) {
                    setNewLocale((AppCompatActivity) getContext(), "fr");
                }
                dialog.dismiss();
            }
        });

        // Mirror of the French handler: it stores "en", labels the row English and restarts with
        // the code resolved from the label, here "en".
        rleng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivrightfrench.setVisibility(View.GONE);
                ivrighteng.setVisibility(View.VISIBLE);

                tvapplanguage.setText(getResources().getString(R.string.txt_english));

                isfrench = false;
                iseng = true;

                // set register bean
                registerBean.language = "en";

                dbHelper.updateRegisterData(registerBean);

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

    // Restarts the app from the splash screen so the new locale takes effect
    private void setNewLocale(AppCompatActivity mContext, String language) {
        // The locale is saved before the restart so the screens created afterward read the new
        // language.
        LocaleManager.setNewLocale(mContext, language);
        Intent intent = new Intent(getContext(), SplashActivity.class);
        intent.putExtra("set", "locale");
        getActivity().startActivity(intent);
        // finishAffinity closes the host activity and those below it in its task, so the new
        // SplashActivity is what remains.
        getActivity().finishAffinity();
    }

    /**
     * Shows a rating prompt. Send opens the store listing with the same market-then-web fallback
     * as the note row and leaves the dialog open; Later dismisses it.
     */
    private void openRatingDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_note_cnb);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final CustomTextView later = (CustomTextView) dialog.findViewById(R.id.tv_later);
        CustomTextView send = (CustomTextView) dialog.findViewById(R.id.tv_send);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rb_rate);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The logout post is the only request this fragment sends, so this handles logout and ignores
     * the response body. It clears the launcher badge, deletes the local user, blanks the listed
     * preferences including noti_status, then opens MainActivity and finishes the host activity.
     */
    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        ShortcutBadger.removeCount(getContext());
        // This flag changes only on the in-memory bean; the stored user is removed by deleteUser
        // on the next line.
        registerBean.isloggedin = "false";
        dbHelper.deleteUser();
        MyriamApplication.getInstance().setAPValueByKey("master_pwd", "");
        MyriamApplication.getInstance().setAPValueByKey("admin_act_id", "");
        MyriamApplication.getInstance().setAPValueByKey("account_created", "");
        MyriamApplication.getInstance().setAPValueByKey("AddressId", "");
        MyriamApplication.getInstance().setAPValueByKey("BIRTH_DATE", "");
        MyriamApplication.getInstance().setAPValueByKey("notification_status", "");
        MyriamApplication.getInstance().setAPValueByKey("scardId", "");
        MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", "");
        MyriamApplication.getInstance().setAPValueByKey("noti_status", "");
        MyriamApplication.getInstance().setAPValueByKey("app_mode", "");

        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void onFail(String message, String tag) {
        // Shows the failure message from the request layer as a toast; local data stays untouched,
        // so the user remains logged in.
        AppConstants.printToast(getActivity(), message);
    }

    /**
     * With "0" (compared without case), the rl_noti group with the counter shows and both bell
     * icons hide. With any other value only the plain bell shows. The red bell is hidden in both
     * branches.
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

    @Override
    public void onResume() {

        // Rereads the stored status on every resume, so the bell reflects changes saved while this
        // fragment was paused, e.g. after returning from the notification screen.
        notistatus = MyriamApplication.getInstance().
                getAPValueByKey("noti_status");
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }
        super.onResume();
    }


}
