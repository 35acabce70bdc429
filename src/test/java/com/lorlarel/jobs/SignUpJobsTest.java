/*
 * Drives the sign-up screens through Robolectric as a user would, then reads back what StandIn
 * recorded to check each screen's effect. The job tests chain the step helpers lower down, such as
 * fillScreen1, verifyPhone and applyAsHairdresser. Each helper acts on one activity and returns
 * the activity it starts, so a test walks straight from screen to screen. The check tests start
 * single screens directly and assert the refusal toast or dialog, that no next activity started
 * and that no row was written. All tests share the StandIn state, which setUp resets before each
 * test.
 */
package com.lorlarel.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.R;
import com.lorlarel.activity.Customer.Inscription.AddProfileActivity;
import com.lorlarel.activity.Customer.Inscription.HowUHearUsActivity;
import com.lorlarel.activity.Customer.Registration.ActivityActivationRegistrationscreen4;
import com.lorlarel.activity.Customer.Registration.ActivityInfoRegistrationScreen1;
import com.lorlarel.activity.Customer.Registration.ActivityLocation9;
import com.lorlarel.activity.Customer.Registration.ActivityPhoneRegistrationscreen2;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.activity.HairDresser.Registartion.RequestInfoCareerPathActivity;
import com.lorlarel.activity.HairDresser.Registartion.RequestInformationAvailabiltyActivity;
import com.lorlarel.activity.HairDresser.Registartion.RequestInformationMapActivity;
import com.lorlarel.activity.HairDresser.Registartion.RequestInformationThanksActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.fragment.Customer.CustomerBookingFragment;
import com.lorlarel.support.MapStandIn;
import com.lorlarel.support.Session;
import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A customer signs up, verifies the phone and completes the profile; a hairdresser applies from MainActivity
 * "Contact us"; a customer applies from the profile; then the checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

    /**
     * Two fixed applicants: fillScreen1 picks the typed names from the e-mail, and verifyPhone
     * builds the international number from the matching phone string.
     */
    private static final String LEA = "lea.martin@myriam.example";
    /**
     * Typed without a leading 0; verifyPhone turns it into "+41791234567", and the server keeps it
     * as contactno "791234567".
     */
    private static final String LEA_PHONE = "79 123 45 67";
    private static final String NINA = "nina.keller@myriam.example";
    private static final String NINA_PHONE = "78 765 43 21";
    /**
     * Used by both accounts; its eight characters pass screen 1's six-character minimum, and
     * Session.logIn reuses it for the hairdresser.
     */
    private static final String PASSWORD = "secret12";

    @Before
    public void setUp() throws Exception {
        // ensureUp runs first, then reset, so every test starts from the same StandIn state
        // whatever the previous test wrote.
        StandIn.ensureUp();
        StandIn.reset();
    }

    // ---------------------------------------------------------------------------------------------- jobs

    @Test
    public void subscribeCreatesTheCustomerAndOpensThePhoneStep() throws Exception {
        // Starts from the home screen to cover the real entry point, unlike subscribe(), which
        // opens screen 1 directly.
        Activity main = Ui.start(MainActivity.class, new Intent());
        Ui.click(main, R.id.tv_subscribe);
        Activity screen1 = Ui.follow(Ui.nextStarted(main));
        // The customer path hides the salon row, while the contact-us path shows it, so this
        // visibility tells the two entries apart.
        assertEquals("Subscription", title(screen1));
        assertEquals(View.GONE, screen1.findViewById(R.id.ll_saloon).getVisibility());

        // An empty salon makes fillScreen1 skip the salon field, as a customer has none.
        Activity screen2 = fillScreen1(screen1, LEA, "");

        assertSame(ActivityPhoneRegistrationscreen2.class, screen2.getClass());
        JSONObject lea = user(LEA);
        // Customers are stored with user_type "1" and applicants with "2"; gender "F" comes from
        // the woman option that fillScreen1 picks.
        assertEquals("1", lea.getString("user_type"));
        assertEquals("Léa Martin F", lea.getString("fname") + " " + lea.getString("lname") + " " + lea.getString("gender"));
        // The registered e-mail is also kept in the app's preferences under Reg_email, which the
        // refusal test expects to stay blank.
        assertEquals(LEA, MyriamApplication.getInstance().getAPValueByKey("Reg_email"));
    }

    @Test
    public void theCodeSentBySmsVerifiesThePhone() throws Exception {
        Activity screen2 = fillScreen1(subscribe(), LEA, "");

        Activity screen3 = typePhone(screen2, LEA_PHONE);
        // Screen 3 shows the number in international form: the typed number gains +41 and loses
        // its spaces.
        assertEquals("+41791234567", ((TextView) screen3.findViewById(R.id.tv_contact_no)).getText().toString());
        // StandIn.smsCode returns the code recorded for that number, so the test types the very
        // code the app asked to send.
        typeCode(screen3, StandIn.smsCode("+41791234567"));
        Activity screen4 = Ui.follow(Ui.nextStarted(screen3));

        assertSame(ActivityActivationRegistrationscreen4.class, screen4.getClass());
        // Verification sets phone_verified to "1" and stores the number without the country
        // prefix.
        assertEquals("1", user(LEA).getString("phone_verified"));
        assertEquals("791234567", user(LEA).getString("contactno"));
    }

    @Test
    public void theCompletedProfileEndsOnTheBookingTab() throws Exception {
        // verifyPhone returns screen 4, whose next button opens the how-you-heard screen.
        Activity screen4 = verifyPhone(fillScreen1(subscribe(), LEA, ""), LEA_PHONE);
        Ui.click(screen4, R.id.btn_next);

        Activity how = Ui.follow(Ui.nextStarted(screen4));
        // The "My hairdresser" answer requires a code, which is checked later as promocode.
        Activity profile = answerHowYouHeard(how, "My hairdresser", "MYR-SOPHIE");
        Activity hairType = Ui.addPhoto(profile);

        // Waits for exactly three rows, because the loop below indexes children 0 to 2 directly.
        Ui.waitUntil("the hair types", () -> ((RecyclerView) hairType.findViewById(R.id.rv_hair_type)).getChildCount() == 3);
        RecyclerView types = hairType.findViewById(R.id.rv_hair_type);
        String[] choices = {"Curly", "Long", "Thick"};
        // Each hair-type row is clicked first to open its nested rv_detail list, then one choice
        // in it is tapped: Curly in row 0, Long in row 1, Thick in row 2.
        for (int i = 0; i < 3; i++) {
            types.getChildAt(i).performClick();
            clickRow(types.getChildAt(i).findViewById(R.id.rv_detail), choices[i]);
        }
        Ui.click(hairType, R.id.save_btn);

        Activity search = Ui.follow(Ui.nextStarted(hairType));
        // The first suggestion for the typed street opens the details screen with the full
        // formatted address, checked just below.
        pickPlace(search.findViewById(R.id.act_location), "Rue du Rhône 48");
        Activity details = Ui.follow(Ui.nextStarted(search));
        assertEquals("Rue du Rhône 48, 1204 Genève, Switzerland", ((TextView) details.findViewById(R.id.tvaddress)).getText().toString());
        // The three option lists fill asynchronously, and clickRow needs a non-null adapter, so
        // the test waits for all three.
        Ui.waitUntil("the lists", () -> ((RecyclerView) details.findViewById(R.id.pets_recycler)).getAdapter() != null
                && ((RecyclerView) details.findViewById(R.id.type_home_recycler)).getAdapter() != null
                && ((RecyclerView) details.findViewById(R.id.parking_recycler)).getAdapter() != null);
        // Each *_txt_ll header is clicked to open its list before a row is tapped; both Dog and
        // Cat are picked so that several pets end up as one comma-joined list.
        Ui.click(details, R.id.type_home_txt_ll);
        clickRow(details.findViewById(R.id.type_home_recycler), "Apartment");
        Ui.click(details, R.id.parking_txt_ll);
        clickRow(details.findViewById(R.id.parking_recycler), "Paid parking nearby");
        Ui.click(details, R.id.pets_txt_ll);
        clickRow(details.findViewById(R.id.pets_recycler), "Dog");
        clickRow(details.findViewById(R.id.pets_recycler), "Cat");
        Ui.type(details, R.id.et_edt_floor, "3");
        Ui.type(details, R.id.et_edt_door, "4711");
        Ui.type(details, R.id.et_edt_name, "Martin");
        Ui.type(details, R.id.et_title, "Home");
        Ui.click(details, R.id.save_btn);

        FragmentActivity home = (FragmentActivity) Ui.follow(Ui.nextStarted(details));
        assertSame(ExplorerHomeActivity.class, home.getClass());
        // The booking fragment appears in fl_main only once the home screen has loaded, hence the
        // wait.
        Ui.waitUntil("the booking tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof CustomerBookingFragment);
        JSONObject lea = user(LEA);
        assertEquals("4", lea.getString("howyouknow_id"));
        assertEquals("MYR-SOPHIE", lea.getString("promocode"));
        // The stored name of the uploaded photo carries the user's id.
        assertTrue(lea.getString("profile_picture").contains("profile_" + lea.getString("id")));
        JSONObject hair = lea.getJSONObject("hair");
        // The three hair picks come back as structure, length and thickness ids, in the order the
        // rows were answered.
        assertEquals("13|23|33", hair.getString("structure") + "|" + hair.getString("length") + "|" + hair.getString("thickness"));
        JSONObject address = StandIn.only("addresses", "uid", lea.getString("id"));
        // A single address row for Léa joins title, address, type of home, parking, pets, floor,
        // door code and name.
        assertEquals("Home|Rue du Rhône 48, 1204 Genève, Switzerland|2|2|2,3|3|4711|Martin", address.getString("place_title") + "|"
                + address.getString("address") + "|" + address.getString("toh_id") + "|" + address.getString("top_id") + "|"
                + address.getString("pet_id") + "|" + address.getString("floor") + "|" + address.getString("doorcode") + "|"
                + address.getString("nameofplace"));
        // The hairdresser code is expected to leave a favorites row linking Léa to hairdresser id
        // "1".
        assertEquals(lea.getString("id"), StandIn.only("favorites", "hairdresserid", "1").getString("userid"));
    }

    @Test
    public void theApplicationFromContactUsLetsTheHairdresserLogIn() throws Exception {
        // The contact-us button sits on the third pager page; setCurrentItem(2, false) jumps there
        // without animation, and settle gives the page time to lay out before its visibility is
        // read.
        Activity main = Ui.start(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        Ui.settle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_contact_us).getVisibility());
        Ui.click(main, R.id.btn_contact_us);
        Activity screen1 = Ui.follow(Ui.nextStarted(main));
        // From contact us, screen 1 shows the salon row, unlike the customer path.
        assertEquals(View.VISIBLE, screen1.findViewById(R.id.ll_saloon).getVisibility());

        // For an applicant, the step after phone verification is AddProfileActivity, which
        // applyAsHairdresser asserts before going on.
        Activity profile = verifyPhone(fillScreen1(screen1, NINA, "Salon Nina"), NINA_PHONE);
        Activity thanks = applyAsHairdresser(profile);
        // The thanks text joins the first and last names typed on screen 1.
        assertEquals("Thank you Nina Keller !", ((TextView) thanks.findViewById(R.id.tv_thanks)).getText().toString());
        Ui.click(thanks, R.id.btn_next);

        // Entered from contact us, the thanks screen leads back to MainActivity.
        assertSame(MainActivity.class, Ui.follow(Ui.nextStarted(thanks)).getClass());
        JSONObject nina = user(NINA);
        // The applicant is stored as type 2 with the salon name and validated "1", and the log-in
        // below must then reach the hairdresser home.
        assertEquals("2|Salon Nina|1", nina.getString("user_type") + "|" + nina.getString("saloon_name") + "|" + nina.getString("validated"));
        assertEquals(HairDreseerHomeActivity.class, Session.logIn(NINA, PASSWORD).getClass());
    }

    @Test
    public void aCustomerAppliesFromTheProfileAndComesBackHome() throws Exception {
        // Session.CUSTOMER is an existing customer account that this test does not create; its
        // home opens on the booking tab.
        FragmentActivity home = (FragmentActivity) Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Ui.waitUntil("the booking tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof CustomerBookingFragment);
        Ui.click(home, R.id.rl_profile);
        // The profile tab's views load after the click, so the test waits for the
        // become-hairdresser row to exist.
        Ui.waitUntil("the profile tab", () -> home.findViewById(R.id.ll_become_hairdresser) != null);
        Ui.click(home, R.id.ll_become_hairdresser);
        Activity screen1 = Ui.follow(Ui.nextStarted(home));

        Activity profile = verifyPhone(fillScreen1(screen1, NINA, "Salon Nina"), NINA_PHONE);
        Activity thanks = applyAsHairdresser(profile);
        Ui.click(thanks, R.id.btn_next);

        // Applied from inside the app, the thanks screen returns to the customer home, not to
        // MainActivity.
        assertSame(ExplorerHomeActivity.class, Ui.follow(Ui.nextStarted(thanks)).getClass());
        JSONObject nina = user(NINA);
        // Nina becomes a separate type 2 row with her own number, while the customer's row keeps
        // type 1 and its number, so applying does not convert the logged-in account.
        assertEquals("2|1|787654321", nina.getString("user_type") + "|" + nina.getString("validated") + "|" + nina.getString("contactno"));
        assertEquals("1|763456789", user(Session.CUSTOMER).getString("user_type") + "|" + user(Session.CUSTOMER).getString("contactno"));
    }

    // ---------------------------------------------------------------------------------------------- checks

    @Test
    public void screen1_refusesAnEmptyFieldABadAddressAShortPasswordAndAUsedAddress() throws Exception {
        Activity screen1 = subscribe();
        // OK stays hidden until all four text fields have content; "abc" and an e-mail without a
        // domain are enough to show it.
        assertEquals(View.GONE, screen1.findViewById(R.id.ok_btn).getVisibility());
        Ui.type(screen1, R.id.fname_txt, "Léa");
        Ui.type(screen1, R.id.lname_txt, "Martin");
        Ui.type(screen1, R.id.email_txt, "lea.martin");
        Ui.type(screen1, R.id.pwd_txt, "abc");
        assertEquals(View.VISIBLE, screen1.findViewById(R.id.ok_btn).getVisibility());

        // Each OK click reports only the first failing check. With the first name cleared, the
        // name toast shows; once it is restored, "lea.martin" fails; then the 3-character password
        // fails the 6-character minimum.
        Ui.type(screen1, R.id.fname_txt, "");
        Ui.click(screen1, R.id.ok_btn);
        assertEquals("Please enter your first name", ShadowToast.getTextOfLatestToast());
        Ui.type(screen1, R.id.fname_txt, "Léa");
        Ui.click(screen1, R.id.ok_btn);
        assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        // Session.CUSTOMER is well formed but already registered, so it passes the format check
        // and sets up the used-address refusal at the end.
        Ui.type(screen1, R.id.email_txt, Session.CUSTOMER);
        Ui.click(screen1, R.id.ok_btn);
        assertEquals("The password must be at least 6 characters long", ShadowToast.getTextOfLatestToast());

        Ui.type(screen1, R.id.pwd_txt, PASSWORD);
        Ui.click(screen1, R.id.ok_btn);
        // A valid form first asks whether to save the password; answering No still goes on to the
        // server check.
        Dialog savePassword = ShadowDialog.getLatestDialog();
        savePassword.findViewById(R.id.no_txt_dialog).performClick();
        // The condition needs a different dialog that has btn_ok and is showing, so the earlier
        // save-password dialog cannot satisfy it.
        Ui.waitUntil("the e-mail dialog", () -> ShadowDialog.getLatestDialog() != savePassword
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("E-mail address already used"));
        // The refusal leaves no trace: no stored e-mail, no screen 2 and no user row named Léa.
        assertEquals("", MyriamApplication.getInstance().getAPValueByKey("Reg_email"));
        assertEquals(null, shadowOf(screen1).getNextStartedActivity());
        assertEquals(0, rows("users", "fname", "Léa"));
    }

    @Test
    public void phoneSteps_refuseAMissingNumberAndAWrongCodeAndResendACode() throws Exception {
        Activity screen2 = fillScreen1(subscribe(), LEA, "");
        // An empty number gives one toast, and a number written with a leading 0 gives another;
        // both keep the user on screen 2.
        Ui.click(screen2, R.id.ok_btn);
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        Ui.type(screen2, R.id.et_mobile, "079 123 45 67");
        Ui.click(screen2, R.id.ok_btn);
        assertEquals("Please check your mobile number", ShadowToast.getTextOfLatestToast());

        Activity screen3 = typePhone(screen2, LEA_PHONE);
        String code = StandIn.smsCode("+41791234567");
        // Picks a code that surely differs from the real one: "0000", unless the real code is
        // "0000", then "1111".
        typeCode(screen3, code.equals("0000") ? "1111" : "0000");
        Ui.waitUntil("the wrong code message", () -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves phone_verified at "0".
        assertEquals("0", user(LEA).getString("phone_verified"));

        // the stand-in's clock moves on a day, so that the code sent again is told apart from the first
        String sent = smsSent("+41791234567");
        StandIn.post("clock", "now", "2031-01-15 10:00");
        // Resending clears the code boxes at once, before the new code arrives.
        Ui.click(screen3, R.id.tv_resend_code);
        assertEquals("", ((TextView) screen3.findViewById(R.id.pin_code_1)).getText().toString());
        // Waits until the recorded send time changes, then types the new code, which must be
        // accepted.
        Ui.waitUntil("a new code", () -> !sent.equals(smsSent("+41791234567")));
        typeCode(screen3, StandIn.smsCode("+41791234567"));
        assertSame(ActivityActivationRegistrationscreen4.class, Ui.follow(Ui.nextStarted(screen3)).getClass());
    }

    @Test
    public void howYouHeard_asksMyHairdressersCodeAndRefusesAnUnknownOne() throws Exception {
        // fillScreen1 registers Léa, so HowUHearUsActivity, started directly here, has a user to
        // update.
        fillScreen1(subscribe(), LEA, "");
        Activity how = Ui.start(HowUHearUsActivity.class, new Intent());
        Ui.waitUntil("the answers", () -> ((RecyclerView) how.findViewById(R.id.rv_media_type)).getChildCount() > 0);
        clickRow(how.findViewById(R.id.rv_media_type), "My hairdresser");
        // Only "My hairdresser" shows the code row, and an empty code is refused on the screen
        // itself.
        assertEquals(View.VISIBLE, how.findViewById(R.id.rl_hd_code).getVisibility());
        Ui.click(how, R.id.btn_next);
        assertEquals("Please enter your hairdresser code", ShadowToast.getTextOfLatestToast());
        // The unknown code is refused only after the server answers, hence the wait for its toast.
        Ui.type(how, R.id.et_hd_code, "MYR-NOBODY");
        Ui.click(how, R.id.btn_next);
        Ui.waitUntil("the refusal", () -> "Unknown hairdresser code.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(how).getNextStartedActivity());

        // The answer list is reopened with a raw touch on the answer field.
        touch(how.findViewById(R.id.et_media_type));
        clickRow(how.findViewById(R.id.rv_media_type), "A friend");
        // "A friend" hides the code row and goes on without a code, so the stored promocode stays
        // empty.
        assertEquals(View.GONE, how.findViewById(R.id.rl_hd_code).getVisibility());
        Ui.click(how, R.id.btn_next);
        assertSame(AddProfileActivity.class, Ui.follow(Ui.nextStarted(how)).getClass());
        assertEquals("1|", user(LEA).getString("howyouknow_id") + "|" + user(LEA).getString("promocode"));
    }

    @Test
    public void addressDetails_wantATypeOfHomeAParkingAndATitle() throws Exception {
        fillScreen1(subscribe(), LEA, "");
        // Opens the address-details screen directly, with an address and coordinates in the
        // extras.
        Activity details = Ui.start(ActivityLocation9.class, new Intent().putExtra("address", "Place du Molard, 1204 Genève, Switzerland")
                .putExtra("lattitude", "46.204").putExtra("longitude", "6.147"));
        Ui.waitUntil("the lists", () -> ((RecyclerView) details.findViewById(R.id.parking_recycler)).getAdapter() != null
                && ((RecyclerView) details.findViewById(R.id.type_home_recycler)).getAdapter() != null);
        Ui.type(details, R.id.et_title, "Home");
        // The type-of-home check comes before the title check: even with a title present, the
        // missing type is reported.
        Ui.click(details, R.id.save_btn);
        assertEquals("Please select the type of home", ShadowToast.getTextOfLatestToast());
        Ui.click(details, R.id.type_home_txt_ll);
        clickRow(details.findViewById(R.id.type_home_recycler), "House");
        Ui.click(details, R.id.parking_txt_ll);
        clickRow(details.findViewById(R.id.parking_recycler), "No parking");
        // With type of home and parking chosen, clearing the title gives the title toast.
        Ui.type(details, R.id.et_title, "");
        Ui.click(details, R.id.save_btn);
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        // Lets pending work finish before checking that the screen did not move on and wrote no
        // address row for Léa.
        Ui.settle(300);
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        assertEquals(0, rows("addresses", "uid", user(LEA).getString("id")));
    }

    @Test
    public void hairdresserSteps_waitForAnExperienceAWorkAddressAndATime() throws Exception {
        // Registers Nina as a hairdresser through screen 1 only, skipping the phone steps, so the
        // later screens have a user to update.
        fillScreen1(Ui.start(ActivityInfoRegistrationScreen1.class, new Intent().putExtra("usertype", "hairdresser")
                .putExtra("isfrom", "subscription")), NINA, "Salon Nina");
        // Each hairdresser step is then started directly with isfrom "subscription".
        Intent subscription = new Intent().putExtra("isfrom", "subscription");

        Activity career = Ui.start(RequestInfoCareerPathActivity.class, subscription);
        Ui.waitUntil("the courses", () -> ((RecyclerView) career.findViewById(R.id.rv_diplomas)).getChildCount() > 1);
        // A diploma is chosen but no experience; the final checks show that next does not move on.
        clickRow(career.findViewById(R.id.rv_diplomas), "AFP hairdresser");
        Ui.click(career, R.id.btn_next);

        Activity area = Ui.start(RequestInformationMapActivity.class, subscription);
        // Next without a central point gives the toast.
        Ui.click(area, R.id.btn_next);
        assertEquals("Please add the central point of your work area", ShadowToast.getTextOfLatestToast());

        Activity availability = Ui.start(RequestInformationAvailabiltyActivity.class, subscription);
        Ui.waitUntil("the days", () -> ((RecyclerView) availability.findViewById(R.id.rv_days)).getChildCount() > 1);
        // A day is chosen but no time.
        clickRow(availability.findViewById(R.id.rv_days), "Monday");
        Ui.click(availability, R.id.btn_next);

        // getNextStartedActivity removes what it returns, so the inner loop drains each queue
        // until null; any intent with a component would mean a step moved on.
        Ui.settle(300);
        for (Activity step : new Activity[]{career, area, availability}) {
            for (Intent next; (next = shadowOf(step).getNextStartedActivity()) != null; ) {
                assertEquals("no next step", null, next.getComponent()); // the map's permission request has none
            }
        }
        JSONObject nina = user(NINA);
        // Nothing from the three refused steps is saved: signup_step stays "register", and
        // diplomas and days stay empty.
        assertEquals("register||", nina.getString("signup_step") + "|" + nina.getString("diplomas") + "|" + nina.getString("days"));
    }

    // ---------------------------------------------------------------------------------------------- steps

    private static Activity subscribe() {
        // Opens screen 1 directly with the extras of a customer subscription, skipping the home
        // screen.
        return Ui.start(ActivityInfoRegistrationScreen1.class, new Intent().putExtra("usertype", "customer").putExtra("isfrom", "subscription"));
    }

    /** Screen 1: names, gender, e-mail, password (and the salon), OK, "save the password" yes: the next screen. */
    private static Activity fillScreen1(Activity screen1, String email, String salon) {
        // The names follow the e-mail: LEA gets Léa Martin, and any other address gets Nina
        // Keller.
        Ui.type(screen1, R.id.fname_txt, email.equals(LEA) ? "Léa" : "Nina");
        Ui.type(screen1, R.id.lname_txt, email.equals(LEA) ? "Martin" : "Keller");
        // Opens the gender choice, then picks woman, stored as gender "F".
        Ui.click(screen1, R.id.gender_click);
        Ui.click(screen1, R.id.woman_gender);
        Ui.type(screen1, R.id.email_txt, email);
        Ui.type(screen1, R.id.pwd_txt, PASSWORD);
        // The salon field is typed only for a non-empty salon.
        if (!salon.isEmpty()) {
            Ui.type(screen1, R.id.saloonname_txt, salon);
        }
        Ui.click(screen1, R.id.ok_btn);
        // After OK the app asks whether to save the password, and Yes is chosen; this relies on
        // that dialog being the latest one, so all fields must already pass the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_txt_dialog).performClick();
        return Ui.follow(Ui.nextStarted(screen1));
    }

    private static Activity typePhone(Activity screen2, String number) {
        // The number is typed without a country code; OK sends the code and opens screen 3.
        Ui.type(screen2, R.id.et_mobile, number);
        Ui.click(screen2, R.id.ok_btn);
        return Ui.follow(Ui.nextStarted(screen2));
    }

    private static void typeCode(Activity screen3, String code) {
        // One box per character: the code must be at least four characters long, and each box gets
        // one of the first four.
        int[] boxes = {R.id.pin_code_1, R.id.pin_code_2, R.id.pin_code_3, R.id.pin_code_4};
        for (int i = 0; i < 4; i++) {
            Ui.type(screen3, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Screens 2 and 3: the number, then the code the Twilio stand-in sent to it: the screen after. */
    private static Activity verifyPhone(Activity screen2, String number) throws Exception {
        Activity screen3 = typePhone(screen2, number);
        // Spaces are dropped and +41 is prefixed, so "78 765 43 21" becomes "+41787654321", the
        // key smsCode is asked for.
        typeCode(screen3, StandIn.smsCode("+41" + number.replace(" ", "")));
        return Ui.follow(Ui.nextStarted(screen3));
    }

    private static Activity answerHowYouHeard(Activity how, String answer, String code) {
        // The code is typed even when the chosen answer hides the code row.
        Ui.waitUntil("the answers", () -> ((RecyclerView) how.findViewById(R.id.rv_media_type)).getChildCount() > 0);
        clickRow(how.findViewById(R.id.rv_media_type), answer);
        Ui.type(how, R.id.et_hd_code, code);
        Ui.click(how, R.id.btn_next);
        return Ui.follow(Ui.nextStarted(how));
    }

    /** From AddProfileActivity on: photo, career path, work area, availability: the thanks screen. */
    private static Activity applyAsHairdresser(Activity profile) throws Exception {
        // Applicants reach AddProfileActivity straight after the phone steps; this fails early if
        // a caller's path went elsewhere.
        assertSame(AddProfileActivity.class, profile.getClass());
        Activity career = Ui.addPhoto(profile);
        // Waits for more than one row in both lists before picking two diplomas and one
        // experience.
        Ui.waitUntil("the courses and experiences", () -> ((RecyclerView) career.findViewById(R.id.rv_diplomas)).getChildCount() > 1
                && ((RecyclerView) career.findViewById(R.id.rv_experiences)).getChildCount() > 1);
        clickRow(career.findViewById(R.id.rv_diplomas), "CFC hairdresser (Swiss federal certificate)");
        clickRow(career.findViewById(R.id.rv_diplomas), "Colourist training");
        clickRow(career.findViewById(R.id.rv_experiences), "5 to 10 years");
        Ui.click(career, R.id.btn_next);

        RequestInformationMapActivity area = (RequestInformationMapActivity) Ui.follow(Ui.nextStarted(career));
        // Location permissions are granted before MapStandIn.ready is called on the map screen.
        shadowOf(area.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapStandIn.ready(area);
        pickPlace(area.findViewById(R.id.act_location), "Place du Molard");
        ((SeekBar) area.findViewById(R.id.seekbar)).setProgress(15);
        // 15 on the seek bar shows as "15" in tv_km and is stored as radius "15".
        assertEquals("15", ((TextView) area.findViewById(R.id.tv_km)).getText().toString());
        Ui.click(area, R.id.btn_next);

        Activity availability = Ui.follow(Ui.nextStarted(area));
        Ui.waitUntil("the days", () -> ((RecyclerView) availability.findViewById(R.id.rv_days)).getChildCount() > 1);
        // Here the days come with a time range, which the refused availability step in the checks
        // lacked.
        clickRow(availability.findViewById(R.id.rv_days), "Tuesday");
        clickRow(availability.findViewById(R.id.rv_days), "Friday");
        Ui.type(availability, R.id.et_time, "09:00-18:00");
        Ui.click(availability, R.id.btn_next);

        Activity thanks = Ui.follow(Ui.nextStarted(availability));
        assertSame(RequestInformationThanksActivity.class, thanks.getClass());
        JSONObject nina = user(NINA);
        // Multiple picks are stored comma-joined, two diplomas as "1,4" and two days as "2,5"; the
        // work address is the full formatted form of the picked place.
        assertEquals("1,4|3|Place du Molard, 1204 Genève, Switzerland|15|2,5|09:00-18:00", nina.getString("diplomas") + "|"
                + nina.getString("experience_id") + "|" + nina.getString("work_address") + "|" + nina.getString("radius") + "|"
                + nina.getString("days") + "|" + nina.getString("time"));
        return thanks;
    }

    // ---------------------------------------------------------------------------------------------- helpers

    /** Types into a place field and chooses the first place the Places stand-in suggests. */
    private static void pickPlace(AutoCompleteTextView field, String text) {
        // Focus first, then text; after the suggestions adapter fills, the drop-down opens, row 0
        // is selected and performCompletion replaces the text with it and reports the choice to
        // the field's item listener, with a settle after each step.
        field.requestFocus();
        field.setText(text);
        Ui.waitUntil("the places found", () -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        Ui.settle(100);
        field.setListSelection(0);
        Ui.settle(100);
        field.performCompletion();
        Ui.settle(100);
    }

    /** Scrolls the list to the row that shows the text and taps it (its option, or its check box). */
    private static void clickRow(RecyclerView list, String text) {
        // Settles first, so that a list filled just before has been laid out.
        Ui.settle(100);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls to each position in turn, because findViewByPosition returns null for rows
            // not laid out; matching on the shown text rather than an index keeps the tests
            // independent of row order.
            list.scrollToPosition(i);
            Ui.settle(50);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && Ui.texts(row).contains(text)) {
                // Taps the row's option view if it has one, else its check box, else the row
                // itself, then returns after the first match.
                View option = row.findViewById(R.id.opt_ll);
                View check = row.findViewById(R.id.checkbox);
                (option != null ? option : check != null ? check : row).performClick();
                Ui.settle(100);
                return;
            }
        }
        // An empty list, or a text matched by no row, fails with the texts the list shows.
        throw new AssertionError("no row " + text + " in " + Ui.texts(list));
    }

    private static void touch(View view) {
        // A down event at time 0 and an up event 10 ms later at the same point, sent through
        // dispatchTouchEvent, so a touch listener on the view sees a full tap, which performClick
        // would not give it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Ui.settle(100);
    }

    /** When the Twilio stand-in last sent a code to that number. */
    private static String smsSent(String to) {
        try {
            // Reads sms.<number>.sent from StandIn's state; any failure, such as no entry for that
            // number, becomes an AssertionError, so the method throws no checked exception and can
            // run inside a wait condition.
            return StandIn.state().getJSONObject("sms").getJSONObject(to).getString("sent");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String title(Activity activity) {
        // Searches inside toolbar_layout, so only that toolbar's title view is read.
        return ((TextView) activity.findViewById(R.id.toolbar_layout).findViewById(R.id.title)).getText().toString();
    }

    private static JSONObject user(String email) throws Exception {
        // Returns the users row whose email matches, as StandIn.only finds it.
        return StandIn.only("users", "email", email);
    }

    private static int rows(String table, String key, String value) throws Exception {
        // The table is a JSON object keyed by row id; each row whose field equals the value adds
        // one, and 0 means none matched.
        JSONObject rows = StandIn.state().getJSONObject(table);
        int count = 0;
        for (Iterator<String> ids = rows.keys(); ids.hasNext(); ) {
            count += value.equals(rows.getJSONObject(ids.next()).optString(key)) ? 1 : 0;
        }
        return count;
    }
}
