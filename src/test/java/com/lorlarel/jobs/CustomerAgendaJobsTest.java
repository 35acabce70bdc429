/*
 * Robolectric tests that drive the customer's agenda through the real screens and then read
 * StandIn's JSON state to check what the app sent. Each test first creates bookings with bookAhead
 * and then changes them through StandIn.callAs, so the app finds them already in place when the
 * customer logs in through Session. The helpers do the shared steps: agenda opens the tab,
 * dialogWith finds a dialog, relayPayment passes the payment result back to the agenda, and
 * chooseDayAndFirstTime taps through the booking calendar. Time is always taken from StandIn's
 * clock, through standInNow, rather than from the JVM. setUp must run first, so that every test
 * starts from a reset state with the calendar and notification permissions granted.
 */
package com.lorlarel.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.R;
import com.lorlarel.activity.Customer.Explore.ScheduleAppoinmentActivity;
import com.lorlarel.activity.Customer.Profile.ActivityFavouriteDetail;
import com.lorlarel.activity.EmailToAdminActivity;
import com.lorlarel.fragment.Customer.CustomerAgendaFragment;
import com.lorlarel.fragment.Customer.CustomerBookingFragment;
import com.lorlarel.fragment.Customer.CustomerNotificationFragment;
import com.lorlarel.support.CalendarStandIn;
import com.lorlarel.support.Session;
import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer's agenda: its lists, cancelling with its fee, moving, booking the same again,
 * reporting a problem, the phone's calendar, the notifications. Appointments are made as the apps make them
 * (the customer's card and request, the hairdresser's answer) by posting their calls to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAgendaJobsTest {

    /**
     * Locale.US keeps the digits and month numbers the same whatever the default locale is; the
     * dates must match StandIn's "bookingdate" strings exactly.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Parses the "now" string that StandIn's clock returns, so the pattern must include the
     * seconds.
     */
    private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Before
    public void setUp() throws Exception {
        // The server is started once (ensureUp), and its data is then reset before every test, so
        // ids and counts begin the same way each time.
        StandIn.ensureUp();
        StandIn.reset();
        // Granting these permissions up front means the app never stops at a permission prompt
        // while it writes to the calendar or posts notifications.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS);
        // Registered in every setUp, so the app's calendar queries and inserts go to the
        // registered provider, which events() reads back later.
        CalendarStandIn.register();
    }

    // ---- see my appointments ----------------------------------------------------------------

    @Test
    public void agendaListsUpcomingAndPastAppointmentsAndOpensTheirServices() throws Exception {
        // Two bookings more than a day ahead; the second is cancelled by user "3", so the upcoming
        // list should end with one row and the past list with one.
        bookAhead(26 * 60);
        String gone = bookAhead(28 * 60);
        StandIn.callAs("3", "cancleappointment", "appointmentid", gone);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        RecyclerView future = agenda(home, R.id.rv_ap_future);
        // Only the still-pending booking is counted; the cancelled one must not appear among the
        // upcoming rows.
        assertEquals(1, future.getChildCount());
        View row = future.getChildAt(0);
        assertTrue(Ui.texts(row).containsAll(List.of("with Marco Rossi ", "Pending confirmation")));
        // A collapsed row shows the hairdresser and the status but not the service, so "Cut" must
        // be missing until the row is tapped.
        assertFalse(Ui.texts(row).contains("Cut"));

        // The tap expands the row in place; the settle gives the layout time to show the service,
        // price and buttons before they are read.
        row.performClick();
        Ui.settle(300);
        assertTrue(Ui.texts(row).containsAll(List.of("Man", "Cut", "45 CHF", "Total: 45 CHF", "Cancel", "Move")));

        Ui.click(home, R.id.tv_past);
        RecyclerView past = home.findViewById(R.id.rv_ap_past);
        // The past list fills only after its tab is shown, so the test waits for its single row
        // instead of reading it straight away.
        Ui.waitUntil("the past list", () -> past.getChildCount() == 1);
        assertTrue(Ui.texts(past.getChildAt(0)).containsAll(List.of("with Marco Rossi ", "Cancelled")));
        // Searching the whole window proves that the upcoming rows are hidden once the past tab is
        // active.
        assertFalse(Ui.texts(home.getWindow().getDecorView()).contains("Pending confirmation"));
    }

    @Test
    public void anEmptyUpcomingListOffersToScheduleAnAppointment() throws Exception {
        // After the reset there are no bookings, so the upcoming list is empty and the schedule
        // button should be visible.
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Ui.waitUntil("the home tab", () -> Ui.current(home) != null);
        Ui.click(home, R.id.rl_agenda);
        Ui.waitUntil("the empty list", () -> home.findViewById(R.id.btn_schedule_appoinment).isShown());
        assertTrue(Ui.texts(home.getWindow().getDecorView()).contains("You have no upcoming appointments"));
        // The empty-list button switches the home to the booking tab rather than starting a new
        // activity.
        Ui.click(home, R.id.btn_schedule_appoinment);
        Ui.settle(300);
        assertTrue(Ui.current(home) instanceof CustomerBookingFragment);
        // Clicking the agenda tab again must bring the agenda fragment back after it was left.
        Ui.click(home, R.id.rl_agenda);
        Ui.waitUntil("the agenda again", () -> Ui.current(home) instanceof CustomerAgendaFragment);
    }

    // ---- cancel an appointment ----------------------------------------------------------------

    @Test
    public void cancelAnAcceptedAppointmentFarAheadWithoutFee() throws Exception {
        // Booked at least 26 hours ahead and accepted, so the cancellation falls outside the fee
        // window and no fee is paid ("0").
        String aid = bookAhead(26 * 60);
        StandIn.callAs("2", "acceptappointment", "appointmentid", aid);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        View row = agenda(home, R.id.rv_ap_future).getChildAt(0);
        row.performClick();
        row.findViewById(R.id.btn_ap_cancel).performClick();

        // dialogWith waits for the dialog that contains a yes button, which skips any loading
        // spinner shown at the same time.
        Dialog ask = dialogWith(R.id.btn_yes);
        assertEquals("Do you really want to cancel this appointment?", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.btn_yes).performClick();

        // The test waits for the empty-list text; it appears only once the cancellation has been
        // answered and the list reloaded.
        Ui.waitUntil("the empty list", () -> Ui.texts(home.getWindow().getDecorView()).contains("You have no upcoming appointments"));
        JSONObject apt = appointment(aid);
        assertEquals("1", apt.getString("is_cancelled"));
        assertEquals("Customer", apt.getString("cancelby"));
        assertEquals("0", apt.getString("cancel_fee_paid"));
        // Cancelling notifies user "2" with the type string exactly as the server spells it.
        assertTrue(StandIn.notificationTypes("2").contains("Appointment_cancled"));
    }

    @Test
    public void nearerAppointmentsChargeTwentyOrFiftyPerCentAndADeclinedCardCancelsNothing() throws Exception {
        // The rounding in bookAhead puts this booking 60 to 90 minutes ahead, so it is under 2
        // hours; the next one, 180 to 210 minutes ahead, is in the 2 to 24 hour band.
        String soon = bookAhead(60);
        String today = bookAhead(3 * 60);
        // Both bookings are accepted, because the fee applies to accepted appointments.
        StandIn.callAs("2", "acceptappointment", "appointmentid", soon);
        StandIn.callAs("2", "acceptappointment", "appointmentid", today);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        // Row 0 is expected to be the sooner booking and row 1 the later one; the checks on each
        // id below depend on that order.
        RecyclerView future = agenda(home, R.id.rv_ap_future);

        // under 2 hours: half of 45 CHF, the card declined (the Stripe stand-in's default): still booked
        cancel(future, 0);
        Dialog ask = dialogWith(R.id.btn_yes);
        assertTrue(((TextView) ask.findViewById(R.id.tv_title)).getText().toString().contains("half of the price"));
        ask.findViewById(R.id.btn_yes).performClick();
        // The fee payment goes through the payment SDK's confirmation screen, whose result has to
        // be passed back by hand.
        relayPayment(home);
        Ui.waitUntil("the refusal", () -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        // A declined card leaves the booking in place: is_cancelled stays "0".
        assertEquals("0", appointment(soon).getString("is_cancelled"));

        // 2 to 24 hours: 20 per cent, paid: 9 CHF charged (2 for the platform), then cancelled
        StandIn.post("stripe/paid", "paid", "1");
        // Row 1 is tapped because the declined attempt left the first booking, and so both rows,
        // in the list.
        cancel(future, 1);
        ask = dialogWith(R.id.btn_yes);
        assertTrue(((TextView) ask.findViewById(R.id.tv_title)).getText().toString().contains("20% of the price"));
        ask.findViewById(R.id.btn_yes).performClick();
        relayPayment(home);
        // optString is used because the lambda cannot throw a checked JSONException.
        Ui.waitUntil("the cancellation", () -> "1".equals(appointment(today).optString("is_cancelled")));
        // The charge is found through the id the app stored on the appointment, which ties that
        // charge to this cancellation.
        JSONObject charge = StandIn.state().getJSONObject("stripe").getJSONObject("charges")
                .getJSONObject(appointment(today).getString("cancel_charge_id"));
        // 20% of 45 CHF is 9 CHF, which is 900 in the currency's smallest unit; the platform's
        // share of 200 is 2 CHF.
        assertEquals(900, charge.getInt("amount"));
        assertEquals(200, charge.getInt("application_fee_amount"));
    }

    // ---- move an appointment ------------------------------------------------------------------

    @Test
    public void moveAnUpcomingAppointmentToAnotherDay() throws Exception {
        // A pending booking, not accepted, shows the move button in its expanded row.
        String aid = bookAhead(26 * 60);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        View row = agenda(home, R.id.rv_ap_future).getChildAt(0);
        row.performClick();
        row.findViewById(R.id.btn_ap_move).performClick();

        // nextStarted takes the intent the move button started, and follow builds that activity so
        // the test can use it.
        Activity schedule = Ui.follow(Ui.nextStarted(home));
        assertEquals(ScheduleAppoinmentActivity.class, schedule.getClass());
        // Three days ahead of StandIn's today, so the new day differs from the booked day, which
        // is only about 26 hours away.
        String day = chooseDayAndFirstTime(schedule, 3);
        // The confirmation dialog from "Confirm" in the schedule screen; its yes button sends the
        // move.
        dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();

        // The schedule screen finishes itself only after the move succeeds, so the wait doubles as
        // the success check.
        Ui.waitUntil("the move", () -> schedule.isFinishing());
        JSONObject apt = appointment(aid);
        assertEquals(day, apt.getString("bookingdate"));
        // The first free slot in the list is "00:00", the time chooseDayAndFirstTime always taps.
        assertEquals("00:00", apt.getString("bookingtime"));
        assertTrue(StandIn.notificationTypes("2").contains("Appointment_moved"));
    }

    @Test
    public void aMoveTheStandInRefusesIsShownAndNothingChanges() throws Exception {
        String aid = bookAhead(26 * 60);
        // The original date is read before anything changes, so it can be compared after the
        // refused move.
        String booked = appointment(aid).getString("bookingdate");
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        View row = agenda(home, R.id.rv_ap_future).getChildAt(0);
        row.performClick();
        row.findViewById(R.id.btn_ap_move).performClick();
        Activity schedule = Ui.follow(Ui.nextStarted(home));
        chooseDayAndFirstTime(schedule, 3);
        // The hairdresser cancels between choosing the time and confirming it, so the server
        // refuses the move when yes is pressed.
        StandIn.callAs("2", "cancleappointment", "appointmentid", aid);
        dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();

        // The refusal comes in an alert whose text sits in the platform's message view.
        Dialog alert = dialogWith(android.R.id.message);
        assertEquals("This appointment can no longer be moved.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // After a refusal the schedule screen stays open and the stored date is unchanged.
        assertFalse(schedule.isFinishing());
        assertEquals(booked, appointment(aid).getString("bookingdate"));
    }

    // ---- book the same appointment again -------------------------------------------------------

    @Test
    public void bookTheSameAppointmentAgainFromThePastList() throws Exception {
        String old = bookAhead(26 * 60);
        // Cancelling the booking puts it in the past list, where the "same again" button is
        // offered.
        StandIn.callAs("3", "cancleappointment", "appointmentid", old);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        // Only the tab is opened here; the upcoming list that comes back is not needed.
        agenda(home, R.id.rv_ap_future);
        Ui.click(home, R.id.tv_past);
        RecyclerView past = home.findViewById(R.id.rv_ap_past);
        Ui.waitUntil("the past list", () -> past.getChildCount() == 1);
        past.getChildAt(0).performClick();
        // The "same again" button is visible only in the expanded row, so the row is tapped first.
        past.getChildAt(0).findViewById(R.id.btn_schedule_same_appoinment).performClick();

        Activity schedule = Ui.follow(Ui.nextStarted(home));
        // Four days ahead, so the day cannot be the old booking's day.
        String day = chooseDayAndFirstTime(schedule, 4);
        dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();

        Ui.waitUntil("the booking", () -> schedule.isFinishing());
        // The new booking is read under id "2"; it must copy the hairdresser and the first
        // service, take the new day and start unaccepted ("0").
        JSONObject again = appointment("2");
        assertEquals("2", again.getString("hairdresser_id"));
        assertEquals("401", again.getJSONArray("items").getJSONObject(0).getString("service_id"));
        assertEquals(day, again.getString("bookingdate"));
        assertEquals("0", again.getString("is_accepted"));
        // The hairdresser, user "2", is notified of the new request.
        assertTrue(StandIn.notificationTypes("2").contains("Appointment_created"));
    }

    @Test
    public void theFavouriteHairdressersPageOffersTheSameBookingToo() throws Exception {
        String old = bookAhead(26 * 60);
        // The favourite's id from the add call is passed as the "favid" extra, with "hid" naming
        // hairdresser "2".
        String fav = StandIn.callAs("3", "addfavorites", "hairdresserid", "2").getString("fav_id");
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Activity detail = Ui.start(ActivityFavouriteDetail.class,
                new Intent(home, ActivityFavouriteDetail.class).putExtra("favid", fav).putExtra("hid", "2"));
        RecyclerView bookings = detail.findViewById(R.id.rv_service);
        // The favourite's page lists the customer's single booking with that hairdresser.
        Ui.waitUntil("the appointments with Marco", () -> bookings.getChildCount() == 1);
        bookings.getChildAt(0).findViewById(R.id.btn_schedule_same_appoinment).performClick();

        // The intent is only inspected, not followed; its extras tell the schedule screen to copy
        // booking old and its service.
        Intent schedule = Ui.nextStarted(detail);
        assertEquals(ScheduleAppoinmentActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("same", schedule.getStringExtra("isfor"));
        assertEquals(old, schedule.getStringExtra("appointmentid"));
        assertEquals("401", schedule.getStringExtra("serviceid"));
    }

    // ---- report a problem with an appointment ----------------------------------------------------

    @Test
    public void reportAProblemWithAnAppointmentUnderWay() throws Exception {
        String aid = bookAhead(26 * 60);
        StandIn.callAs("2", "acceptappointment", "appointmentid", aid);
        // The clock is moved 26h45 ahead. The booking sits between 26h00 and 26h30 ahead, so by
        // then the appointment has already begun.
        Calendar started = standInNow(26 * 60 + 45);
        // The clock is set with minutes only; standInNow later reads the server's answer in its
        // own format.
        StandIn.post("clock", "now", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(started.getTime()));
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        View row = agenda(home, R.id.rv_ap_future).getChildAt(0);
        // The contact button must be visible on the row of an appointment that has begun.
        assertTrue(row.findViewById(R.id.btn_contact).isShown());
        row.findViewById(R.id.btn_contact).performClick();

        Activity report = Ui.follow(Ui.nextStarted(home));
        assertEquals(EmailToAdminActivity.class, report.getClass());
        assertTrue(Ui.texts(report.getWindow().getDecorView()).contains("Report a problem"));
        Ui.click(report, R.id.btn_send);
        // The empty message is refused on the screen itself, and nothing reaches the outbox.
        assertEquals("Please write your message", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandIn.state().getJSONArray("outbox").length());

        Ui.type(report, R.id.et_message, "The hairdresser has not come.");
        Ui.click(report, R.id.btn_send);
        // The report screen finishes once the server has accepted the message.
        Ui.waitUntil("the message sent", () -> report.isFinishing());
        // The first outbox entry holds the report, tied to the appointment's id.
        JSONObject sent = StandIn.state().getJSONArray("outbox").getJSONObject(0);
        assertEquals("report", sent.getString("kind"));
        assertEquals(aid, sent.getString("appointment_id"));
        assertEquals("The hairdresser has not come.", sent.getString("message"));
    }

    // ---- keep the phone's calendar in step -------------------------------------------------------

    @Test
    public void anAcceptedAppointmentGoesIntoTheCalendarAndLeavesItOnceCancelled() throws Exception {
        String aid = bookAhead(26 * 60);
        StandIn.callAs("2", "acceptappointment", "appointmentid", aid);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        agenda(home, R.id.rv_ap_future);
        // The calendar event is written after the list loads, so the test waits for the event id
        // the app stores back on the appointment.
        Ui.waitUntil("the event id stored", () -> !appointment(aid).optString("customer_event_id").isEmpty());
        // try-with-resources closes the cursor, even when an assertion fails inside.
        try (Cursor event = events()) {
            assertTrue(event.moveToFirst());
            // The stored id must be the calendar row's _id, which is how the app finds the event
            // again when the booking is cancelled.
            assertEquals(appointment(aid).getString("customer_event_id"), event.getString(event.getColumnIndex("_id")));
            assertEquals("Marco Rossi", event.getString(event.getColumnIndex(CalendarContract.Events.DESCRIPTION)));
        }

        // Cancelled by the hairdresser, outside the app.
        StandIn.callAs("2", "cancleappointment", "appointmentid", aid);
        Ui.click(home, R.id.tv_past);
        RecyclerView past = home.findViewById(R.id.rv_ap_past);
        // The past list is shown only after the agenda has reloaded, and that reload is what
        // removes the event; the count is checked only after this wait.
        Ui.waitUntil("the past list", () -> past.getChildCount() == 1);
        try (Cursor event = events()) {
            assertEquals(0, event.getCount());
        }
    }

    // ---- read and clean my notifications ----------------------------------------------------------

    @Test
    public void theBellCountsReadsOpensTheAppointmentAndDeletes() throws Exception {
        // Two accepted bookings give user "3" two acceptance notifications, so the bell's badge
        // should read "2".
        String first = bookAhead(26 * 60);
        String second = bookAhead(28 * 60);
        StandIn.callAs("2", "acceptappointment", "appointmentid", first);
        StandIn.callAs("2", "acceptappointment", "appointmentid", second);
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        agenda(home, R.id.rv_ap_future);
        assertTrue(home.findViewById(R.id.rl_noti).isShown());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_noti_count)).getText().toString());

        Ui.click(home, R.id.iv_bell_new);
        RecyclerView notes = notifications(home);
        // The first notification row begins with the hairdresser's name and "accepted".
        assertTrue(Ui.texts(notes.getChildAt(0)).get(0).startsWith("Marco Rossi accepted"));
        // Opening a notification marks it read and switches to the agenda, with the related
        // appointment opened.
        notes.getChildAt(0).findViewById(R.id.main_item).performClick();
        Ui.waitUntil("the agenda", () -> Ui.current(home) instanceof CustomerAgendaFragment);
        // readNote polls StandIn for the notification marked as read, which reveals which of the
        // two bookings it refers to.
        Ui.waitUntil("the notification read", () -> readNote() != null);
        JSONObject read = readNote();
        RecyclerView future = home.findViewById(R.id.rv_ap_future);
        Ui.waitUntil("the appointment opened", () -> future.getChildCount() > 0
                && future.getChildAt(0).findViewById(R.id.rl_ap_info).isShown());
        assertEquals(2, future.getAdapter().getItemCount());
        // The first visible row must be the read notification's booking: position 0 for the
        // earlier booking, position 1 for the later one.
        assertEquals(read.getString("appointment_id").equals(first) ? 0 : 1, future.getChildAdapterPosition(future.getChildAt(0)));

        Ui.click(home, R.id.iv_bell_new);
        RecyclerView again = notifications(home);
        // The edit and select-all steps are first cancelled, then edit mode is entered again to
        // select one row.
        Ui.click(home, R.id.edit_back);
        Ui.click(home, R.id.all_txt);
        Ui.click(home, R.id.cancel_txt);
        Ui.click(home, R.id.edit_back);
        Ui.settle(300);
        again.getChildAt(0).findViewById(R.id.main_item).performClick();
        // After a row has been selected, the edit label reads "Delete", and pressing back removes
        // the selection from the server.
        assertEquals("Delete", ((TextView) home.findViewById(R.id.edit_txt)).getText().toString());
        Ui.click(home, R.id.edit_back);
        // One of the two notifications has been deleted, so one remains.
        Ui.waitUntil("the deletion", () -> StandIn.notificationTypes("3").size() == 1);
    }

    // ---- helpers --------------------------------------------------------------------------------------

    /** Opens the Agenda tab and waits for its upcoming list; answers the list asked for. */
    private static RecyclerView agenda(Activity home, int list) {
        // The tab bar can be clicked only once the home has shown its first fragment.
        Ui.waitUntil("the home tab", () -> Ui.current(home) != null);
        Ui.click(home, R.id.rl_agenda);
        RecyclerView future = home.findViewById(R.id.rv_ap_future);
        // The wait ends on an empty list (no items) or on a filled one (rows laid out), so the
        // helper works in both cases.
        Ui.waitUntil("the upcoming list", () -> future.getAdapter() != null
                && (future.getAdapter().getItemCount() == 0 || future.getChildCount() > 0));
        // The requested list is returned once the upcoming list has loaded; callers that ask for
        // the past list still wait for its rows themselves.
        return home.findViewById(list);
    }

    private static RecyclerView notifications(Activity home) {
        // The test waits for both the notifications fragment and at least one row, since the
        // fragment appears before its data.
        Ui.waitUntil("the notifications", () -> Ui.current(home) instanceof CustomerNotificationFragment
                && ((RecyclerView) home.findViewById(R.id.recycler_data)).getChildCount() > 0);
        Ui.waitForAnswers(); // the unread count the list keeps comes with it
        return home.findViewById(R.id.recycler_data);
    }

    private static void cancel(RecyclerView future, int position) {
        // The row is expanded to reach its cancel button; the confirmation dialog is left for the
        // caller.
        View row = future.getChildAt(position);
        row.performClick();
        row.findViewById(R.id.btn_ap_cancel).performClick();
    }

    /** The Stripe SDK's confirmation ends in its PaymentRelayActivity, whose result goes back to the agenda. */
    private static void relayPayment(Activity home) {
        // A one-element array lets the lambda store the intent it found.
        ShadowActivity.IntentForResult[] relay = new ShadowActivity.IntentForResult[1];
        // Each poll takes an intent off the queue of started activities, so intents other than the
        // relay screen are dropped on the way.
        Ui.waitUntil("the payment relay", () -> (relay[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && relay[0].intent.getComponent().getClassName().endsWith("PaymentRelayActivity"));
        // Running the relay screen produces the result code and data that the payment SDK would
        // return.
        Activity done = Ui.follow(relay[0].intent);
        // receiveResult delivers that result to the home activity's onActivityResult, where the
        // agenda goes on with the cancellation.
        shadowOf(home).receiveResult(relay[0].intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * In ScheduleAppoinmentActivity: taps the day that many days after the stand-in's today, its first free time and
     * "Confirm"; answers the day (yyyy-MM-dd).
     */
    private static String chooseDayAndFirstTime(Activity schedule, int daysAhead) throws Exception {
        // daysAhead is turned into minutes for standInNow; 3 days, for example, is 4320 minutes.
        Calendar day = standInNow(daysAhead * 24 * 60);
        ViewPager pager = schedule.findViewById(R.id.viewpager);
        Ui.waitUntil("the calendar", () -> pager.getAdapter() != null);
        // The target month is compared with the JVM's current month, and at most one page is
        // turned forward.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            Ui.click(schedule, R.id.next_btn);
        }
        // Each calendar page is found by the tag "myview" plus its pager index.
        View page = pager.findViewWithTag("myview" + pager.getCurrentItem());
        // The month grid has six rows of seven cells, with ids from "a1" to "f7" looked up by
        // name.
        for (String row : new String[]{"a", "b", "c", "d", "e", "f"}) {
            for (int i = 1; i <= 7; i++) {
                View cell = page.findViewById(schedule.getResources().getIdentifier(row + i, "id", schedule.getPackageName()));
                // A cell matches when its text equals the day of the month; a target of the 7th,
                // for example, matches the text "7".
                if (((TextView) cell.findViewById(R.id.date_txt)).getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                    cell.findViewById(R.id.top_layout).performClick();
                }
            }
        }
        RecyclerView slots = schedule.findViewById(R.id.rv_slots);
        // Free times load only after a day is tapped, so the test waits for the slot list to be
        // shown and filled.
        Ui.waitUntil("the free times", () -> slots.isShown() && slots.getChildCount() > 0);
        slots.getChildAt(0).performClick();
        Ui.click(schedule, R.id.btn_confirm_appoinment);
        // Returned in the DAY pattern, so it compares directly with the stored "bookingdate".
        return DAY.format(day.getTime());
    }

    /** The showing dialog that has that view (the loading spinner is a dialog too). */
    private static Dialog dialogWith(int id) {
        // A one-element array lets the lambda hand the dialog back.
        Dialog[] found = new Dialog[1];
        Ui.waitUntil("a dialog", () -> {
            // Every shown dialog is checked; if more than one has the view, the last one in the
            // list is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Cursor events() {
        // A null projection, selection and sort return every column of every event.
        return RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, null, null, null);
    }

    private static JSONObject appointment(String aid) {
        try {
            // Throws if the appointment id is missing, which makes a wrong id fail the test.
            return StandIn.state().getJSONObject("appointments").getJSONObject(aid);
        } catch (Exception e) {
            // JSON errors are wrapped in an unchecked error, so this helper can be used inside
            // waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    /** Claire's notification that has been read, or null. */
    private static JSONObject readNote() {
        try {
            JSONObject all = StandIn.state().getJSONObject("notifications");
            // Every stored notification is scanned, since they are keyed by id and not by user.
            for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
                JSONObject n = all.getJSONObject(it.next());
                // The first notification of user "3" with is_read "1" is returned; null means none
                // has been read yet.
                if (n.getString("userid").equals("3") && n.getString("is_read").equals("1")) {
                    return n;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's time (its zone, not the JVM's) that many minutes ahead; it puts back a moved clock. */
    private static Calendar standInNow(int minutesAhead) throws Exception {
        Calendar at = Calendar.getInstance();
        // The time comes from StandIn's clock, so a clock moved by a test is picked up here.
        at.setTime(STAMP.parse(new JSONObject(StandIn.post("clock")).getString("now")));
        at.add(Calendar.MINUTE, minutesAhead);
        return at;
    }

    /** Claire's request to Marco, at the next half hour that many minutes ahead of the stand-in's time. */
    private static String bookAhead(int minutesAhead) throws Exception {
        Calendar at = standInNow(minutesAhead);
        // Rounds up to the next half hour and always moves forward: at minute 10, 20 minutes are
        // added (:30); at :30, 30 are added (next :00); at :00, 30 are added.
        at.add(Calendar.MINUTE, 30 - at.get(Calendar.MINUTE) % 30);
        // The booking is made with hairdresser "2", on the rounded day and time; the appointment
        // id that comes back is what the tests pass around.
        return StandIn.book("2", DAY.format(at.getTime()), new SimpleDateFormat("HH:mm", Locale.US).format(at.getTime()));
    }
}
