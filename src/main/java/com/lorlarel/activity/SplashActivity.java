/*
 * Chooses the first screen from the stored user. A logged-in user of type "2" goes to
 * HairDreseerHomeActivity, type "1" goes to ExplorerHomeActivity, and anyone else goes to
 * MainActivity. Normally the choice runs after a one-second delay on the main looper. After a
 * language change (extra "set" equal to "locale") the saved language is applied first and the
 * choice runs at once. onDestroy removes the pending runnable so it cannot fire after the screen
 * is gone.
 */
package com.lorlarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorlarel.R;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.utils.DBHelper;

/**
 * File Name : SplashActivity
 * <p>
 * Description : This is used to open the first screen for the stored user.
 * <p>
 * Activities used after this class : ExplorerHomeActivity, HairDreseerHomeActivity, MainActivity
 */
public class SplashActivity extends BaseActivity {
    public String TAG = "SplashActivity";
    private static final long SPLASH_DELAY_MS = 1000;

    /**
     * The handler is bound to the main looper, so the delayed openNextScreen runs on the UI thread
     * where it may start activities.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept as a field so that onDestroy can remove exactly the callback
     * that was posted.
     */
    private final Runnable openNextScreen = new Runnable() {
        @Override
        public void run() {
            openNextScreen();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if ("locale".equalsIgnoreCase(getIntent().getStringExtra("set"))) {
            // restart after a language change: apply the new language to the application too, no delay
            String language = LocaleManager.getLanguagePref(this);
            AppConstants.printLog(TAG, "==== new language ====" + language);
            LocaleManager.setNewLocale(getApplicationContext(), language);
            openNextScreen();
        } else {
            handler.postDelayed(openNextScreen, SPLASH_DELAY_MS);
        }
    }

    private void openNextScreen() {
        // Stops a delayed run from opening a screen when the activity is already finishing, for
        // example after the user backed out during the delay.
        if (isFinishing()) {
            return;
        }
        DBHelper dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        RegisterBean registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();

        // All three conditions must hold: a stored row, isloggedin equal to "true" in any letter
        // case, and a non-empty user_id. A row with isloggedin "false" therefore goes to
        // MainActivity.
        boolean loggedIn = registerBean != null && "true".equalsIgnoreCase(registerBean.isloggedin)
                && registerBean.user_id != null && !registerBean.user_id.isEmpty();
        Intent intent;
        // user_type is compared exactly, so any value other than "2" or "1" falls through to
        // MainActivity.
        if (loggedIn && "2".equals(registerBean.user_type)) {
            // HairDreseerHomeActivity needs hd_mode to choose its first tab
            if (MyriamApplication.getInstance().getAPValueByKey("hd_mode").isEmpty()) {
                MyriamApplication.getInstance().setAPValueByKey("hd_mode", "login");
            }
            intent = new Intent(this, HairDreseerHomeActivity.class);
        } else if (loggedIn && "1".equals(registerBean.user_type)) {
            // ExplorerHomeActivity needs e_book_mode to choose its first tab
            if (MyriamApplication.getInstance().getAPValueByKey("e_book_mode").isEmpty()) {
                MyriamApplication.getInstance().setAPValueByKey("e_book_mode", "subscribe");
            }
            intent = new Intent(this, ExplorerHomeActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
        // pressing back on the home screen leaves the app instead of coming back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openNextScreen);
        super.onDestroy();
    }
}
