package com.lorlarel.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.ExploreServiceBean;
import com.lorlarel.bean.ExploreServiceDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * File Name : AppConstants
 * <p>
 * Description : App wide helpers (log, toast, checks, dialogs) and the services chosen in the booking flow.
 */
public class AppConstants {

    // services chosen in the booking flow
    public static String ids, service;
    /**
     * These static fields live as long as the process and are never cleared here. Values from an
     * earlier booking remain until overwritten.
     */
    public static ExploreServiceDetailBean service1, service2, service3;
    public static List<String> servicelist;
    public static ArrayList<ExploreServiceDetailBean> sslist = new ArrayList<>();
    public static ArrayList<ExploreServiceBean> selectedListGlobal = new ArrayList<>();

    public static void printLog(String tag, String msg) {
        // Every message is logged at error level, whatever its importance.
        Log.e(tag, msg);
    }

    public static void printToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which counts as
        // offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideInputSoftKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view still gives a window token to hide the keyboard
        // from.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The screens show and dismiss their own spinners and the parsers show none, so there is no
     * shared progress dialog left to dismiss here.
     */
    public static void dismissProgressDialog() {
    }

    /**
     * @return true if value is not empty, otherwise toasts toastMsg and returns false
     */
    public static boolean nullCheck(Activity activity, String value, String toastMsg) {
        // TextUtils.isEmpty is true for null and "", but not for spaces. Callers trim before
        // calling.
        if (TextUtils.isEmpty(value)) {
            printToast(activity, toastMsg);
            return false;
        }
        return true;
    }

    /**
     * @return ok, toasting toastMsg when it is false
     */
    public static boolean nullCheckBoolean(Activity activity, Boolean ok, String toastMsg) {
        // ok is unboxed here, so it must not be null.
        if (!ok) {
            printToast(activity, toastMsg);
        }
        return ok;
    }

    public static boolean isValidEmail(String email) {
        // null or empty returns false without running the pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows the stored unread notification count.
     */
    public static void setNotificationCounter(TextView textView) {
        // Shows the stored value exactly as read, with no formatting.
        textView.setText(MyriamApplication.getInstance().getAPValueByKey("noti_unread_count"));
    }

    public static void alertDialog(Activity activity, String title, String msg) {
        // Without an intent, OK only closes the dialog.
        alertDialog(activity, title, msg, null);
    }

    /**
     * Message with an OK button; OK starts onOk when it is given.
     */
    public static void alertDialog(final Activity activity, String title, String msg, final Intent onOk) {
        // Not cancelable, so only OK closes it. The intent is started after the dialog is
        // dismissed.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onOk != null) {
                            activity.startActivity(onOk);
                        }
                    }
                })
                .show();
    }
}
