/*
 * Robolectric tests that drive the hairdresser's Profile tab end to end and check both what the
 * screens show and the JSON state that StandIn keeps. Each test logs in through the real login
 * form, builds the home activity from the intent the login starts, and switches to the profile
 * fragment. From there it taps rows, follows the intents they start, and reads back views, toasts
 * and StandIn state. The static homeScreen controller is replaced by every profile() call and is
 * reused to restart the home screen. found() and rate() bypass the UI and call the backend
 * directly as the customer or the hairdresser.
 */
package com.lorlarel.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.activity.EmailToAdminActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.activity.LoginActivity;
import com.lorlarel.activity.SplashActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.activity.Customer.Explore.HairdresserAppoinmentActivity;
import com.lorlarel.fragment.Hairdresser.HairdresserProfileFragment;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.support.MapStandIn;
import com.lorlarel.support.Session;
import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;
import com.lorlarel.utils.DBHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hairdresser's profile jobs: her photo, personal information, work perimeter, experience,
 * prices, customer reviews, invitations, events, support and settings, web pages and messages to the admin. Sophie
 * (seeded) logs in and opens the Profile tab; Claire's rating is posted as the customer app posts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HairdresserProfileJobsTest {

    /**
     * User ids of the seeded hairdresser and customer. They serve both as keys into the "users"
     * object of StandIn state and as the caller id for StandIn.callAs.
     */
    private static final String SOPHIE = "1";
    private static final String CLAIRE = "3";
    /**
     * Static because the static profile() assigns it. The personal information test later drives
     * it through a pause-to-resume cycle so the profile fragment reloads.
     */
    private static ActivityController<HairDreseerHomeActivity> homeScreen;

    /**
     * Runs before every test, so each test starts from the seed. Counts such as one upload, an
     * outbox index of 0 or two experiences hold only because earlier tests' writes are wiped.
     */
    @Before
    public void standIn() throws Exception {
        // StandIn is brought up before it is reset, since reset acts on a running instance.
        StandIn.ensureUp();
        StandIn.reset();
    }

    // ---- profile and photo ----------------------------------------------------------------

    @Test
    public void profileShowsTheHairdresserAndAPickedPhotoIsCroppedAndUploaded() throws Exception {
        Fragment profile = profile();
        assertEquals("Sophie Favre", text(profile.getView(), R.id.tv_name));
        assertTrue(text(profile.getView(), R.id.tv_description).startsWith("Mobile hairdresser in Geneva"));
        // The upload choice panel starts hidden and only appears after the camera tap.
        assertEquals(View.GONE, profile.getView().findViewById(R.id.rl_upload).getVisibility());
        FragmentActivity home = profile.getActivity();
        // Both permissions are granted on the application shadow before the tap, so the camera row
        // is handled with them already held.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(profile, R.id.rl_camera);
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.upload_ll).getVisibility());

        click(profile, R.id.select_from_gallery_ll);
        // The gallery pick is started for a result. Its intent is taken here so the reply can be
        // matched to the same request.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a file URI to a generated JPEG, as a gallery app would.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(home))));
        // Taps OK in the cropper and hands its result back to the home activity, which then
        // uploads the cropped image.
        Activity cropper = crop(home, true);

        // The upload is asynchronous, so the test polls the hairdresser's stored profile_picture
        // until it is no longer empty.
        Ui.waitUntil("the picture to be uploaded", () -> !user(SOPHIE).optString("profile_picture").isEmpty());
        // Exactly one upload entry is expected, because the reset before the test cleared earlier
        // ones.
        assertEquals(1, StandIn.state().getJSONObject("uploads").length());
        assertEquals(View.GONE, profile.getView().findViewById(R.id.rl_upload).getVisibility());
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void cancelledChoicesUploadNothing() throws Exception {
        Fragment profile = profile();
        FragmentActivity home = profile.getActivity();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(profile, R.id.rl_camera);
        click(profile, R.id.cancel_ll);
        assertEquals(View.GONE, profile.getView().findViewById(R.id.rl_upload).getVisibility());

        click(profile, R.id.rl_camera);
        click(profile, R.id.select_from_gallery_ll);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(home))));
        crop(home, false);
        // Leaves a full second for any upload that might still be posted, so the empty checks
        // below are not passed just by being early.
        Ui.settle(1000);
        assertEquals("", user(SOPHIE).getString("profile_picture"));
        assertEquals(0, StandIn.state().getJSONObject("uploads").length());
    }

    // ---- personal information -------------------------------------------------------------

    @Test
    public void personalInformationIsSavedAndShownOnReturn() throws Exception {
        Fragment profile = profile();
        Activity info = open(profile, R.id.ll_personal_infos);
        // The screen shows the birthdate in long form. On save it is stored as year-month-day, as
        // the birthdate assertion further down confirms.
        assertEquals("12 April 1988", text(info, R.id.tv_bdate));
        assertEquals("sophie.coiffure", text(info, R.id.et_insta_id));
        Ui.click(info, R.id.rl_langauge);
        RecyclerView languages = info.findViewById(R.id.rv_languages);
        // Six language rows are offered. The wait is needed because the list fills asynchronously.
        Ui.waitUntil("the languages", () -> languages.getChildCount() == 6);
        // The seed already holds two languages. Adding German makes the label list three names
        // joined by ", " and stores the ids "1,2,3".
        row(languages, "German").performClick();
        assertEquals("English, French, German", text(info, R.id.tv_languages));

        Ui.type(info, R.id.et_desciption, "Colour and cuts at home, Geneva and Lausanne.");
        Ui.type(info, R.id.et_insta_id, "sophie.hair");
        Ui.type(info, R.id.et_saloon_name, "Sophie Hair");
        Ui.click(info, R.id.btn_save);
        // Save finishes the screen only after the server call succeeds, so waiting for isFinishing
        // also waits for the write to StandIn.
        Ui.waitUntil("the screen to close", info::isFinishing);
        JSONObject sophie = user(SOPHIE);
        assertEquals("Colour and cuts at home, Geneva and Lausanne.", sophie.getString("description"));
        assertEquals("sophie.hair", sophie.getString("instagram"));
        assertEquals("Sophie Hair", sophie.getString("saloon_name"));
        assertEquals("1,2,3", sophie.getString("spoken_language"));
        assertEquals("1988-04-12", sophie.getString("birthdate"));

        // Pausing, stopping and restarting the home activity makes the profile fragment fetch and
        // show the saved description again.
        homeScreen.pause().stop().restart().start().resume();
        Ui.waitUntil("the new description", () -> text(profile.getView(), R.id.tv_description).startsWith("Colour and cuts at home"));
    }

    @Test
    public void birthdateInTheFutureIsRefused() throws Exception {
        Activity info = open(profile(), R.id.ll_personal_infos);
        Ui.click(info, R.id.tv_bdate);
        // The birthdate picker is started for a result. Its reply carries the chosen date as text
        // in the "MESSAGE" extra.
        Intent birthdate = shadowOf(info).getNextStartedActivityForResult().intent;
        // A date far in the future must be rejected when saving, even though the description was
        // changed too.
        shadowOf(info).receiveResult(birthdate, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "01 January 2100"));
        Ui.type(info, R.id.et_desciption, "Never saved");
        Ui.click(info, R.id.btn_save);
        assertEquals(info.getString(R.string.txt_correct_birthdate), ShadowToast.getTextOfLatestToast());
        // Gives any posted save time to run, so isFinishing staying false really means the screen
        // refused to close.
        Ui.settle(500);
        assertFalse(info.isFinishing());
        assertEquals("1988-04-12", user(SOPHIE).getString("birthdate"));
    }

    // ---- work perimeter -------------------------------------------------------------------

    @Test
    public void workPerimeterIsStoredAndCustomersThereFindTheHairdresser() throws Exception {
        // The seeded perimeter does not cover this search position, so the later true result comes
        // only from the new address and radius.
        assertFalse(found(SOPHIE, "46.5167", "6.6291"));
        Activity perimeter = perimeter(profile());
        AutoCompleteTextView address = perimeter.findViewById(R.id.act_location);
        address.setText("Rue de Bourg");
        // Address suggestions arrive asynchronously, so the adapter is polled before the drop-down
        // is opened.
        Ui.waitUntil("the suggestions", () -> address.getAdapter().getCount() > 0);
        address.showDropDown();
        Ui.settle(100);
        // Selecting the first entry and calling performCompletion reproduces a tap on the first
        // suggestion.
        address.setListSelection(0);
        address.performCompletion();
        // MapStandIn records map calls in CALLS. A drawn circle shows the picked place has reached
        // the map.
        Ui.waitUntil("the place on the map", () -> MapStandIn.CALLS.contains("addCircle"));
        ((SeekBar) perimeter.findViewById(R.id.seekbar)).setProgress(12);
        // The seek bar's progress is shown as kilometres one to one, and the same 12 is stored as
        // radius.
        assertEquals("12", text(perimeter, R.id.tv_km));
        Ui.click(perimeter, R.id.btn_next);

        Ui.waitUntil("the screen to close", perimeter::isFinishing);
        JSONObject sophie = user(SOPHIE);
        assertEquals("Rue de Bourg 20, 1003 Lausanne, Switzerland", sophie.getString("work_address"));
        // Latitude is stored as a string with four decimals, so it is compared as text.
        assertEquals("46.5205", sophie.getString("latitude"));
        assertEquals(12, sophie.getDouble("radius"), 0);
        assertTrue(found(SOPHIE, "46.5167", "6.6291")); // Gare de Lausanne
    }

    @Test
    public void addressIsRequired() throws Exception {
        Activity perimeter = perimeter(profile());
        Ui.click(perimeter, R.id.btn_next);
        // With no address picked, Next only shows a toast.
        assertEquals(perimeter.getString(R.string.txt_add_central_working_point), ShadowToast.getTextOfLatestToast());
        Ui.settle(500);
        // The seeded latitude is still stored, so the refused save wrote nothing.
        assertEquals("46.2031", user(SOPHIE).getString("latitude"));
    }

    // ---- experience -----------------------------------------------------------------------

    @Test
    public void experienceIsAddedAndDeleted() throws Exception {
        Activity experience = open(profile(), R.id.ll_experience);
        RecyclerView list = experience.findViewById(R.id.rv_exp);
        // The seed gives the hairdresser two experiences. The save bar stays hidden until
        // something is typed.
        Ui.waitUntil("the experience", () -> list.getChildCount() == 2);
        assertEquals(View.GONE, experience.findViewById(R.id.ll_save).getVisibility());
        Ui.type(experience, R.id.et_add_exp, "Balayage course in Paris");
        assertEquals(View.VISIBLE, experience.findViewById(R.id.ll_save).getVisibility());
        Ui.click(experience, R.id.btn_save);
        // Saving adds a row only after the server call, so the test waits for the third child.
        Ui.waitUntil("the new experience", () -> list.getChildCount() == 3);
        assertTrue(experiences().contains("Balayage course in Paris"));

        // Deletion goes through the row's remove icon. The two remaining texts are then read back
        // from StandIn.
        row(list, "10 years at a salon in Carouge").findViewById(R.id.iv_remove).performClick();
        Ui.waitUntil("the list without it", () -> list.getChildCount() == 2);
        assertEquals("[Colour specialist, Balayage course in Paris]", experiences().toString());
    }

    @Test
    public void blankExperienceIsRefusedAndCancelClearsIt() throws Exception {
        Activity experience = open(profile(), R.id.ll_experience);
        // Whitespace only counts as blank: the save is refused with a toast, and the stored count
        // stays at two.
        Ui.type(experience, R.id.et_add_exp, "   ");
        Ui.click(experience, R.id.btn_save);
        assertEquals(experience.getString(R.string.txt_add_experience), ShadowToast.getTextOfLatestToast());
        // Cancel both empties the field and hides the save bar again.
        Ui.click(experience, R.id.tv_cancel);
        assertEquals("", text(experience, R.id.et_add_exp));
        assertEquals(View.GONE, experience.findViewById(R.id.ll_save).getVisibility());
        assertEquals(2, experiences().size());
    }

    // ---- prices ---------------------------------------------------------------------------

    @Test
    public void pricesShowEachCategoryInItsTab() {
        // Clears every cached service list in GlobalData so that opening the profile has to fetch
        // prices afresh.
        GlobalData.servicesBeans = GlobalData.servicesBeansm = GlobalData.servicesBeansl = null;
        GlobalData.mservicesBeans = GlobalData.cservicesBeans = null;
        Fragment profile = profile();
        // The price screen reads these caches, so it is opened only after cservicesBeans has been
        // filled.
        Ui.waitUntil("the prices", () -> GlobalData.cservicesBeans != null);
        FragmentActivity prices = (FragmentActivity) open(profile, R.id.ll_prices);
        ViewPager pager = prices.findViewById(R.id.viewPager);
        // Five tabs in this order: short, mid-length and long hair for women, then men, then
        // children.
        assertEquals(5, pager.getAdapter().getCount());
        // Each row holds the tab title, a service on that tab, and the price's prefix up to the
        // decimal point, such as "65.", so the number of decimals shown is not pinned.
        String[][] tabs = {{prices.getString(R.string.txt_woman_short), "Cut & blow-dry", "65."},
                {prices.getString(R.string.txt_woman_mid), "Highlights", "95."},
                {prices.getString(R.string.txt_woman_long), "Updo", "90."},
                {prices.getString(R.string.txt_man), "Beard trim", "25."},
                {prices.getString(R.string.txt_children), "Teen cut (12-16)", "40."}};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            // Lets the pager finish switching pages before the title is read.
            Ui.settle(100);
            assertEquals(tabs[i][0], text(prices, R.id.tv_servicetype));
            // The first resumed fragment in the activity's manager is taken as the page on show.
            Fragment tab = prices.getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
            List<String> texts = Ui.texts(tab.getView());
            assertTrue(texts.toString(), texts.contains(tabs[i][1]) && texts.contains(tabs[i][2]));
        }
    }

    // ---- customer reviews -----------------------------------------------------------------

    @Test
    public void reviewsShowWhatCustomersRated() throws Exception {
        // Posts punctuality 4, amability 5, service 5 and price 4. The average (4+5+5+4)/4 = 18/4
        // = 4.5 is what the screen must show as "4.5/5".
        rate("4", "5", "5", "4", "Lovely cut, right on time.");
        Activity reviews = open(profile(), R.id.ll_customer_reviews);
        RecyclerView list = reviews.findViewById(R.id.rv_comments);
        Ui.waitUntil("the review", () -> list.getChildCount() == 1);
        // tv_comment holds the number of reviews, one here.
        assertEquals("1", text(reviews, R.id.tv_comment));
        assertEquals("4.5/5", text(reviews, R.id.tv_rating));
        View review = list.getChildAt(0);
        assertEquals("Claire Dubois", text(review, R.id.tvname));
        assertEquals("Lovely cut, right on time.", text(review, R.id.tvcomment));

        // Tapping the review expands it to show the four rating bars.
        review.performClick();
        Ui.settle(100);
        // The row is fetched again after the tap rather than reusing the earlier view reference.
        View opened = list.getChildAt(0);
        assertEquals(View.VISIBLE, opened.findViewById(R.id.rl_rate).getVisibility());
        // Punctuality and price were both rated 4, matching the first and fourth arguments to
        // rate().
        assertEquals(4f, ((RatingBar) opened.findViewById(R.id.rb_punctuality)).getRating(), 0);
        assertEquals(4f, ((RatingBar) opened.findViewById(R.id.rb_price)).getRating(), 0);
    }

    // ---- invitation -----------------------------------------------------------------------

    @Test
    public void invitationGoesToTheShareSheet() {
        Fragment profile = profile();
        click(profile, R.id.ll_customer_invitation);
        // The invitation is a chooser wrapping an ACTION_SEND intent. Title, subject and body all
        // come from string resources, and the body also carries the app's download link.
        Intent chooser = Ui.nextStarted(profile.getActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(profile.getString(R.string.txt_invite_customer_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(profile.getString(R.string.txt_cnb_invitation), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(profile.getString(R.string.txt_invite_customer_body)) && body.contains("http://onelink.to/ejts8n"));
    }

    // ---- events ---------------------------------------------------------------------------

    @Test
    public void eventsOpenTheEventsPage() {
        Fragment profile = profile();
        Activity web = open(profile, R.id.ll_events);
        // loaded() reads the URL the WebView last loaded, so this checks the page rather than the
        // intent extras.
        assertEquals(profile.getString(R.string.url_events), loaded(web));
    }

    // ---- support and settings -------------------------------------------------------------

    @Test
    public void supportOpensFaqTermsAndTheStoreAndSwitchesTheAppToFrench() {
        Fragment support = support(profile());
        FragmentActivity home = support.getActivity();
        // The app starts in English, and the language row shows it.
        assertEquals(home.getString(R.string.txt_english), text(support.getView(), R.id.tv_language));
        assertEquals(home.getString(R.string.url_faq), loaded(open(support, R.id.ll_faq)));
        assertEquals(home.getString(R.string.url_terms_and_condition), loaded(open(support, R.id.ll_tnc)));
        click(support, R.id.ll_note);
        // Rating the app opens the store's details page for the app's package.
        assertEquals("market://details?id=com.lorlarel", Ui.nextStarted(home).getDataString());

        click(support, R.id.ll_app_language);
        // Choosing French in the language dialog restarts the app at SplashActivity and finishes
        // the current home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_main_french).performClick();
        Intent restart = Ui.nextStarted(home);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Following the splash screen and then whatever it starts leads back to the hairdresser
        // home. The session survives the restart.
        Activity splash = Ui.follow(restart);
        Activity again = Ui.follow(Ui.nextStarted(splash));
        assertEquals(HairDreseerHomeActivity.class, again.getClass());
        // French is checked in four places: the configuration locale, a resolved string resource,
        // the LocaleManager preference, and the language in DBHelper's register data.
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Retour", again.getString(R.string.scr_back));
        assertEquals("fr", LocaleManager.getLanguagePref(again));
        assertEquals("fr", DBHelper.getInstance(again).getRegisterData().language);
    }

    // ---- web content ----------------------------------------------------------------------

    @Test
    public void instagramLinkOpensTheHairdressersPage() {
        // Opens the customer-side appointment screen with the extras it reads: hairdresser name
        // and id, service id, name and price, total, and payment account id.
        Activity hairdresser = Ui.start(HairdresserAppoinmentActivity.class, new Intent().putExtra("name", "Sophie Favre")
                .putExtra("hid", SOPHIE).putExtra("serviceid", "101").putExtra("servicename", "Cut & blow-dry")
                .putExtra("serviceprice", "65").putExtra("total", "65").putExtra("hdpayactid", "acct_sophiefavre01"));
        // The Instagram name arrives from the server and is shown with a leading "@".
        Ui.waitUntil("the Instagram name", () -> text(hairdresser, R.id.insta_txt).equals("@sophie.coiffure"));
        Ui.click(hairdresser, R.id.link_insta_click);
        // The tap starts WebViewActivity, which builds the profile page URL from that name and
        // titles its toolbar with the Instagram string.
        Activity web = Ui.follow(Ui.nextStarted(hairdresser));
        assertEquals("https://www.instagram.com/sophie.coiffure/", loaded(web));
        assertEquals(web.getString(R.string.scr_instagram), text(web.findViewById(R.id.toolbar_layout), R.id.title));
    }

    @Test
    public void noInstagramNameClosesWithAMessage() {
        // With no Instagram name in GlobalData, the "insta" mode of WebViewActivity shows a toast
        // and closes instead of loading.
        GlobalData.instaname = null;
        Activity web = Ui.start(WebViewActivity.class, new Intent().putExtra("from", "insta"));
        assertEquals(web.getString(R.string.txt_insta_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }

    // ---- e-mail the admin -----------------------------------------------------------------

    @Test
    public void messageToTheAdminIsSent() throws Exception {
        Fragment support = support(profile());
        click(support, R.id.ll_conatct);
        // The contact row opens a dialog, and its e-mail button starts EmailToAdminActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_email).performClick();
        Activity mail = Ui.follow(Ui.nextStarted(support.getActivity()));
        assertEquals(EmailToAdminActivity.class, mail.getClass());
        Ui.type(mail, R.id.et_message, "Can I add a beard trim to my prices?");
        Ui.click(mail, R.id.btn_send);
        // Send finishes the screen once the message is accepted. The toast and the first outbox
        // entry are checked after that.
        Ui.waitUntil("the message to be sent", mail::isFinishing);
        assertEquals("Your message has been sent", ShadowToast.getTextOfLatestToast());
        JSONObject sent = StandIn.state().getJSONArray("outbox").getJSONObject(0);
        assertEquals("inquiry", sent.getString("kind"));
        assertEquals(SOPHIE, sent.getString("userid"));
        // A message sent from support has an empty appointment_id.
        assertEquals("", sent.getString("appointment_id"));
        assertEquals("Can I add a beard trim to my prices?", sent.getString("message"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * Sophie logs in as Session.logIn does (she lands on her agenda), her home screen kept to be paused and resumed,
     * and taps the Profile tab.
     */
    private static Fragment profile() {
        // Opens the login screen with "isfrom" set to "no" and signs in with the seeded
        // hairdresser's credentials through the form.
        Activity login = Ui.start(LoginActivity.class, new Intent().putExtra("isfrom", "no"));
        Ui.type(login, R.id.et_email, Session.HAIRDRESSER);
        Ui.type(login, R.id.et_password, Session.HAIRDRESSER_PASSWORD);
        Ui.click(login, R.id.btn_login);
        // The home activity is built from the intent the login started, so its extras match a real
        // login. setup() runs it through create, start and resume.
        homeScreen = Robolectric.buildActivity(HairDreseerHomeActivity.class, Ui.nextStarted(login)).setup();
        Ui.click(homeScreen.get(), R.id.rl_profile);
        // Waits for the profile fragment by its class-name tag until it shows a description,
        // meaning its data has loaded.
        return fragment(homeScreen.get(), HairdresserProfileFragment.class.getName(), R.id.tv_description);
    }

    private static Fragment support(Fragment profile) {
        click(profile, R.id.ll_support);
        // The support fragment is ready once its current-language label is filled in.
        return fragment(profile.getActivity(), "HairdresserSupportFragment", R.id.tv_language);
    }

    /** The fragment of that tag, once the text of the view given is shown. */
    private static Fragment fragment(FragmentActivity home, String tag, int loaded) {
        // A one-element array lets the polling lambda hand back the fragment it found, since the
        // lambda cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        // Three checks in order: the fragment exists, its view is created, and the given text view
        // is not empty. The first two keep the later calls from failing on null.
        Ui.waitUntil(tag, () -> (found[0] = home.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null && !text(found[0].getView(), loaded).isEmpty());
        return found[0];
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // A short settle after every tap lets posted work and fragment transactions run before the
        // next assertion.
        Ui.settle(50);
    }

    /** Taps the row and opens the screen it starts. */
    private static Activity open(Fragment fragment, int row) {
        click(fragment, row);
        // Takes the intent the tap started and follows it into the activity it names.
        return Ui.follow(Ui.nextStarted(fragment.getActivity()));
    }

    /** The work perimeter screen, with the map Google Play services would give it (none under Robolectric). */
    private static Activity perimeter(Fragment profile) {
        shadowOf(profile.getActivity().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity perimeter = open(profile, R.id.ll_work_perimeter);
        // The perimeter activity must implement OnMapReadyCallback, or this cast fails.
        // MapStandIn.ready then hands it a map, since Google Play services provide none under
        // Robolectric.
        MapStandIn.ready((OnMapReadyCallback) perimeter);
        return perimeter;
    }

    /** A red 80x60 JPEG, as the gallery would give it. */
    private static File picture(Activity activity) throws Exception {
        // Writes to a fixed name in the cache directory, so a second call in the same test
        // overwrites the first picture.
        File file = new File(activity.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 gives a real decodable image for the cropper to load.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Opens the cropper the app started, taps OK or Cancel and gives its answer back. */
    private static Activity crop(Activity home, boolean ok) {
        // Takes the crop request the app started for a result, so its reply can be routed back
        // with the same request.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity cropper = Ui.follow(intent);
        // Relies on the cropper's layout: in the first child of the content view, the second child
        // is the button bar, where index 1 is OK and index 0 is Cancel.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(ok ? 1 : 0).performClick();
        // Whatever result code and intent the cropper set are passed back to the home activity
        // unchanged, so a cancel reaches it too.
        shadowOf(home).receiveResult(intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return cropper;
    }

    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the list that shows that text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Ui.texts(list));
    }

    /**
     * Checked JSON exceptions are rethrown as AssertionError, so this can be called inside polling
     * lambdas.
     */
    private static JSONObject user(String id) {
        try {
            return StandIn.state().getJSONObject("users").getJSONObject(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Experiences of all users share one object keyed by id, so entries are filtered by the
     * hairdresser's userid.
     */
    private static List<String> experiences() throws Exception {
        JSONObject all = StandIn.state().getJSONObject("experiences");
        List<String> mine = new ArrayList<>();
        for (Iterator<String> ids = all.keys(); ids.hasNext(); ) {
            JSONObject e = all.getJSONObject(ids.next());
            if (e.getString("userid").equals(SOPHIE)) {
                mine.add(e.getString("experience"));
            }
        }
        return mine;
    }

    /** Whether a customer's search at that position finds the hairdresser. */
    private static boolean found(String id, String latitude, String longitude) throws Exception {
        // Runs the customer's hairdresser search at the given position and scans the result array
        // for the id.
        JSONArray result = StandIn.callAs(CLAIRE, "serchhairdresser", "latitude", latitude, "longitude", longitude).getJSONArray("result");
        for (int i = 0; i < result.length(); i++) {
            if (result.getJSONObject(i).getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Claire books Sophie, Sophie accepts and completes the appointment, and Claire rates her (the calls of the customer's rating). */
    private static void rate(String punctuality, String amability, String service, String price, String review) throws Exception {
        // A card is added for the customer first, but the booking below passes an empty card_id.
        StandIn.callAs(CLAIRE, "addcard", "card_number", "4242424242424242", "expire_date", "12/30", "cvv_no", "123");
        // Books two days ahead, moved to Monday when that day is a Sunday. For example, if two
        // days from today is a Sunday, the booking is three days ahead.
        LocalDate day = LocalDate.now().plusDays(2);
        if (day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        // The appointment id from the booking response is used for the acceptance and completion
        // that follow.
        String id = StandIn.callAs(CLAIRE, "createappointment", "hairdresser_id", SOPHIE, "bookingdate", day.toString(), "bookingtime", "10:00", "address_id", "1", "numberofpeople", "1", "hairservice", "101", "card_id", "").getString("appointment_id");
        // The hairdresser accepts and then completes the appointment before the customer posts the
        // rating. All four calls run in this order.
        StandIn.callAs(SOPHIE, "acceptappointment", "appointmentid", id);
        StandIn.callAs(SOPHIE, "completeappointment", "appointmentid", id);
        StandIn.callAs(CLAIRE, "addrating", "hairdresserid", SOPHIE, "panctualityrate", punctuality, "amabilityrate", amability, "servicerate", service, "pricerate", price, "review", review);
    }

}
