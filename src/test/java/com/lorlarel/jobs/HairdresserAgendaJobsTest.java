/*
 * Drives the hairdresser side of the app end to end under Robolectric. Each test seeds bookings
 * through StandIn calls, logs in through Session and taps views on whatever screen sits on top of
 * the home container. It then checks both the screen texts and StandIn's stored tables and
 * notification lists. Screens fill in asynchronously, so nearly every check after a tap polls
 * through Ui.waitUntil instead of reading the view at once. The clock posted to StandIn decides
 * which bookings count as future, started or past, so the helpers set it before each scenario.
 */
package com.lorlarel.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hairdresser's jobs: agenda, acting on appointments, booking requests, private time from the phone's
 * calendar, the customer library, history, unpaid appointments and notifications. Marco (seeded, works every day
 * around the clock) logs in; Claire's bookings are posted as the customer app posts them, the stand-in's clock put
 * at today's midnight so that today's times are still to come (and moved on when an appointment must have started).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for the lists
public class HairdresserAgendaJobsTest {

    /**
     * Login of the account every test uses; logIn pairs it with its password.
     */
    private static final String MARCO = "marco.rossi@myriam.example";
    /**
     * Computed once when the class loads, in the default time zone and in the yyyy-MM-dd form that
     * bookings and clock posts take. The day part is read from index 8 and parsed as an int, so a
     * leading zero is dropped ("07" becomes "7") to match the strip's labels.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        // reset runs before every test so that appointments, notifications, notes and blocks from
        // an earlier test do not leak into exact counts such as rowCount, blocks() or the
        // notification type lists.
        StandIn.ensureUp();
        StandIn.reset();
    }

    @Test
    public void seeMyDay() throws Exception {
        bookToday(true, "10:00");
        Activity home = logIn();

        View strip = top(home).findViewById(R.id.calenderView);
        // The expected list has exactly one element, so a marked day anywhere else in the month
        // fails the test, not just a missing mark on today.
        assertEquals(Arrays.asList(String.valueOf(Integer.parseInt(TODAY.substring(8)))), markedDays(strip));
        // Tapping the cell loads that day's agenda; each booking shows as a thirty-minute slot, so
        // 10:00 reads "10:00 - 10:30".
        dayCell(strip, TODAY).performClick();
        waitFor(home, "10:00 - 10:30");
        assertTrue(Ui.texts(top(home)).contains("Claire Dubois"));
        assertEquals("1", text(top(home), R.id.tv_no_of_apt));
        assertEquals("45", text(top(home), R.id.tv_total));
    }

    @Test
    public void actOnAnAppointmentFromTheAgenda() throws Exception {
        // Two accepted bookings: ids[0] at 10:00 and ids[1] at 12:00.
        String[] ids = bookToday(true, "10:00", "12:00");
        Activity home = logIn();
        waitFor(home, "10:00 - 10:30");

        // findViewById returns the first match in the tree, which is the earliest row (10:00)
        // here. After the cancellation the same lookup lands on the 12:00 row.
        top(home).findViewById(R.id.appoint_warning_txt).performClick();
        sheetClick(R.id.cancel_appointment_ll);
        sheetClick(R.id.yes_txt_dialog);
        Ui.waitUntil("the agenda without it", () -> Ui.texts(top(home)).contains("12:00 - 12:30")
                && !Ui.texts(top(home)).contains("10:00 - 10:30")); // the 12:00 row was there before the cancellation

        top(home).findViewById(R.id.appoint_warning_txt).performClick();
        sheetClick(R.id.warn_delay_ll);
        // The delay dialog is captured before its minutes sheet opens, because that sheet then
        // becomes the latest dialog. Later calls on `delay` still reach the first dialog.
        Dialog delay = ShadowDialog.getLatestDialog();
        delay.findViewById(R.id.select_delay_min).performClick();
        sheetClick(R.id.min15_ll);
        assertEquals("15 min", text(delay.getWindow().getDecorView(), R.id.delay_time_txt));
        delay.findViewById(R.id.send_txt_dialog).performClick();
        toast("Your customer has been told you will be 15 min late");
        // The late note lands on ids[1] because the cancelled 10:00 row is gone and the first row
        // is now the 12:00 booking.
        assertEquals("15", apt(ids[1]).optString("late_minute"));

        // At 12:30 the 12:00 booking has started. Tapping the day again reloads the agenda, so its
        // row now offers completion instead of the sheet.
        StandIn.post("clock", "now", TODAY + " 12:30");
        dayCell(top(home).findViewById(R.id.calenderView), TODAY).performClick();
        waitFor(home, "Complete the appointment");
        // In this state the same row action completes the booking directly, with no sheet in
        // between.
        top(home).findViewById(R.id.appoint_warning_txt).performClick();
        toast("Appointment completed");
        assertEquals("1", apt(ids[1]).optString("is_complete"));

        top(home).findViewById(R.id.name_txt).performClick();
        waitFor(home, "Customer profile");
        waitFor(home, "Claire Dubois");
        // The cancelled booking records which side cancelled it.
        assertEquals("Hairdresser", apt(ids[0]).optString("cancelby"));
        // The comparison is ordered: two acceptances from the seeding, then the cancellation, the
        // late note and the completion, in the order the steps ran.
        assertEquals(Arrays.asList("Appointment_accepted", "Appointment_accepted", "Appointment_cancled",
                "Appointment_latenote", "Hairdresser_Completed_Appointment"), StandIn.notificationTypes("3"));
    }

    @Test
    public void answerABookingRequest() throws Exception {
        String[] ids = bookToday(false, "10:00", "12:00");
        // The calendar is registered and permissions granted before login, so the app can write
        // the confirmed booking into the phone's calendar that is queried below.
        CalendarStandIn.register();
        grantCalendar();
        Activity home = logIn();
        top(home).findViewById(R.id.iv_bell_new).performClick();
        // rowCount stays at -1 until the list and its adapter exist, so this waits for both the
        // screen and its data.
        Ui.waitUntil("the requests", () -> rowCount(home) == 2);

        row(home, 0).performClick();
        waitFor(home, "Claire Dubois"); // the request's details, which the Confirm button does not wait for
        assertTrue(Ui.texts(top(home)).containsAll(Arrays.asList("Appointment request", "Confirm")));
        top(home).findViewById(R.id.btn_confirm).performClick();
        // Answered requests stay in the list, so the count is still 2 after returning.
        Ui.waitUntil("the list again", () -> rowCount(home) == 2);

        row(home, 1).performClick();
        waitFor(home, "Claire Dubois");
        top(home).findViewById(R.id.btn_decline).performClick();
        sheetClick(R.id.btn_yes);
        Ui.waitUntil("the list again", () -> rowCount(home) == 2);

        // Row 0 is the later booking (ids[1]) because the list shows the newest first. The
        // confirmation therefore lands on 12:00 and the decline on 10:00: is_accepted reads "2"
        // for the declined one and "1" for the confirmed one.
        assertEquals("2", apt(ids[0]).optString("is_accepted"));
        assertEquals("1", apt(ids[1]).optString("is_accepted"));
        Ui.waitUntil("the event's id", () -> !apt(ids[1]).optString("hairdresser_event_id").isEmpty()); // sent after the answer
        try (Cursor events = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI, new String[]{"_id", "title"}, null, null, null)) {
            // Only the first event row is checked; it is expected to carry the confirmed booking's
            // event id and a title prefixed before the customer's name.
            assertTrue(events.moveToFirst());
            assertEquals(apt(ids[1]).optString("hairdresser_event_id"), events.getString(0));
            assertEquals("Myriam Claire Dubois", events.getString(1));
        }
        // Only the confirmed booking remains among the future appointments for id "3"; the
        // declined one is dropped.
        JSONArray agenda = StandIn.callAs("3", "appointmentlist", "list_type", "future").getJSONArray("result");
        assertEquals(1, agenda.length());
        assertEquals("1", agenda.getJSONObject(0).getString("is_accepted"));
        assertEquals(Arrays.asList("Appointment_accepted", "Appointment_declined"), StandIn.notificationTypes("3"));
    }

    @Test
    public void blockMyPrivateTime() throws Exception {
        // A private slot already stored for today; the assertion below expects the table to hold
        // only one entry after the phone's calendar is read.
        StandIn.callAs("2", "createprivateappointment", "bookingdate", TODAY, "bookingstarttime", "08:00", "bookingendtime", "09:00");
        CalendarStandIn.register();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        start.set(Calendar.HOUR_OF_DAY, 14);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        long at = start.getTimeInMillis();
        // A 90-minute event: 14:00 to 15:30 tomorrow, which is the single busy entry expected
        // below.
        event("Dentist", at, at + 90 * 60000L, 0);
        // Events titled like the app's own bookings are expected not to be copied into private
        // time.
        event("Myriam Claire Dubois", at + 3 * 3600000L, at + 4 * 3600000L, 0); // the app's own appointment
        // An all-day event covering the same afternoon; with allDay set to 1 it is also expected
        // to be left out.
        event("Holiday", at, at + 24 * 3600000L, 1);
        grantCalendar();
        logIn();

        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
        // Polls StandIn's table until the sync has run after login.
        Ui.waitUntil("the private time", () -> state("private").toString().contains(tomorrow));
        JSONObject all = state("private");
        assertEquals(1, all.length());
        JSONObject busy = all.getJSONObject(all.keys().next());
        // The busy entry keeps local wall-clock times at seconds precision, so the stray
        // milliseconds in `at` do not show.
        assertEquals(tomorrow + "T14:00:00", busy.getString("start"));
        assertEquals(tomorrow + "T15:30:00", busy.getString("end"));
    }

    @Test
    public void browseSearchAndOpenMyCustomers() throws Exception {
        bookToday(true, "10:00");
        Activity home = logIn();
        Ui.click(home, R.id.rl_main);
        waitFor(home, "Claire");
        View library = top(home);
        // The list shows a section letter ("D", the surname's initial here) and then the first and
        // last names as separate texts.
        assertEquals(Arrays.asList("D", "Claire", "Dubois"), Ui.texts(library.findViewById(R.id.rv_customers)));
        Ui.waitUntil("the counters", () -> "1".equals(text(library, R.id.tv_all)));
        // The counters are all, men, women and children; the one customer counts under all and
        // women.
        assertEquals(Arrays.asList("1", "0", "1", "0"), Arrays.asList(text(library, R.id.tv_all),
                text(library, R.id.tv_men), text(library, R.id.tv_women), text(library, R.id.tv_children)));
        Ui.waitForAnswers(); // the screen asks for its list twice (its start, its empty search field): both come first

        SearchView search = library.findViewById(R.id.sv_customer);
        // Passing true submits the query, which asks for a filtered list rather than only typing.
        search.setQuery("xyz", true);
        // An unmatched query empties the list entirely, including its section letters.
        Ui.waitUntil("no customer", () -> Ui.texts(library.findViewById(R.id.rv_customers)).isEmpty());
        // The search matches a lowercase first name plus a surname prefix across both fields.
        search.setQuery("claire dub", true);
        Ui.waitUntil("the customer", () -> Ui.texts(library.findViewById(R.id.rv_customers)).contains("Claire"));

        ((View) find(library, R.id.tvfname).get(0).getParent()).performClick();
        waitFor(home, "Claire Dubois");
        View profile = top(home);
        assertTrue(Ui.texts(profile).containsAll(Arrays.asList("Claire Dubois", "Avenue de France 23, 1202 Genève")));
        profile.findViewById(R.id.detail_click).performClick();
        waitFor(home, "Apartment");
        profile.findViewById(R.id.hair_click).performClick();
        waitFor(home, "Mid-length");
        profile.findViewById(R.id.notes_click).performClick();
        // The notes pane is built only after its tab is tapped, so the field is polled for until
        // it appears.
        Ui.waitUntil("the notes", () -> profile.findViewById(R.id.et_remark) != null);
        ((TextView) profile.findViewById(R.id.et_remark)).setText("Likes it short");
        profile.findViewById(R.id.btn_save).performClick();
        toast("Note saved");
        // The saved note is read back from StandIn's notes table, not just from the screen.
        assertTrue(state("notes").toString().contains("Likes it short"));

        profile.findViewById(R.id.ll_close).performClick();
        // The same sheet item toggles: it blocks first, then shows "Unblock" and unblocks on the
        // second pass.
        sheetClick(R.id.tv_block);
        toast("Customer blocked");
        // blocks() counts the entries in StandIn's blocks array, so blocking adds one and
        // unblocking removes it again.
        assertEquals(1, blocks());
        profile.findViewById(R.id.ll_close).performClick();
        assertEquals("Unblock", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_block));
        sheetClick(R.id.tv_block);
        toast("Customer unblocked");
        assertEquals(0, blocks());
    }

    @Test
    public void reviewACustomersHistory() throws Exception {
        completed();
        Activity home = logIn();
        Ui.click(home, R.id.rl_main);
        waitFor(home, "Claire");
        top(home).findViewById(R.id.tv_historic).performClick();
        // History rows show the date as "dd MMMM yyyy at HH:mm" in the default locale, built here
        // from today's date to match.
        String when = new SimpleDateFormat("dd MMMM yyyy").format(new Date()) + " at 10:00";
        waitFor(home, when);
        top(home).findViewById(R.id.llname).performClick();
        waitFor(home, "Claire Dubois");
        assertTrue(Ui.texts(top(home)).containsAll(Arrays.asList("Customer profile", "Completed")));
    }

    @Test
    public void chaseUnpaidAppointments() throws Exception {
        completed();
        Activity home = logIn();
        Ui.click(home, R.id.rl_main);
        waitFor(home, "Claire");
        top(home).findViewById(R.id.tv_notpaid).performClick();
        RecyclerView rows = top(home).findViewById(R.id.rv_notpaid_customers);
        Ui.waitUntil("the unpaid appointments", () -> rows.getChildCount() == 1);
        // The reminder button stays hidden until an unpaid row is selected.
        assertEquals(View.GONE, top(home).findViewById(R.id.btn_pay_reminder).getVisibility());

        rows.getChildAt(0).performClick();
        top(home).findViewById(R.id.btn_pay_reminder).performClick();
        // The button hides again once the reminder has gone out.
        Ui.waitUntil("the reminder", () -> top(home).findViewById(R.id.btn_pay_reminder).getVisibility() == View.GONE);
        // The reminder is sent under the completion type, so that type appears twice: once from
        // completed() and once from the reminder.
        assertEquals(Arrays.asList("Appointment_accepted", "Hairdresser_Completed_Appointment",
                "Hairdresser_Completed_Appointment"), StandIn.notificationTypes("3"));

        // The unpaid list is rebuilt after the reminder, so the RecyclerView is looked up again
        // instead of reusing `rows`.
        Ui.waitUntil("the list again", () -> ((RecyclerView) top(home).findViewById(R.id.rv_notpaid_customers)).getChildCount() == 1);
        ((RecyclerView) top(home).findViewById(R.id.rv_notpaid_customers)).getChildAt(0).findViewById(R.id.tvdatetime).performClick();
        waitFor(home, "10:00 - 10:30");
        assertTrue(Ui.texts(top(home)).contains("Agenda"));
    }

    @Test
    public void readAndCleanMyNotifications() throws Exception {
        // Three pending bookings give three unread notifications, keyed "1" to "3" in StandIn's
        // table.
        bookToday(false, "10:00", "12:00", "14:00");
        Activity home = logIn();
        Ui.waitUntil("the unread counter", () -> "3".equals(text(top(home), R.id.tv_noti_count)));
        top(home).findViewById(R.id.iv_bell_new).performClick();
        Ui.waitUntil("the notifications", () -> rowCount(home) == 3);

        row(home, 0).performClick();
        waitFor(home, "Confirm");
        // Row 0 is notification "3" because the newest comes first. Opening it marks it read and
        // the unread counter drops from 3 to 2.
        Ui.waitUntil("read", () -> "1".equals(state("notifications").optJSONObject("3").optString("is_read")));
        // The counter is read from the whole container because the screen on top is now the
        // request detail.
        assertEquals("2", text(home.findViewById(R.id.fl_main), R.id.tv_noti_count));
        top(home).findViewById(R.id.btn_back).performClick();
        Ui.waitUntil("the list", () -> top(home).findViewById(R.id.rv_notification_list) != null);

        // The first tap on edit_back switches the list into selection mode, shown by the "Delete"
        // label; the second tap deletes the selected rows.
        top(home).findViewById(R.id.edit_back).performClick();
        assertEquals("Delete", text(top(home), R.id.edit_txt));
        // Row 1 is notification "2", so deleting it leaves "1" and "3".
        row(home, 1).performClick();
        top(home).findViewById(R.id.edit_back).performClick();
        Ui.waitUntil("the deletion", () -> rowCount(home) == 2);
        assertEquals(Arrays.asList("1", "3"), keys(state("notifications")));
    }

    // ---- the rules and error paths these jobs rest on ----------------------------------------------

    /** The "…" sheet's delay is not sent without its minutes. */
    @Test
    public void aDelayIsNotSentWithoutItsMinutes() throws Exception {
        String id = bookToday(true, "10:00")[0];
        Activity home = logIn();
        waitFor(home, "10:00 - 10:30");
        top(home).findViewById(R.id.appoint_warning_txt).performClick();
        sheetClick(R.id.warn_delay_ll);
        // Sending straight away, without choosing minutes first.
        sheetClick(R.id.send_txt_dialog);
        assertEquals("Please select a time", ShadowToast.getTextOfLatestToast());
        // The pause gives any request that a send might have started time to arrive before the
        // table is checked.
        Ui.settle(500);
        // optString returns "" for an absent key, so this also covers the field never being
        // written.
        assertEquals("", apt(id).optString("late_minute"));
    }

