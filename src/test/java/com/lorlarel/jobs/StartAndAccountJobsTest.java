package com.lorlarel.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlarel.R;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.ForgotPasswordActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.activity.LoginActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.activity.ResetPasswordActivity;
import com.lorlarel.activity.SplashActivity;
import com.lorlarel.activity.Customer.Explore.ExploreInfoscreenActivity;
import com.lorlarel.activity.Customer.Registration.ActivityInfoRegistrationScreen1;
import com.lorlarel.fragment.Customer.CustomerBookingFragment;
import com.lorlarel.fragment.Customer.SupportFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserAgendaFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserSupportFragment;
import com.lorlarel.support.Session;
import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;
import com.lorlarel.utils.DBHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, welcome and forced update, forced re-login, log in, forgot password, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountJobsTest {

    /**
     * ensureUp runs before reset, and reset is what keeps one test's posted state, users and
     * outbox from reaching the next test.
     */
    @Before
    public void standIn() throws Exception {
        StandIn.ensureUp();
        StandIn.reset();
    }

    // ---- open the app ----------------------------------------------------------------------

    @Test
    public void newUserLandsOnTheWelcomeSlides() {
        // With no user stored, the launcher routes past the splash to MainActivity, whose window
        // must show the first welcome title.
        Activity screen = launch();
        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(Ui.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.txt_spalsh_title1)));
        Ui.settle(1000); // the version matches: no update overlay
        // Settling first gives the version check time to answer, so an overlay that turned VISIBLE
        // late would still fail this assert.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_update).getVisibility());
    }

    @Test
    public void storedUserLandsOnItsHome() {
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        assertEquals(ExplorerHomeActivity.class, launch().getClass());
        // Called between the two launches so that the second launch's next() is not handed intents
        // left over from the first.
        Ui.forgetStarted();
        // Logging in as the hairdresser replaces the stored user, so the same launcher now routes
        // to the hairdresser home.
        Session.logIn(Session.HAIRDRESSER, Session.HAIRDRESSER_PASSWORD);
        assertEquals(HairDreseerHomeActivity.class, launch().getClass());
    }

    // ---- welcome and forced update ---------------------------------------------------------

    @Test
    public void versionMismatchShowsTheUpdateOverlayAndTheButtonsOpenTheirScreens() throws Exception {
        // A latest version of 1.1 differs from the app's version, which is what brings up the
        // update overlay; the wait polls until it turns VISIBLE.
        StandIn.post("version", "latest", "1.1");
        Activity main = Ui.start(MainActivity.class, new Intent());
        Ui.waitUntil("the update overlay", () -> main.findViewById(R.id.rl_update).getVisibility() == View.VISIBLE);

        // All three buttons are clicked on the same MainActivity with the overlay up, and each
        // click's started intent is followed to check its target screen.
        Ui.click(main, R.id.tv_login);
        assertEquals(LoginActivity.class, Ui.follow(next(main)).getClass());
        Ui.click(main, R.id.tv_explore);
        assertEquals(ExploreInfoscreenActivity.class, Ui.follow(next(main)).getClass());
        Ui.click(main, R.id.tv_subscribe);
        assertEquals(ActivityInfoRegistrationScreen1.class, Ui.follow(next(main)).getClass());
    }

    // ---- forced re-login -------------------------------------------------------------------

    @Test
    public void loggedInElsewhereOpensLoginAndForgetsTheUser() throws Exception {
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        // A different token posted for the stored customer stands for a login on another device,
        // so the locally stored token no longer matches the server's.
        StandIn.post("token", "email", Session.CUSTOMER, "token", "another-device");

        Activity home = launch();
        // The app reports this with an implicit intent of action com.error.activity, and resolve
        // finds the activity registered for it so it can be followed.
        Intent error = next(home);
        assertEquals("com.error.activity", error.getAction());
        Activity login = Ui.follow(resolve(error));
        assertEquals(LoginActivity.class, login.getClass());
        assertNull(storedUser());
    }

    // ---- log in ----------------------------------------------------------------------------

    @Test
    public void customerLogsInToTheBookingTab() throws Exception {
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        assertEquals(ExplorerHomeActivity.class, home.getClass());
        waitForFragment(home, CustomerBookingFragment.class);
        assertEquals("3", storedUser());
        assertEquals(StandIn.state().getJSONObject("users").getJSONObject("3").getString("token"),
                DBHelper.getInstance(home).getRegisterData().token);
    }

    @Test
    public void hairdresserLogsInToTheAgenda() {
        Activity home = Session.logIn(Session.HAIRDRESSER, Session.HAIRDRESSER_PASSWORD);
        assertEquals(HairDreseerHomeActivity.class, home.getClass());
        waitForFragment(home, HairdresserAgendaFragment.class);
    }

    @Test
    public void refusedLogins() throws Exception {
        // All the refused attempts reuse this one LoginActivity and retype only the fields that
        // change.
        Activity login = Ui.start(LoginActivity.class, new Intent().putExtra("isfrom", "no"));
        Ui.type(login, R.id.et_email, "claire.dubois@myriam");
        Ui.type(login, R.id.et_password, Session.CUSTOMER_PASSWORD);
        Ui.click(login, R.id.btn_login);
        // The malformed address is refused with a toast that is checked right after the click,
        // with no wait.
        assertEquals(login.getString(R.string.toast_invalid_email), ShadowToast.getTextOfLatestToast());

        Ui.type(login, R.id.et_email, Session.CUSTOMER);
        Ui.type(login, R.id.et_password, "wrong-password");
        Ui.click(login, R.id.btn_login);
        // The server's refusals arrive as a dialog rather than a toast, so the wait polls
        // dialogTexts for the message.
        Ui.waitUntil("the server's message", () -> dialogTexts().contains("Wrong e-mail or password."));

        // Only the e-mail is retyped, so the wrong password from the previous attempt stays in its
        // field.
        Ui.type(login, R.id.et_email, "nobody@myriam.example");
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the unknown e-mail message", () -> dialogTexts().contains("No account is registered with this e-mail address."));

        // a hairdresser who applied (API/register) but has no Stripe account yet
        StandIn.call("register", "user_type", "2", "fname", "Nina", "lname", "Keller", "gender", "F",
                "email", "nina.keller@myriam.example", "password", "nina1234", "language", "en", "saloon_name", "Nina");
        // This login is answered with a toast asking to activate the account rather than with a
        // dialog, so the wait compares the latest toast.
        Ui.type(login, R.id.et_email, "nina.keller@myriam.example");
        Ui.type(login, R.id.et_password, "nina1234");
        Ui.click(login, R.id.btn_login);
        Ui.waitUntil("the Stripe message",
                () -> login.getString(R.string.txt_activate_stripe_account).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- forgot password -------------------------------------------------------------------

    @Test
    public void forgotPasswordSendsTheMailAndLeadsToLogin() throws Exception {
        Activity login = Ui.start(LoginActivity.class, new Intent().putExtra("isfrom", "no"));
        Ui.click(login, R.id.tv_forgotpwd);
        Activity forgot = Ui.follow(next(login));
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        Ui.type(forgot, R.id.et_email, Session.CUSTOMER);
        Ui.click(forgot, R.id.btn_reset_pwd);
        // The sent-mail confirmation is a dialog, and its OK button starts the next screen.
        Ui.waitUntil("the sent dialog", () -> dialogTexts().contains(forgot.getString(R.string.txt_email_sent)));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity again = Ui.follow(next(forgot));
        assertEquals(LoginActivity.class, again.getClass());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_title).getVisibility());
        // The reopened login screen shows its title line with the sent-mail notice.
        assertTrue(((TextView) again.findViewById(R.id.tv_title)).getText().toString().contains("sent you an e-mail"));
        // Reading index 0 as the customer's mail relies on the outbox starting empty for this
        // test.
        assertEquals(Session.CUSTOMER, StandIn.state().getJSONArray("outbox").getJSONObject(0).getString("to"));
    }

    @Test
    public void unknownEmailShowsTheMessage() {
        Activity forgot = Ui.start(ForgotPasswordActivity.class, new Intent());
        // An empty e-mail is refused with the toast_email toast, checked at once; the reply for an
        // unknown address is also a toast, so the wait polls until the latest toast differs from
        // that first one.
        Ui.click(forgot, R.id.btn_reset_pwd);
        assertEquals(forgot.getString(R.string.toast_email), ShadowToast.getTextOfLatestToast());
        Ui.type(forgot, R.id.et_email, "nobody@myriam.example");
        Ui.click(forgot, R.id.btn_reset_pwd);
        Ui.waitUntil("the message", () -> !forgot.getString(R.string.toast_email).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("No account is registered"));
    }

    // ---- change password -------------------------------------------------------------------

    @Test
    public void oldAccountChangesItsPasswordAndLogsInWithIt() throws Exception {
        // Marking the customer as an old user makes a correct login lead to ResetPasswordActivity
        // instead of a home screen.
        StandIn.post("old_user", "email", Session.CUSTOMER);
        Activity login = Ui.start(LoginActivity.class, new Intent().putExtra("isfrom", "no"));
        Ui.type(login, R.id.et_email, Session.CUSTOMER);
        Ui.type(login, R.id.et_password, Session.CUSTOMER_PASSWORD);
        Ui.click(login, R.id.btn_login);
        Activity reset = Ui.follow(next(login));
        assertEquals(ResetPasswordActivity.class, reset.getClass());

        Ui.type(reset, R.id.et_new_password, "newpass1");
        Ui.type(reset, R.id.et_conf_password, "newpass1");
        Ui.click(reset, R.id.btn_reset_pwd);
        Activity again = Ui.follow(next(reset));
        JSONObject stored = StandIn.state().getJSONObject("users").getJSONObject("3");
        assertEquals("newpass1", stored.getString("password"));
        assertEquals("0", stored.getString("is_old_user"));

        Ui.type(again, R.id.et_email, Session.CUSTOMER);
        Ui.type(again, R.id.et_password, "newpass1");
        Ui.click(again, R.id.btn_login);
        // Only the started intent's class is compared here; the home screen is not followed.
        assertEquals(ExplorerHomeActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void shortOrUnequalPasswordsAreRefused() throws Exception {
        // The reset screen is started directly with an email extra, not through the login.
        Activity reset = Ui.start(ResetPasswordActivity.class, new Intent().putExtra("email", Session.CUSTOMER));
        // Both fields hold the same three characters and are still refused as too short, so length
        // is checked whether or not the two fields match.
        Ui.type(reset, R.id.et_new_password, "abc");
        Ui.type(reset, R.id.et_conf_password, "abc");
        Ui.click(reset, R.id.btn_reset_pwd);
        assertEquals(reset.getString(R.string.toast_short_password), ShadowToast.getTextOfLatestToast());
        Ui.type(reset, R.id.et_new_password, "newpass1");
        Ui.type(reset, R.id.et_conf_password, "newpass2");
        Ui.click(reset, R.id.btn_reset_pwd);
        assertEquals(reset.getString(R.string.toast_password_not_matched), ShadowToast.getTextOfLatestToast());
        // Waiting 500 ms gives any request the refused clicks might have sent time to arrive
        // before the check that the original password is unchanged.
        Ui.settle(500);
        assertEquals(Session.CUSTOMER_PASSWORD, StandIn.state().getJSONObject("users").getJSONObject("3").getString("password"));
    }

    // ---- log out ---------------------------------------------------------------------------

    @Test
    public void customerLogsOutFromSupport() throws Exception {
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        waitForFragment(home, CustomerBookingFragment.class);
        String token = DBHelper.getInstance(home).getRegisterData().token;
        // The profile tab comes first, then its Support entry, which holds the logout row.
        Ui.click(home, R.id.rl_profile);
        Ui.click(home, R.id.ll_support);
        waitForFragment(home, SupportFragment.class);
        logOut(home);
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
        assertNull(storedUser());
        assertTrue(!token.equals(StandIn.state().getJSONObject("users").getJSONObject("3").getString("token")));
    }

    @Test
    public void hairdresserLogsOutFromSupport() {
        Activity home = Session.logIn(Session.HAIRDRESSER, Session.HAIRDRESSER_PASSWORD);
        waitForFragment(home, HairdresserAgendaFragment.class);
        Ui.click(home, R.id.rl_profile);
        // ll_support may not be in the view tree right after the profile click, so the wait polls
        // until it exists.
        Ui.waitUntil("the profile", () -> home.findViewById(R.id.ll_support) != null);
        Ui.click(home, R.id.ll_support);
        waitForFragment(home, HairdresserSupportFragment.class);
        logOut(home);
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
        assertNull(storedUser());
    }

    @Test
    public void serverAskedLogoutAtHomeStart() throws Exception {
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        // The flag asks the backend to log this customer out, and the home screen is expected to
        // act on it when it starts.
        StandIn.post("logout_flag", "email", Session.CUSTOMER, "logout", "true");
        Activity home = launch();
        // the home's fragments check the session too: after API/logout changed the token they may also ask for a
        // new login (com.error.activity), before or after MainActivity
        Ui.waitUntil("MainActivity", () -> {
            // Started intents are drawn off one by one, and error intents or others are dropped
            // until one names MainActivity; implicit intents have no component, hence the null
            // check.
            Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        assertNull(storedUser());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Opens the launcher and follows it to the screen it routes to. */
    private static Activity launch() {
        // The launch intent is the launcher entry for the package, and following it must reach
        // SplashActivity. The splash's next started intent is the route chosen for the stored
        // user.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorlarel");
        Activity splash = Ui.follow(launch);
        assertEquals(SplashActivity.class, splash.getClass());
        return Ui.follow(next(splash));
    }

    /** The next screen the app starts, past the system's permission requests (left unanswered). */
    private static Intent next(Activity from) {
        while (true) {
            Intent intent = Ui.nextStarted(from);
            // Permission requests show up as started intents with this action; each is dropped
            // unanswered and the next one taken, so the screen's own next intent is returned.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                return intent;
            }
        }
    }

    /** The activity the system picks for an implicit intent. */
    private static Intent resolve(Intent intent) {
        // resolveActivity gives the activity registered for the intent, and the copy keeps the
        // action and extras but names that activity directly.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The user id of the stored user, null when none is stored. */
    private static String storedUser() {
        // user_id is null when no user is stored, which the re-login and logout tests assert.
        return DBHelper.getInstance(RuntimeEnvironment.getApplication()).getRegisterData().user_id;
    }

    private static void waitForFragment(Activity home, Class<? extends Fragment> type) {
        Ui.waitUntil(type.getSimpleName(), () -> {
            // A fragment counts only when it is in the manager's list and resumed; being in the
            // list alone could pass before the fragment is on screen.
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps "Logout" and "Yes" in its dialog. */
    private static void logOut(Activity home) {
        Ui.click(home, R.id.ll_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title makes sure that Yes is pressed on the logout dialog and not on some
        // other latest dialog.
        assertEquals("Do you want to log out?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet this returns an empty string, so waits built on it keep polling
        // instead of throwing; the dialog's texts are joined with newlines for contains checks.
        return dialog == null ? "" : String.join("\n", Ui.texts(dialog.getWindow().getDecorView()));
    }
}
