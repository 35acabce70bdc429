package com.lorlarel.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Booking.DateTimeSelectionActivity;
import com.lorlarel.activity.Customer.Booking.PaymentSuccessfulActivity;
import com.lorlarel.activity.Customer.Booking.RateServiceActivity;
import com.lorlarel.activity.Customer.Booking.RatingFeedbackActivity;
import com.lorlarel.activity.Customer.Explore.HairDresserListingActivity;
import com.lorlarel.activity.Customer.Explore.HairdresserAppoinmentActivity;
import com.lorlarel.activity.Customer.Explore.ScheduleAppoinmentActivity;
import com.lorlarel.activity.Customer.Explore.SelectHairDresserActivity;
import com.lorlarel.activity.Customer.Profile.ActivitySavedCards;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.fragment.Customer.CustomerAgendaFragment;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.support.CalendarStandIn;
import com.lorlarel.support.Session;
import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Explore as a guest, no hairdresser near, a guest's booking made real, book as a customer, pay,
 * rate, book the same services with another hairdresser; then the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = BookingJobsTest.GeocoderStandIn.class) // a screen tall enough for the lists
public class BookingJobsTest {

    private static final String SOPHIE = "1", MARCO = "2", CLAIRE = "3";

    @Before
    public void setUp() throws Exception {
        StandIn.ensureUp();
        StandIn.reset();
        CalendarStandIn.register();
        // Calendar permissions are granted up front, so screens that use the device calendar do
        // not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CALENDAR, WRITE_CALENDAR);
    }

    // ---------------------------------------------------------------------------------------------- jobs

    /** A guest finds Sophie near Rue du Rhône, sees her experience and prices, and gets her free days and times. */
    @Test
    public void aGuestExploresTheHairdressersNearAnAddress() throws Exception {
        Activity list = explore("Rue du Rh");
        assertEquals(HairDresserListingActivity.class, list.getClass());
        // After the first row is tapped, the window must show SOPHIE's name and not MARCO's, so
        // only hairdressers serving that address are listed.
        tap(item(list.findViewById(R.id.rv_hairdresser), 0));
        List<String> texts = Ui.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Sophie Favre") && !texts.contains("Marco Rossi"));

        // The same tap started the hairdresser page; the test opens the intent that was started.
        Activity hairdresser = Ui.follow(Ui.nextStarted(list));
        // The profile arrives asynchronously, so the test polls until the handle, the "0/5" rating
        // of a hairdresser with no ratings, and the description all appear.
        Ui.waitUntil("her profile and rating", () -> Ui.texts(hairdresser.getWindow().getDecorView()).containsAll(
                Arrays.asList("@sophie.coiffure", "0/5", "Mobile hairdresser in Geneva, colour and cuts for the whole family.")));
        Ui.click(hairdresser, R.id.experience_click);
        Ui.waitUntil("her experience", () -> Ui.texts(hairdresser.getWindow().getDecorView()).contains("Colour specialist"));
        Ui.click(hairdresser, R.id.prices_click);
        Ui.waitUntil("her prices", () -> Ui.texts(hairdresser.getWindow().getDecorView()).contains("Blow-dry"));

        Ui.click(hairdresser, R.id.btn_select_hairdresser);
        Activity schedule = Ui.follow(Ui.nextStarted(hairdresser));
        assertEquals(ScheduleAppoinmentActivity.class, schedule.getClass());
        pickDayAndTime(schedule);
        // The journey ends with the confirm button visible once pickDayAndTime has chosen a day
        // and a slot.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.btn_confirm_appoinment).getVisibility());
    }

