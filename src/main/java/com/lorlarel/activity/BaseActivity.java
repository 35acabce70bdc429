package com.lorlarel.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlarel.helper.LocaleManager;

/**
 * Parent of the app's screens: applies the app language chosen through LocaleManager.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }
}
