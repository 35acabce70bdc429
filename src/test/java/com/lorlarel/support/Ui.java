package com.lorlarel.support;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlarel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens as a user does: answers from the stand-in arrive on the main looper, so waits idle it. */
public final class Ui {

    private Ui() {
    }

    /**
     * Runs the main looper, its clock going on as real time does (the app posts delayed work), until the condition
     * holds; the stand-in's answers arrive on other threads first.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Twenty seconds in all; the condition is checked before the deadline, so one met on the
        // last pass still counts.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Real sleep between passes gives the other threads time to post their answers to
                // the looper.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's requests on their way are answered and their answers handled (e.g. a list asked for twice). */
    public static void waitForAnswers() {
        waitUntil("the app's answers", () -> !HostApplication.requestsOnTheirWay());
        // Handling of the last answer may still be queued when the condition turns true; this runs
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending work (network answers included) settle for a while. */
    public static void settle(long millis) {
        // Unlike waitUntil it always waits the whole time; zero or less returns at once without
        // idling.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity and makes it visible, so its views can
        // be found and clicked.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Waits for the next activity the app starts and returns its intent; the system's permission requests, which
     * Robolectric records as started activities too, are passed over.
     */
    public static Intent nextStarted(Activity from) {
        // One-element array so the lambda can hand out the last intent it read.
        final Intent[] next = new Intent[1];
        waitUntil("an activity to be started", () -> {
            // Each read takes the intent off the queue, so permission requests skipped here are
            // gone afterwards.
            next[0] = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
            return next[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction());
        });
        return next[0];
    }

    /** Forgets the activities started so far, e.g. by a screen left open before the one a test drives. */
    public static void forgetStarted() {
        // Each call removes the intent it returns, so this loop empties the queue.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // passed over
        }
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            // An intent without a component gives a NullPointerException here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        // Runs what the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment a home screen shows (R.id.fl_main). */
    public static Fragment current(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /** AddProfileActivity: a picture from the gallery, squared by the cropper stand-in, "Save": the next screen. */
    public static Activity addPhoto(Activity profile) throws Exception {
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(profile, R.id.btn_add_picture);
        click(profile, R.id.select_from_gallery_ll);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The pick result below points to this 120x80 JPEG by file URI.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropping = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity cropper = follow(cropping);
        clickText(cropper.getWindow().getDecorView(), "OK");
        // The cropper's result code and intent go back to the profile screen, as the system would
        // deliver them.
        shadowOf(profile).receiveResult(cropping, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil("the picture", () -> ((ImageView) profile.findViewById(R.id.civ_image)).getDrawable() != null
                && profile.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        // Clears what was started so far, so nextStarted finds the screen Save opens.
        shadowOf(profile).clearNextStartedActivities();
        click(profile, R.id.btn_save);
        return follow(nextStarted(profile));
    }

    /**
     * Depth-first; stops at the first matching text whose click ran a listener, since performClick
     * is false otherwise.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the visible TextViews (buttons and fields included), in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
