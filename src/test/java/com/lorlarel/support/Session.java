package com.lorlarel.support;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorlarel.R;
import com.lorlarel.activity.LoginActivity;

/** Logging in as a user does, for the jobs that start inside the app. */
public final class Session {

    /** The seeded accounts of stubs/backend-data.json. */
    public static final String CUSTOMER = "claire.dubois@myriam.example";
    /**
     * These credentials must match the seeded accounts of stubs/backend-data.json.
     */
    public static final String CUSTOMER_PASSWORD = "claire123";
    public static final String HAIRDRESSER = "sophie.favre@myriam.example";
    public static final String HAIRDRESSER_PASSWORD = "sophie123";

    private Session() {
    }

    /**
     * Types the credentials into LoginActivity, taps "Log in", opens the home screen the app starts and waits for
     * its first tab, which comes with the home's first answer from the backend.
     */
    public static Activity logIn(String email, String password) {
        // Called before login starts, so nextStarted looks only at what the login screen goes on
        // to start.
        Ui.forgetStarted();
        Activity login = Ui.start(LoginActivity.class, new Intent().putExtra("isfrom", "no"));
        Ui.type(login, R.id.et_email, email);
        Ui.type(login, R.id.et_password, password);
        Ui.click(login, R.id.btn_login);
        // Ui.follow takes the home screen that logging in starts.
        FragmentActivity home = (FragmentActivity) Ui.follow(Ui.nextStarted(login));
        Ui.waitUntil("the home's first tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.fl_main) != null);
        return home;
    }
}