    /** Nobody serves Zürich; the guest leaves an e-mail (a malformed one is refused) and is back on the welcome screen. */
    @Test
    public void aGuestAsksToBeToldWhenAHairdresserServesTheArea() throws Exception {
        // No hairdresser serves this place, so the search opens SelectHairDresserActivity instead
        // of the listing.
        Activity select = explore("Paradeplatz");
        assertEquals(SelectHairDresserActivity.class, select.getClass());
        assertEquals(View.GONE, select.findViewById(R.id.btn_notifiy).getVisibility()); // no e-mail, no button

        // The malformed address gets the invalid-e-mail toast and sends nothing. The outbox check
        // below expects exactly one request, which proves this attempt added none.
        Ui.type(select, R.id.et_email, "claire@");
        Ui.click(select, R.id.btn_notifiy);
        assertEquals(select.getString(R.string.toast_invalid_email), ShadowToast.getTextOfLatestToast());

        Ui.type(select, R.id.et_email, "claire@mail.example");
        Ui.click(select, R.id.btn_notifiy);
        assertEquals(MainActivity.class.getName(), Ui.nextStarted(select).getComponent().getClassName());
        JSONArray outbox = StandIn.state().getJSONArray("outbox");
        assertEquals(1, outbox.length());
        JSONObject request = outbox.getJSONObject(0);
        assertEquals("claire@mail.example", request.getString("email"));
        assertTrue(request.getString("address").startsWith("Paradeplatz"));
        assertEquals(47.3697, request.getDouble("latitude"), 1e-6);
    }

    /** A place picked again on that screen is the one the request carries. */
    @Test
    public void thePlacePickedAgainIsTheOneAskedFor() throws Exception {
        Activity select = explore("Paradeplatz");
        // A second pick in the select screen's own field must replace the address chosen on the
        // explore screen.
        pickPlace(select.findViewById(R.id.act_location), "Langstrasse 100");
        Ui.type(select, R.id.et_email, "claire@mail.example");
        Ui.click(select, R.id.btn_notifiy);
        // Takes the started MainActivity intent; the request has been posted by then.
        Ui.nextStarted(select);
        assertTrue(StandIn.state().getJSONArray("outbox").getJSONObject(0).getString("address").startsWith("Langstrasse 100"));
    }