    /** A request's detail offers what its state allows: Cancel once accepted, Complete once started, none when cancelled. */
    @Test
    public void requestDetailOffersTheAnswersItsStateAllows() throws Exception {
        // At 12:15, ids[2] (14:00) is accepted but not started, ids[1] (12:00) is accepted and
        // started, and ids[0] (10:00) was never accepted and is already past. With the newest
        // first, rows 0, 1 and 2 map to ids[2], ids[1] and ids[0].
        String[] ids = bookToday(false, "10:00", "12:00", "14:00");
        StandIn.callAs("2", "acceptappointment", "appointmentid", ids[1]);
        StandIn.callAs("2", "acceptappointment", "appointmentid", ids[2]);
        StandIn.post("clock", "now", TODAY + " 12:15");
        Activity home = logIn();
        top(home).findViewById(R.id.iv_bell_new).performClick();
        Ui.waitUntil("the notifications", () -> rowCount(home) == 3);

        row(home, 0).performClick();
        waitFor(home, "You have accepted this appointment.");
        assertEquals(View.GONE, top(home).findViewById(R.id.ll_appoint).getVisibility());
        assertEquals(View.GONE, top(home).findViewById(R.id.btn_complete).getVisibility());
        top(home).findViewById(R.id.btn_cancel).performClick();
        sheetClick(R.id.btn_yes);
        Ui.waitUntil("the list again", () -> rowCount(home) == 3);
        assertEquals("1", apt(ids[2]).optString("is_cancelled"));

        row(home, 1).performClick();
        waitFor(home, "Claire Dubois"); // the details: Complete is in the layout before they come
        assertEquals(View.VISIBLE, top(home).findViewById(R.id.btn_complete).getVisibility());
        assertEquals(View.GONE, top(home).findViewById(R.id.ll_appoint).getVisibility());
        top(home).findViewById(R.id.btn_complete).performClick();
        Ui.waitUntil("the list again", () -> rowCount(home) == 3);
        assertEquals("1", apt(ids[1]).optString("is_complete"));

        row(home, 2).performClick();
        waitFor(home, "This appointment was cancelled automatically.");
        for (int id : new int[]{R.id.ll_appoint, R.id.btn_cancel, R.id.btn_complete}) {
            assertEquals(View.GONE, top(home).findViewById(id).getVisibility());
        }
    }

