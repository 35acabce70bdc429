package com.lorlarel.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * File Name : LocaleManager
 * <p>
 * Description : This is used to keep the app language ("en" or "fr") and apply it to the contexts.
 */
public class LocaleManager {

    private static final String LANGUAGE_KEY = "language_key";
    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * Uses the saved language, or "en" when none is saved. Meant for attachBaseContext.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguagePref(context));
    }

    /**
     * Saves first, so later setLocale calls return this language.
     */
    public static Context setNewLocale(Context context, String language) {
        persistLanguage(context, language);
        return updateResources(context, language);
    }

    public static String getLanguagePref(Context context) {
        return getPreferences(context).getString(LANGUAGE_KEY, DEFAULT_LANGUAGE);
    }

    // the application's preference file; read here directly because attachBaseContext runs before MyriamApplication.onCreate
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("Myriam", Context.MODE_PRIVATE);
    }

    private static void persistLanguage(Context context, String language) {
        // apply writes to disk later, but getLanguagePref sees the new value at once.
        getPreferences(context).edit().putString(LANGUAGE_KEY, language).apply();
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the JVM default locale, which date and number formatting elsewhere use.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // callers that ignore the returned context (MainActivity, onConfigurationChanged) still get the locale
        res.updateConfiguration(config, res.getDisplayMetrics());
        // attachBaseContext must use this returned context for the locale to hold.
        return context.createConfigurationContext(config);
    }
}