    /**
     * A guest chose Sophie, a day and a time, then signs up (name, phone and its code, how she heard of Myriam,
     * a photo, her hair, her address) and adds a card: the home sends her first appointment request.
     */
    @Test
    public void theGuestsBookingBecomesRealAfterSignUp() throws Exception {
        // The schedule screen is started directly with the extras the guest's earlier choices
        // would carry: hairdresser SOPHIE and service 101.
        Activity schedule = Ui.start(ScheduleAppoinmentActivity.class, new Intent().putExtra("activity", "").putExtra("hid", SOPHIE)
                .putExtra("serviceid", "101").putExtra("total", "65").putExtra("hdactid", "acct_sophiefavre01")
                .putExtra("hdratio", "80").putExtra("adminratio", "20"));
        pickDayAndTime(schedule);
        Ui.click(schedule, R.id.btn_confirm_appoinment);
        // Confirming as a guest opens a dialog; its yes button leads to the first sign-up screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));

        Activity screen1 = Ui.follow(Ui.nextStarted(schedule));
        Ui.type(screen1, R.id.fname_txt, "Léa");
        Ui.type(screen1, R.id.lname_txt, "Martin");
        Ui.click(screen1, R.id.gender_click);
        Ui.click(screen1, R.id.woman_gender);
        Ui.type(screen1, R.id.email_txt, "lea.martin@myriam.example");
        Ui.type(screen1, R.id.pwd_txt, "secret12");
        Ui.click(screen1, R.id.ok_btn);
        // A second dialog follows the first form, and its yes button continues to the phone
        // screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes_txt_dialog));
        Activity screen2 = Ui.follow(Ui.nextStarted(screen1));
        Ui.type(screen2, R.id.et_mobile, "79 123 45 67");
        Ui.click(screen2, R.id.ok_btn);
        Activity screen3 = Ui.follow(Ui.nextStarted(screen2));
        String code = StandIn.smsCode("+41791234567");
        int[] boxes = {R.id.pin_code_1, R.id.pin_code_2, R.id.pin_code_3, R.id.pin_code_4};
        for (int i = 0; i < 4; i++) {
            Ui.type(screen3, boxes[i], code.substring(i, i + 1));
        }
        Activity screen4 = Ui.follow(Ui.nextStarted(screen3));
        Ui.click(screen4, R.id.btn_next);
        Activity how = Ui.follow(Ui.nextStarted(screen4));
        tap(row(how.findViewById(R.id.rv_media_type), "A friend"));
        Ui.click(how, R.id.btn_next);
        Activity hairType = Ui.addPhoto(Ui.follow(Ui.nextStarted(how)));
        RecyclerView hair = hairType.findViewById(R.id.rv_hair_type);
        // Each of the first three hair headings is opened and its first option is chosen before
        // saving.
        for (int i = 0; i < 3; i++) {
            tap(item(hair, i));
            tap(item(item(hair, i).findViewById(R.id.rv_detail), 0).findViewById(R.id.opt_ll));
        }
        Ui.click(hairType, R.id.save_btn);
        Activity search = Ui.follow(Ui.nextStarted(hairType));
        pickPlace(search.findViewById(R.id.act_location), "Rue du Rh");
        Activity place = Ui.follow(Ui.nextStarted(search));
        Ui.click(place, R.id.type_home_txt_ll);
        tap(row(place.findViewById(R.id.type_home_recycler), "Apartment").findViewById(R.id.opt_ll));
        Ui.click(place, R.id.parking_txt_ll);
        tap(row(place.findViewById(R.id.parking_recycler), "No parking").findViewById(R.id.opt_ll));
        Ui.type(place, R.id.et_title, "Home");
        Ui.click(place, R.id.save_btn);

        Activity card = Ui.follow(Ui.nextStarted(place));
        Ui.type(card, R.id.edit_txt1, "4242424242424242");
        Ui.type(card, R.id.expiration_txt, "12/30");
        Ui.type(card, R.id.et_cvv, "123");
        Ui.click(card, R.id.ok_btn);
        Activity home = Ui.follow(Ui.nextStarted(card));
        assertEquals(ExplorerHomeActivity.class, home.getClass());
        // The home screen sends the stored booking after it opens, so the test waits until exactly
        // one appointment exists.
        Ui.waitUntil("the first request", () -> StandIn.count("appointments") == 1);
        JSONObject booked = StandIn.only("appointments");
        JSONObject lea = StandIn.state().getJSONObject("users").getJSONObject(booked.getString("customer_id"));
        // One string checks four facts together: the new user's e-mail, SOPHIE as hairdresser, the
        // single service 101, and is_accepted "0".
        assertEquals("lea.martin@myriam.example|" + SOPHIE + "|101|0", lea.getString("email") + "|"
                + booked.getString("hairdresser_id") + "|" + serviceIds(booked) + "|" + booked.getString("is_accepted"));
        assertEquals(lea.getString("id"), StandIn.only("cards").getString("userid"));
        assertTrue(booked.getJSONObject("address").getString("address").startsWith("Rue du Rhône 48"));
        // The card must not be left in the shared preferences: all three keys read as empty, which
        // gives "||".
        SharedPreferences kept = home.getSharedPreferences("Myriam", Context.MODE_PRIVATE);
        assertEquals("no card kept in the preferences", "||", kept.getString("e_card_no", "") + "|"
                + kept.getString("e_card_exp", "") + "|" + kept.getString("e_card_cvv", ""));
    }

