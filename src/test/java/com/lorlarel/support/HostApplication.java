package com.lorlarel.support;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.lorlarel.GlobalData;
import com.lorlarel.activity.Customer.Profile.ActivitySavedCards;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.customCalender.MyCalender;
import com.lorlarel.fragment.Hairdresser.HairdresserAgendaFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserCustomerLibraryFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserProfileFragment;
import com.lorlarel.helper.BitmapOptimizer;
import com.lorlarel.utils.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The app as Android starts it, once a test: Android creates the content providers of the manifest (Facebook's and
 * Picasso's initialisers, the FileProvider) before Application.onCreate, and Robolectric does not; a new process
 * holds no database and no static state of an earlier one, while the JVM keeps DBHelper's static instance and the
 * app's static fields from test to test; and a process that ends gets no more answers and sends no more requests,
 * while the JVM would hand the next test what the backend answers late, and the stand-in would take, after the next
 * test's reset, what the last one still had on its way.
 * robolectric.properties names this class as the application of every test.
 */
public class HostApplication extends MyriamApplication implements TestLifecycleApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            // DBHelper's static instance is cleared so that no test sees the previous test's
            // helper, as in a new process.
            Field instance = DBHelper.class.getDeclaredField("dbHelper");
            instance.setAccessible(true);
            instance.set(null, null);
            resetStatics();
            // This runs before super.onCreate, so the manifest's providers exist before the
            // application starts, in the order Android uses. A provider class missing from the
            // classpath fails the start.
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** The app's static fields as a new process has them. */
    private static void resetStatics() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{GlobalData.class, AppConstants.class, HairDreseerHomeActivity.class,
                ActivitySavedCards.class, MyCalender.class, BitmapOptimizer.class, HairdresserAgendaFragment.class,
                HairdresserCustomerLibraryFragment.class, HairdresserProfileFragment.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Final fields cannot be set here, and synthetic fields belong to no source field,
                // so both are left alone.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    // Booleans become false, ints 0, and everything else null. A static long,
                    // double or other primitive field in these classes would make set throw.
                    field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == int.class ? (Object) 0 : null);
                }
            }
        }
        // These two lists get empty lists rather than the null the loop left in them.
        AppConstants.sslist = new ArrayList<>();
        AppConstants.selectedListGlobal = new ArrayList<>();
        // isautho is on MyriamApplication, which the loop does not cover. It starts out true.
        Field authorised = MyriamApplication.class.getDeclaredField("isautho");
        authorised.setAccessible(true);
        authorised.set(null, true);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Every request of the app's own queue is cancelled first. Then the test waits up to 15 s
        // for all dispatchers to go idle. After that it returns anyway, without failing.
        getRequestQueue().cancelAll(request -> true);
        long end = System.currentTimeMillis() + 15000;
        while (requestsOnTheirWay() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Whether a Volley queue of the app (its own or one a screen made) still has a request waiting or on its way:
     * a dispatcher with work queued or not back at its queue. Its answer, once there, is dropped with the test's
     * main looper.
     */
    public static boolean requestsOnTheirWay() {
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Volley's private queue fields are reached by name. If a field is renamed, this
                // fails with IllegalStateException rather than reporting idle.
                String queue = thread instanceof NetworkDispatcher ? "mQueue" : thread instanceof CacheDispatcher ? "mCacheQueue" : null;
                if (queue == null || !thread.isAlive()) {
                    continue;
                }
                Field field = thread.getClass().getDeclaredField(queue);
                field.setAccessible(true);
                // A dispatcher counts as busy if its queue still holds work, or if it is not
                // blocked waiting for more.
                if (!((Collection<?>) field.get(thread)).isEmpty() || !waitingForWork(thread)) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean waitingForWork(Thread thread) {
        // Only WAITING counts as idle. A dispatcher that is RUNNABLE or in TIMED_WAITING is taken
        // to be busy.
        if (thread.getState() != Thread.State.WAITING) {
            return false;
        }
        for (StackTraceElement frame : thread.getStackTrace()) {
            // A dispatcher waiting for work is blocked inside the queue's take().
            if (frame.getMethodName().equals("take")) {
                return true;
            }
        }
        return false;
    }
}
