package com.lorlarel.support;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.lorlarel.application.MyriamApplication;
import com.lorlarel.utils.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app as Android starts it, once a test: Android creates the content providers of the manifest (Facebook's and
 * Picasso's initialisers, the FileProvider) before Application.onCreate, and Robolectric does not; a new process
 * holds no database of an earlier one, while the JVM keeps DBHelper's static instance from test to test; and a
 * process that ends gets no more answers, while the JVM would hand the next test what the backend answers late.
 * robolectric.properties names this class as the application of every test.
 */
public class HostApplication extends MyriamApplication implements TestLifecycleApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            Field instance = DBHelper.class.getDeclaredField("dbHelper");
            instance.setAccessible(true);
            instance.set(null, null);
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        getRequestQueue().cancelAll(request -> true);
    }
}
