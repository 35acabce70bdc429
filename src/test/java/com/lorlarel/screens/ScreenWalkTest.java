/*
 * Walks the app from its launch intent through the start screen, login, password reset and both
 * homes, checking each screen as it goes. Navigation goes through opens, logIn and tab, and every
 * press goes through touch. The checks share whole, and usable walks a decor view recursively.
 * opens calls Ui.forgetStarted before each press and Ui.nextStarted after it, so the screen it
 * follows is the one started by that press. The customer walk runs first, and the hairdresser walk
 * then reopens login from the same start screen.
 */
package com.lorlarel.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.R;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.ForgotPasswordActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.activity.LoginActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.activity.Customer.Booking.NewChildServicesActivity;
import com.lorlarel.activity.Customer.Explore.ExploreInfoscreenActivity;
import com.lorlarel.activity.Customer.Registration.ActivityInfoRegistrationScreen1;
import com.lorlarel.fragment.Customer.CustomerAgendaFragment;
import com.lorlarel.fragment.Customer.CustomerBookingFragment;
import com.lorlarel.fragment.Customer.CustomerNotificationFragment;
import com.lorlarel.fragment.Customer.CustomerProfileFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserAgendaFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserCustomerLibraryFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserNotificationFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserProfileFragment;
import com.lorlarel.support.Session;
import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens within three touches of the start on a phone of 360 by 740 dp, laid out and drawn as a device does
 * (native graphics), with a dialog, a list row and the homes' tabs: each control that a screen shows has a size and
 * lies whole on the screen, and each one the walk takes is reached by a finger put down and lifted at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyControlWithinThreeTouchesOfTheStartIsThereAndTakesItsTouch() throws Exception {
        StandIn.ensureUp();
        StandIn.reset();
        // The intent is resolved from the package manager and followed twice: to the screen it
        // opens, then to the screen that one starts, which must be MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorlarel");
        Activity main = Ui.follow(Ui.nextStarted(Ui.follow(launch)));
        assertEquals(MainActivity.class, main.getClass());
        usable(main.getWindow().getDecorView());
        // main stays the same object, so each opens call presses a control on the same start
        // screen again.
        assertEquals(ExploreInfoscreenActivity.class, opens(main, R.id.tv_explore).getClass());
        assertEquals(ActivityInfoRegistrationScreen1.class, opens(main, R.id.tv_subscribe).getClass());
        Activity login = opens(main, R.id.tv_login);
        Activity forgot = opens(login, R.id.tv_forgotpwd);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        Ui.type(forgot, R.id.et_email, Session.CUSTOMER);
        touch(forgot.findViewById(R.id.btn_reset_pwd));
        // The reset shows a dialog instead of starting a screen, so the walk waits for
        // ShadowDialog's latest dialog to be showing.
        Ui.waitUntil("the sent dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's decor view is the root of its own window, so touch dispatches into the
        // dialog and not into the window of forgot.
        View sent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        usable(sent);
        touch(sent.findViewById(R.id.btn_ok));
        // Only the started intent's class name is compared; the walk carries on from the earlier
        // login object rather than following this start.
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted(forgot).getComponent().getClassName());

        FragmentActivity customer = logIn(login, Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        assertEquals(ExplorerHomeActivity.class, customer.getClass());
        shows(customer, CustomerBookingFragment.class);
        // findViewById on the home returns the first ll_service in the hierarchy, so the press
        // lands on the first row.
        assertEquals(NewChildServicesActivity.class, opens(customer, R.id.ll_service).getClass()); // the first person's row
        tab(customer, R.id.rl_agenda, CustomerAgendaFragment.class);
        tab(customer, R.id.rl_profile, CustomerProfileFragment.class);
        tab(customer, R.id.rl_main, CustomerBookingFragment.class);
        tab(customer, R.id.btn_notification, CustomerNotificationFragment.class);

        // A fresh login screen is opened from main, because the first login has already moved on
        // to the customer home.
        FragmentActivity hairdresser = logIn(opens(main, R.id.tv_login), Session.HAIRDRESSER, Session.HAIRDRESSER_PASSWORD);
        assertEquals(HairDreseerHomeActivity.class, hairdresser.getClass());
        shows(hairdresser, HairdresserAgendaFragment.class);
        tab(hairdresser, R.id.rl_main, HairdresserCustomerLibraryFragment.class);
        tab(hairdresser, R.id.rl_profile, HairdresserProfileFragment.class);
        tab(hairdresser, R.id.rl_agenda, HairdresserAgendaFragment.class);
        tab(hairdresser, R.id.btn_notification, HairdresserNotificationFragment.class);
    }

    private static FragmentActivity logIn(Activity login, String email, String password) {
        assertEquals(LoginActivity.class, login.getClass());
        Ui.type(login, R.id.et_email, email);
        Ui.type(login, R.id.et_password, password);
        // The cast throws ClassCastException if the login leads to a screen that is not a
        // FragmentActivity.
        return (FragmentActivity) opens(login, R.id.btn_login);
    }

    /** Touches the control and follows the screen it starts, after checking the screen it leaves. */
    private static Activity opens(Activity from, int control) {
        Ui.forgetStarted();
        touch(from.findViewById(control));
        Activity next = Ui.follow(Ui.nextStarted(from));
        Ui.settle(500);
        usable(next.getWindow().getDecorView());
        return next;
    }

    /** Touches the control of the home's shown page (its tab bar included) and waits for the page it opens. */
    private static void tab(FragmentActivity home, int control, Class<? extends Fragment> page) {
        // The shown page is searched first, because the same id can exist in several pages. The
        // activity is searched only when the page lacks the id, as it does for the tab bar.
        View top = Ui.current(home).getView();
        touch(top.findViewById(control) != null ? top.findViewById(control) : home.findViewById(control));
        shows(home, page);
    }

    private static void shows(FragmentActivity home, Class<? extends Fragment> page) {
        // The wait requires a view as well as the class, since the next tab call reads getView()
        // of the current page and would fail on null.
        Ui.waitUntil(page.getSimpleName(), () -> page.isInstance(Ui.current(home)) && Ui.current(home).getView() != null);
        Ui.settle(500);
        usable(home.getWindow().getDecorView());
    }

    /** A finger put down and lifted at the centre of the control, sent to its window as the screen sends it. */
    private static void touch(View control) {
        // Checking first makes a hidden or clipped control fail before any event is sent.
        whole(control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // A control at (40, 600) in its window and 200 by 48 px is pressed at (140, 624).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        // Dispatching from the root sends the event down the full path, so parents can intercept
        // it as they would on a device.
        View window = control.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, which ties the lift to the press as one gesture.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click to the main looper on ACTION_UP, so idling runs the click and
        // whatever it queues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every control shown outside a scrolling list or page has a size and lies whole on the screen. */
    private static void usable(View view) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id are checked, because whole looks up the id's resource name and an
        // id that is not a resource throws.
        if (view.isClickable() && view.getId() != View.NO_ID) {
            whole(view);
        }
        // The children of scrolling containers may lie off screen legitimately, so the walk does
        // not descend into them.
        boolean scrolls = view instanceof ScrollView || view instanceof NestedScrollView || view instanceof RecyclerView
                || view instanceof ViewPager || view instanceof AdapterView;
        for (int i = 0; !scrolls && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            usable(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void whole(View control) {
        String name = control.getResources().getResourceEntryName(control.getId());
        Rect seen = new Rect();
        // isShown is true only if every ancestor is visible and the view is attached to a window.
        assertTrue(name + " is shown", control.isShown());
        assertTrue(name + " has a size: " + control.getWidth() + "x" + control.getHeight(),
                control.getWidth() > 0 && control.getHeight() > 0);
        // getGlobalVisibleRect returns false when the view is clipped away entirely. Otherwise it
        // gives the visible part: a 300 by 48 button cut by 20 px at an edge gives a width of 280
        // and fails.
        boolean onScreen = control.getGlobalVisibleRect(seen);
        assertTrue(name + " lies whole on the screen: " + seen + " of " + control.getWidth() + "x" + control.getHeight(),
                onScreen && seen.width() == control.getWidth() && seen.height() == control.getHeight());
    }
}
