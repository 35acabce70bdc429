package com.lorlarel.support;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.lorlarel.application.MyriamApplication;

import org.robolectric.Robolectric;

/**
 * The app as Android starts it: Android creates the content providers of the manifest (Facebook's and Picasso's
 * initialisers, the FileProvider) before Application.onCreate, and Robolectric does not. robolectric.properties
 * names this class as the application of every test.
 */
public class HostApplication extends MyriamApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
