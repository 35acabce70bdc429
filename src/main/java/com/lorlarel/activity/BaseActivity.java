package com.lorlarel.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlarel.helper.LocaleManager;

/**
 * File Name : BaseActivity
 * <p>
 * Description : This is the parent of the app's screens and applies the app language chosen through LocaleManager.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so every subclass screen loads its resources in
        // the chosen language.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }
}