    /** The note about a customer is not saved empty. */
    @Test
    public void anEmptyNoteIsRefused() throws Exception {
        bookToday(true, "10:00");
        Activity home = logIn();
        Ui.click(home, R.id.rl_main);
        waitFor(home, "Claire");
        ((View) find(top(home), R.id.tvfname).get(0).getParent()).performClick();
        waitFor(home, "Claire Dubois");
        top(home).findViewById(R.id.notes_click).performClick();
        Ui.waitUntil("the notes", () -> top(home).findViewById(R.id.et_remark) != null);
        ((TextView) top(home).findViewById(R.id.et_remark)).setText("   ");
        top(home).findViewById(R.id.btn_save).performClick();
        assertEquals("Please add a note", ShadowToast.getTextOfLatestToast());
        Ui.settle(500);
        // Nothing reaches the notes table after the pause, so the refusal happens before any
        // request is sent.
        assertEquals(0, state("notes").length());
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** Marco logs in; his home opens on the agenda of today, once its appointments are counted. */
    private static Activity logIn() {
        // The home is usable only after the "Agenda" tab text shows and the appointment count has
        // arrived. tv_no_of_apt stays empty until the day's answer comes.
        Activity home = Session.logIn(MARCO, "marco123");
        waitFor(home, "Agenda");
        Ui.waitUntil("today's appointments", () -> !text(top(home), R.id.tv_no_of_apt).isEmpty());
        return home;
    }

    /**
     * Claire books Marco today at those times, as the customer app posts it (her card first), the stand-in's clock
     * put at midnight; Marco accepts them when asked. Returns the appointment ids.
     */
    private static String[] bookToday(boolean accept, String... times) throws Exception {
        // Midnight makes every time today a future slot, so the bookings are accepted as still to
        // come.
        StandIn.post("clock", "now", TODAY + " 00:00");
        String[] ids = new String[times.length];
        for (int i = 0; i < times.length; i++) {
            // Each call returns the new appointment's id, kept in the order of `times`.
            ids[i] = StandIn.book("2", TODAY, times[i]);
            if (accept) {
                StandIn.callAs("2", "acceptappointment", "appointmentid", ids[i]);
            }
        }
        return ids;
    }

    /** An appointment of today at 10:00 that Marco completed (unpaid), the clock at 10:45. */
    private static String completed() throws Exception {
        // Booked and accepted at midnight, then the clock moves past the 10:00 to 10:30 slot so
        // the completion is allowed.
        String id = bookToday(true, "10:00")[0];
        StandIn.post("clock", "now", TODAY + " 10:45");
        StandIn.callAs("2", "completeappointment", "appointmentid", id);
        return id;
    }

    /** The stand-in's tables (waits poll it). */
    private static JSONObject state(String table) {
        // Turns the checked JSON exception into an AssertionError so this can be called inside the
        // lambdas passed to Ui.waitUntil.
        try {
            return StandIn.state().getJSONObject(table);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject apt(String id) {
        // optJSONObject gives null for an unknown id, so callers fail on their next optString
        // rather than here.
        return state("appointments").optJSONObject(id);
    }

    private static int blocks() {
        try {
            return StandIn.state().getJSONArray("blocks").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        // Sorts the keys numerically, so "10" comes after "9", which a plain string sort would not
        // do.
        keys.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        return keys;
    }

    private static void grantCalendar() {
        // Notification posting is granted along with both calendar permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** An event of the phone's calendar. */
    private static void event(String title, long start, long end, int allDay) {
        ContentValues values = new ContentValues();
        // Every event goes into calendar 1; start and end are epoch milliseconds, and allDay is 0
        // or 1.
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.ALL_DAY, allDay);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /** The screen on top: fragments are added over one another in the home's container. */
    private static View top(Activity home) {
        ViewGroup main = home.findViewById(R.id.fl_main);
        // The last child is the most recently added fragment's view; an empty container gives
        // index -1 and getChildAt returns null.
        return main.getChildAt(main.getChildCount() - 1);
    }

    private static void waitFor(Activity home, String text) {
        Ui.waitUntil(text, () -> Ui.texts(top(home)).contains(text));
    }

    private static void toast(String text) {
        Ui.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View root, int id) {
        // The cast assumes the id exists under root and is a TextView; a missing id fails here
        // with a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view of the dialog or sheet on top. */
    private static void sheetClick(int id) {
        // The pauses let the dialog appear before the tap and let the tap's effects start before
        // the caller goes on.
        Ui.settle(100);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Ui.settle(100);
    }

    private static RecyclerView notificationList(Activity home) {
        return top(home).findViewById(R.id.rv_notification_list);
    }

    private static int rowCount(Activity home) {
        RecyclerView list = notificationList(home);
        // Returns -1 while the list or its adapter is not built yet, so waits for 0 rows and for
        // no list stay distinct.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * The tap area of a row of the notification list, once the unread count the list asks for with it has come (a
     * tap on an unread row before it opens nothing).
     */
    private static View row(Activity home, int position) {
        // Waiting for all pending answers first makes sure the unread count has arrived; without
        // it a tap on an unread row opens nothing.
        Ui.waitForAnswers();
        return notificationList(home).getChildAt(position).findViewById(R.id.main_item);
    }

    /** The tap area of that day (yyyy-MM-dd) in the month strip's page of its month. */
    private static View dayCell(View strip, String date) throws Exception {
        // Month titles use "MMMM yyyy" in the default locale, so the date is reformatted the same
        // way to pick the right page.
        String month = new SimpleDateFormat("MMMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        String day = String.valueOf(Integer.parseInt(date.substring(8)));
        for (View cell : monthCells(strip, month)) {
            if (text(cell, R.id.date_txt).equals(day)) {
                // top_layout is the part of the cell that takes the tap; the cell itself is found
                // through its date label.
                return cell.findViewById(R.id.top_layout);
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    /** The days of the current month that the strip marks as booked. */
    private static List<String> markedDays(View strip) {
        List<String> days = new ArrayList<>();
        // Only the page for the current month is scanned, so marks in other months are not
        // reported.
        for (View cell : monthCells(strip, new SimpleDateFormat("MMMM yyyy").format(new Date()))) {
            if (cell.findViewById(R.id.indicator_img).getVisibility() == View.VISIBLE) {
                days.add(text(cell, R.id.date_txt));
            }
        }
        return days;
    }

    private static List<View> monthCells(View strip, String month) {
        for (View title : find(strip, R.id.month_title)) {
            // Only a page whose title exactly matches is used; if no page is rendered the test
            // fails with the month in the message.
            if (((TextView) title).getText().toString().equals(month)) {
                List<View> cells = new ArrayList<>();
                for (View day : find((View) title.getParent(), R.id.date_txt)) {
                    // Each date label's grandparent is treated as the cell, which holds the
                    // indicator and the tap area as well.
                    cells.add((View) day.getParent().getParent());
                }
                return cells;
            }
        }
        throw new AssertionError("no page for " + month);
    }

    private static List<View> find(View root, int id) {
        // Depth-first and in child order, with root included when it matches, so list order
        // follows screen order.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