    /**
     * Claire books for herself (Cut & blow-dry) and a man (Cut) at her home with Sophie, puts Sophie in her
     * favourites and takes her out again, picks a day and a time and, having no card, adds one (a mistyped number is
     * refused first): the agenda shows the request and Sophie is told.
     */
    @Test
    public void aCustomerBooksTwoPersonsWithSophie() throws Exception {
        FragmentActivity home = (FragmentActivity) Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        RecyclerView persons = home.findViewById(R.id.rv_persons);
        // First person: the first service of the first heading.
        chooseServices(home, item(persons, 0), 0);
        Ui.click(home, R.id.ib_plus);
        View second = item(persons, 1);
        // The added person row shows the "tell us" text until a kind of person is chosen for it.
        assertEquals(home.getString(R.string.txt_tell_us), ((TextView) second.findViewById(R.id.tv_who)).getText().toString());
        tap(second.findViewById(R.id.ll_who));
        tap(item(second.findViewById(R.id.rv_hairttype), 0)); // "Man"
        chooseServices(home, second, 0);
        Ui.click(home, R.id.btn_find_hairdresser);

        tap(item(home.findViewById(R.id.rv_hairdresser), 0).findViewById(R.id.rl_hairdresser));
        Ui.waitUntil("Sophie's page", () -> Ui.texts(page(home)).contains("Sophie Favre"));
        tap(page(home).findViewById(R.id.btn_favourite));
        Ui.waitUntil("Sophie in the favourites", () -> "Added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StandIn.count("favorites"));
        tap(page(home).findViewById(R.id.btn_favourite));
        Ui.waitUntil("Sophie out of the favourites", () -> StandIn.count("favorites") == 0);
        tap(page(home).findViewById(R.id.btn_select_hairdresser));

        // The intent is kept so the date screen's result can be handed back to the home screen
        // later.
        Intent forDate = Ui.nextStarted(home);
        Activity date = Ui.follow(forDate);
        pickDayAndTime(date);
        Ui.click(date, R.id.btn_confirm_appoinment);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        Activity card = Ui.follow(Ui.nextStarted(date));
        // This number fails the card screen's check and sets the invalid-numbers error on the
        // field; the field is then corrected and submitted again.
        Ui.type(card, R.id.edit_txt1, "4242424242424241");
        Ui.type(card, R.id.expiration_txt, "12/30");
        Ui.type(card, R.id.et_cvv, "123");
        Ui.click(card, R.id.ok_btn);
        assertEquals(card.getString(R.string.invalid_card_numbers), ((TextView) card.findViewById(R.id.edit_txt1)).getError().toString());
        Ui.type(card, R.id.edit_txt1, "4242424242424242");
        Ui.click(card, R.id.ok_btn);
        Ui.waitUntil("the card screen to close", card::isFinishing);
        // Robolectric does not deliver activity results by itself; receiveResult passes the date
        // screen's result to the home screen, which then shows the agenda.
        shadowOf(home).receiveResult(forDate, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());

        Ui.waitUntil("the request in the agenda", () -> Ui.texts(page(home)).contains(home.getString(R.string.txt_pending_confirmation)));
        JSONObject booked = StandIn.only("appointments");
        // Expected values: SOPHIE, two people, not yet accepted, and services 101 and 401, in the
        // order the appointment's items list them.
        assertEquals(SOPHIE + "|2|0|101,401", booked.getString("hairdresser_id") + "|" + booked.getString("numberofpeople")
                + "|" + booked.getString("is_accepted") + "|" + serviceIds(booked));
        assertEquals("Appointment_created", StandIn.only("notifications").getString("type"));
        assertEquals(CLAIRE, StandIn.only("cards").getString("userid"));
    }

    /**
     * Sophie ended Claire's appointment; Claire is reminded at start, "Pay" leads to the appointment, "Complete":
     * Stripe declines the card first (the stand-in's default), then takes it, and the payment is saved.
     */
    @Test
    public void theCompletedAppointmentIsPaidFromTheReminder() throws Exception {
        String id = appointmentSophieAccepted();
        // SOPHIE completes the appointment on the server side before the customer logs in, so the
        // reminder is there at start.
        StandIn.callAs(SOPHIE, "completeappointment", "appointmentid", id);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Ui.waitUntil("the reminder", () -> home.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        // The reminder must name the 10:00 slot booked by appointmentWithSophie.
        assertTrue(((TextView) home.findViewById(R.id.tv_apt_desc)).getText().toString().contains("10:00"));
        Ui.click(home, R.id.btn_pay);

        tap(item(home.findViewById(R.id.rv_ap_future), 0).findViewById(R.id.btn_ap_complete));
        relay(home);
        Ui.waitUntil("the refusal", () -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", appointment(id).getString("payment_status"));

        StandIn.post("stripe/paid", "paid", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the button comes back after a minute
        tap(item(home.findViewById(R.id.rv_ap_future), 0).findViewById(R.id.btn_ap_complete));
        relay(home);
        Intent paid = Ui.nextStarted(home);
        assertEquals(PaymentSuccessfulActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals(SOPHIE, paid.getStringExtra("hid"));
        JSONObject apt = appointment(id);
        assertEquals("1", apt.getString("payment_status"));
        assertTrue(StandIn.state().getJSONObject("stripe").getJSONObject("charges").getJSONObject(apt.getString("charge_id"))
                .getBoolean("paid"));
    }

    /** From the payment screen Claire gives four ratings and a review; Sophie's page then shows them. */
    @Test
    public void theCustomerRatesSophie() throws Exception {
        String id = appointmentSophieAccepted();
        StandIn.callAs(SOPHIE, "completeappointment", "appointmentid", id);
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Activity paid = Ui.start(PaymentSuccessfulActivity.class, new Intent().putExtra("hid", SOPHIE));
        Ui.click(paid, R.id.btn_ok);
        Activity rate = Ui.follow(Ui.nextStarted(paid));
        int[] bars = {R.id.rb_punctuality, R.id.rb_amability, R.id.rb_service, R.id.rb_price};
        float[] stars = {5, 4, 4, 3};
        // Only the first three bars get a rating here, so the send button must still be hidden.
        for (int i = 0; i < 3; i++) {
            ((RatingBar) rate.findViewById(bars[i])).setRating(stars[i]);
        }
        assertEquals(View.GONE, rate.findViewById(R.id.btn_send).getVisibility()); // one rating missing: no "Send"
        ((RatingBar) rate.findViewById(bars[3])).setRating(stars[3]);
        Ui.type(rate, R.id.et_opinion, "Quick and careful");
        Ui.click(rate, R.id.btn_send);
        Activity feedback = Ui.follow(Ui.nextStarted(rate));
        Ui.click(feedback, R.id.btn_ok);
        assertEquals(ExplorerHomeActivity.class.getName(), Ui.nextStarted(feedback).getComponent().getClassName());

        JSONObject rating = StandIn.only("ratings");
        assertEquals("5|4|4|3|Quick and careful", rating.getString("panctuality_rate") + "|" + rating.getString("amability_rate")
                + "|" + rating.getString("service_rate") + "|" + rating.getString("price_rate") + "|" + rating.getString("review"));
        Activity page = Ui.start(HairdresserAppoinmentActivity.class, new Intent().putExtra("hid", SOPHIE));
        // The average of 5, 4, 4 and 3 is 16 / 4 = 4.0, which the page shows as "4.0/5".
        Ui.waitUntil("her average", () -> Ui.texts(page.getWindow().getDecorView()).contains("4.0/5"));
        Ui.click(page, R.id.rating_click);
        Ui.waitUntil("the review", () -> Ui.texts(page.getWindow().getDecorView()).contains("Quick and careful"));
    }

    /**
     * Sophie declined Claire's request; from the past list "Other hairdresser" lists who serves her home (Marco
     * now too) and Claire books the same service with Marco.
     */
    @Test
    public void aDeclinedAppointmentIsBookedWithMarco() throws Exception {
        String id = appointmentWithSophie("101");
        FragmentActivity home = (FragmentActivity) Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        RecyclerView hairdressers = otherHairdressers(home, id);
        // Row 1 is MARCO; row 0 holds SOPHIE, as the next test checks.
        View marco = item(hairdressers, 1);
        assertTrue(Ui.texts(marco).contains("Marco Rossi"));
        tap(marco.findViewById(R.id.rl_hairdresser));
        Intent forDate = Ui.nextStarted(home);
        Activity date = Ui.follow(forDate);
        pickDayAndTime(date);
        Ui.click(date, R.id.btn_confirm_appoinment);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        // The card saved in appointmentWithSophie lets the confirmation finish the date screen
        // without a card screen.
        Ui.waitUntil("the booking", date::isFinishing);
        shadowOf(home).receiveResult(forDate, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
        Ui.waitUntil("the agenda", () -> home.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof CustomerAgendaFragment);

        JSONObject anew = StandIn.state().getJSONObject("appointments").getJSONObject(String.valueOf(Integer.parseInt(id) + 1));
        assertEquals(MARCO + "|0|101", anew.getString("hairdresser_id") + "|" + anew.getString("is_accepted") + "|" + serviceIds(anew));
    }

    /** Sophie, listed ahead of Marco, is booked at her own price (Cut & blow-dry and Colour), not at Marco's (Cut & blow-dry). */
    @Test
    public void anotherHairdresserIsBookedAtThePriceOfTheOneTapped() throws Exception {
        String id = appointmentWithSophie("101,103");
        FragmentActivity home = (FragmentActivity) Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        View sophie = item(otherHairdressers(home, id), 0);
        assertTrue(Ui.texts(sophie).contains("Sophie Favre"));
        tap(sophie.findViewById(R.id.rl_hairdresser));
        // The total extra must be SOPHIE's price for both services, "135", not the price the other
        // hairdresser charges.
        assertEquals("135", Ui.nextStarted(home).getStringExtra("total"));
    }

    // ---------------------------------------------------------------------------------------------- branches

    /** A saved card that has expired is not used; the customer is sent to her saved cards. */
    @Test
    public void anExpiredSavedCardSendsTheCustomerToTheSavedCards() throws Exception {
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        // The saved card's expiry, 01/21, is in the past. Each field is encrypted with
        // AESEncyption before it is stored.
        StandIn.callAs(CLAIRE, "addcard", "card_number", AESEncyption.encrypt("4242424242424242"),
                "expire_date", AESEncyption.encrypt("01/21"), "cvv_no", AESEncyption.encrypt("123"));
        Activity date = Ui.start(DateTimeSelectionActivity.class, new Intent().putExtra("hid", SOPHIE).putExtra("serviceid", "101")
                .putExtra("noofpeople", "1").putExtra("total", "65").putExtra("hdactid", "acct_sophiefavre01")
                .putExtra("hdratio", "80").putExtra("adminratio", "20"));
        pickDayAndTime(date);
        Ui.click(date, R.id.btn_confirm_appoinment);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(date.getString(R.string.txt_card_worng_detail), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ActivitySavedCards.class.getName(), Ui.nextStarted(date).getComponent().getClassName());
        // An expired card stops the booking, so no appointment is created.
        assertEquals(0, StandIn.state().getJSONObject("appointments").length());
    }

    /** "Skip" leaves the rating screen for the feedback screen without rating. */
    @Test
    public void skippingTheRatingGoesToTheFeedback() throws Exception {
        Activity rate = Ui.start(RateServiceActivity.class, new Intent().putExtra("hid", SOPHIE));
        Ui.click(rate, R.id.tv_skip);
        assertEquals(RatingFeedbackActivity.class.getName(), Ui.nextStarted(rate).getComponent().getClassName());
        // Skipping stores no rating.
        assertEquals(0, StandIn.state().getJSONObject("ratings").length());
    }

    // ---------------------------------------------------------------------------------------------- steps

    /**
     * MainActivity "Explore": an address found by the Places stand-in, "Woman - short hair", the first structure and
     * the service of the second heading, Colour, "Find": the screen the search opens.
     */
    private static Activity explore(String place) {
        // Each call starts again from the welcome screen.
        Activity main = Ui.start(MainActivity.class, new Intent());
        Ui.click(main, R.id.tv_explore);
        Activity explore = Ui.follow(Ui.nextStarted(main));
        pickPlace(explore.findViewById(R.id.act_address), place);
        touch(explore.findViewById(R.id.et_hair_type));
        // Row 1 of the hair type list and row 0 of the structure list are picked.
        tap(item(explore.findViewById(R.id.rv_hair_type), 1));
        touch(explore.findViewById(R.id.et_hair_structure));
        tap(item(explore.findViewById(R.id.rv_hair_structure), 0));
        touch(explore.findViewById(R.id.et_hair_service));
        Activity services = Ui.follow(Ui.nextStarted(explore));
        // A second queued start would mean the touch opened the services screen twice.
        assertNull("one services screen per tap", shadowOf(explore.getApplication()).getNextStartedActivity());
        // The second heading of the services list; its first option must be Colour, which the
        // title check confirms.
        View heading = item(services.findViewById(R.id.rv_hair_type), 1);
        tap(heading.findViewById(R.id.ll_heading));
        tap(item(heading.findViewById(R.id.rv_detail), 0).findViewById(R.id.opt_ll));
        assertEquals("Colour", ((TextView) heading.findViewById(R.id.selected_title)).getText().toString());
        Ui.click(services, R.id.btn_find_hairdresser);
        return Ui.follow(Ui.nextStarted(services));
    }

    /** A person row's services: NewChildServicesActivity, the first heading's service at that position, "Save". */
    private static void chooseServices(Activity home, View person, int position) {
        tap(person.findViewById(R.id.ll_service));
        Intent forServices = Ui.nextStarted(home);
        Activity services = Ui.follow(forServices);
        RecyclerView headings = services.findViewById(R.id.rv_hair_type);
        tap(item(headings, 0));
        // position selects which option of the first heading is chosen.
        tap(item(item(headings, 0).findViewById(R.id.rv_detail), position).findViewById(R.id.opt_ll));
        Ui.click(services, R.id.save_btn);
        // The services screen's result is handed back to the home screen by hand, then the looper
        // is idled so the home screen applies it.
        shadowOf(home).receiveResult(forServices, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first day the calendar marks as free (this month, else the next), then its first free time. */
    private static void pickDayAndTime(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Each month page carries the tag "myview" plus its index; the wait ends once page 0
        // exists.
        Ui.waitUntil("the calendar", () -> pager.findViewWithTag("myview0") != null);
        View day = null;
        // At most two months are tried: the current one and, through next_btn, the next.
        // Ui.settle(1500) gives the pager time to move.
        for (int page = 0; day == null && page < 2; page++) {
            if (page > 0) {
                Ui.click(activity, R.id.next_btn);
                Ui.settle(1500);
            }
            View month = pager.findViewWithTag("myview" + pager.getCurrentItem());
            // A month grid has 6 rows of 7 cells, 42 in all. Cell i has the id named by row letter
            // i/7 from "abcdef" and column i%7+1, so i=9 gives "b3" and i=41 gives "f7".
            for (int i = 0; day == null && i < 42; i++) {
                View cell = month.findViewById(activity.getResources().getIdentifier(
                        "abcdef".charAt(i / 7) + String.valueOf(i % 7 + 1), "id", activity.getPackageName()));
                // A visible indicator marks a free day; the first one found is tapped through its
                // top_layout.
                if (cell.findViewById(R.id.indicator_img).getVisibility() == View.VISIBLE) {
                    day = cell.findViewById(R.id.top_layout);
                }
            }
        }
        // If no free day was found in two months, day is still null and this tap fails with a
        // NullPointerException.
        tap(day);
        tap(item(activity.findViewById(R.id.rv_slots), 0));
    }

    /** The row of a list that shows that text, once the list holds it. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        Ui.waitUntil(text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each poll scans only the rows laid out at that moment; a later match overwrites
                // an earlier one, so with duplicates the last visible row wins.
                found[0] = Ui.texts(list.getChildAt(i)).contains(text) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Stripe's relay screen, which the SDK starts once the payment is confirmed: its answer back to the agenda. */
    private static void relay(Activity home) {
        Intent intent = Ui.nextStarted(home);
        Activity relay = Ui.follow(intent);
        // The relay screen's result is handed back to the home screen by hand, as Robolectric does
        // not deliver it.
        shadowOf(home).receiveResult(intent, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
    }

    /** Types into a place field and taps the first place the Places stand-in suggests (what the drop-down's tap does). */
    private static void pickPlace(AutoCompleteTextView field, String text) {
        // Setting the text starts the adapter's filtering; the wait ends when at least one
        // suggestion is there.
        field.setText(text);
        Ui.waitUntil("the places found", () -> field.getAdapter().getCount() > 0);
        field.setText(((Filterable) field.getAdapter()).getFilter().convertResultToString(field.getAdapter().getItem(0)));
        // The field gets the text of suggestion 0, and its item listener is called for position 0,
        // as a tap on the drop-down would do. The parent and view are passed as null, so the
        // listener must rely only on the position.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put on the view and lifted (the explore screen opens its lists on touch). */
    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 10 ms apart, so the view sees a complete touch.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // performClick runs the click listener; idling then runs anything the listener posted to
        // the main thread.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row a list shows at that position, once the list holds it. */
    private static View item(RecyclerView list, int position) {
        // RecyclerView binds rows lazily, so the test waits for the view holder before reading the
        // row.
        Ui.waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the home shows (its fragment's view). */
    private static View page(FragmentActivity home) {
        // Throws if fl_main holds no fragment at that moment.
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_main).getView();
    }

    /**
     * Sophie declines the request; Marco's work area now reaches Geneva; from the agenda's past list "Other hairdresser"
     * lists who serves Claire's home: Sophie and Marco.
     */
    private static RecyclerView otherHairdressers(FragmentActivity home, String id) throws Exception {
        StandIn.callAs(SOPHIE, "declineappointment", "appointmentid", id);
        // MARCO's address and radius are changed through register5 so that his work area also
        // covers the customer's home.
        StandIn.callAs(MARCO, "register5", "address", "Place Saint-François 1, 1003 Lausanne",
                "latitude", "46.5197", "longitude", "6.6323", "radius", "60");
        Ui.click(home, R.id.rl_agenda);
        // The past tab is tapped only after the upcoming list has its adapter; a tap made earlier
        // would be undone when the list hides the past list.
        Ui.waitUntil("the agenda's upcoming list", () -> page(home).findViewById(R.id.rv_ap_future) != null
                && ((RecyclerView) page(home).findViewById(R.id.rv_ap_future)).getAdapter() != null); // it hides the past list when it comes
        tap(page(home).findViewById(R.id.tv_past));
        View declined = item(page(home).findViewById(R.id.rv_ap_past), 0);
        tap(declined);
        tap(declined.findViewById(R.id.btn_select_hd));
        RecyclerView hairdressers = home.findViewById(R.id.rv_hairdresser);
        // Exactly two rows are expected: SOPHIE and MARCO.
        Ui.waitUntil("Sophie and Marco", () -> hairdressers.getAdapter() != null && hairdressers.getAdapter().getItemCount() == 2);
        return hairdressers;
    }

    /** Claire's card (saved earlier) and her request for these services with Sophie, two working days on at 10:00. */
    private static String appointmentWithSophie(String services) throws Exception {
        StandIn.callAs(CLAIRE, "addcard", "card_number", AESEncyption.encrypt("4242424242424242"),
                "expire_date", AESEncyption.encrypt("12/30"), "cvv_no", AESEncyption.encrypt("123"));
        // The booking is two days ahead, moved to Monday if that day is a Sunday: on a Friday, two
        // days on is Sunday, so the booking falls on Monday.
        LocalDate day = LocalDate.now().plusDays(2);
        day = day.getDayOfWeek() == DayOfWeek.SUNDAY ? day.plusDays(1) : day;
        return StandIn.callAs(CLAIRE, "createappointment", "hairdresser_id", SOPHIE,
                "bookingdate", day.toString(), "bookingtime", "10:00", "hairservice", services).getString("appointment_id");
    }

    /** The request above, accepted by Sophie, with the stand-in's clock moved to its day at 11:30 (it has taken place). */
    private static String appointmentSophieAccepted() throws Exception {
        String id = appointmentWithSophie("101");
        StandIn.callAs(SOPHIE, "acceptappointment", "appointmentid", id);
        StandIn.post("clock", "now", appointment(id).getString("bookingdate") + " 11:30");
        return id;
    }

    private static JSONObject appointment(String id) throws Exception {
        return StandIn.state().getJSONObject("appointments").getJSONObject(id);
    }

    private static String serviceIds(JSONObject appointment) throws Exception {
        // Service ids in item order, joined with commas: items 101 then 401 give "101,401".
        List<String> ids = new ArrayList<>();
        JSONArray items = appointment.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            ids.add(items.getJSONObject(i).getString("service_id"));
        }
        return String.join(",", ids);
    }

    /** The phone's geocoder, which Robolectric lacks: addresses found through the Places stand-in's list. */
    @Implements(Geocoder.class)
    public static class GeocoderStandIn {
        /**
         * Each prediction for the name is fetched for its coordinates only, so each Address
         * carries latitude and longitude and nothing else.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Context app = RuntimeEnvironment.getApplication();
            // Places is initialized on first use so that createClient can be called.
            if (!Places.isInitialized()) {
                Places.initialize(app, "");
            }
            PlacesClient places = Places.createClient(app);
            List<Address> found = new ArrayList<>();
            for (AutocompletePrediction p : places.findAutocompletePredictions(
                    FindAutocompletePredictionsRequest.builder().setQuery(name).build()).getResult().getAutocompletePredictions()) {
                Place place = places.fetchPlace(FetchPlaceRequest.builder(p.getPlaceId(), Arrays.asList(Place.Field.LAT_LNG))
                        .build()).getResult().getPlace();
                Address address = new Address(Locale.getDefault());
                address.setLatitude(place.getLatLng().latitude);
                address.setLongitude(place.getLatLng().longitude);
                found.add(address);
            }
            // At most max addresses are returned: with 3 found and max 1, only the first comes
            // back; with none found, the list is empty.
            return found.subList(0, Math.min(max, found.size()));
        }
    }
}
