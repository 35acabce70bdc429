package com.lorlarel.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;
import com.lorlarel.FCMservice.MyFirebaseMessageService;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Booking.RateServiceActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.fragment.Customer.CustomerBookingFragment;
import com.lorlarel.fragment.Customer.CustomerNotificationFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserNotificationFragment;
import com.lorlarel.support.CalendarStandIn;
import com.lorlarel.support.PlayServicesStandIn;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications, the live unread badge, a home screen's start-up chores and analytics.
 * Firebase is the host here: a push is what the stand-in's backend sent (its "pushes"), handed to the app as FCM
 * does, as the c2dm RECEIVE broadcast for the manifest's FirebaseBroadcastReceiver and as a RemoteMessage for
 * MyFirebaseMessageService. The other side of a booking acts through the stand-in with the apps' own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndStartupJobsTest {

    private static final String SOPHIE = "1";
    private static final String CLAIRE = "3";
    /** A 1x1 PNG: the customer's profile picture. */
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureUp();
        StandIn.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushTellsTheCustomerAndItsTapOpensTheNotificationList() throws Exception {
        CalendarStandIn.register();
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Ui.waitUntil("the unread counter", () -> pref("noti_unread_count").equals("0"));
        String id = bookSophie();
        StandIn.callAs(SOPHIE, "acceptappointment", "appointmentid", id);
        Intent push = lastPush();
        shadowOf(app).clearBroadcastIntents();
        deliver(push);

        assertEquals("1", pref("noti_unread_count"));
        assertEquals(1, broadcasts("com.lorlarel").size());
        Notification notification = notification();
        assertEquals("m00", notification.getChannelId());
        assertEquals(push.getStringExtra("description"), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(push.getStringExtra("text"), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Ui.waitUntil("the calendar event to be stored", () -> !field("appointments", id, "customer_event_id").isEmpty());
        String[] event = calendarEvent(field("appointments", id, "customer_event_id"));
        assertEquals(app.getString(R.string.app_name), event[0]);
        assertEquals("Sophie Favre", event[1]);
        assertEquals(String.valueOf(CalendarStandIn.CALENDAR_ID), event[3]);
        assertEquals(field("appointments", id, "bookingdate") + " 10:00",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(event[2]))));

        FragmentActivity opened = (FragmentActivity) Ui.follow(tapTarget());
        assertTrue(opened instanceof ExplorerHomeActivity);
        Ui.waitUntil("the notification list", () -> screen(opened) instanceof CustomerNotificationFragment);
    }

    @Test
    public void completedAppointmentAsksTheCustomerForARatingAndLeavesTheCalendar() throws Exception {
        CalendarStandIn.register();
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Ui.waitUntil("the unread counter", () -> pref("noti_unread_count").equals("0"));
        String id = bookSophie();
        StandIn.callAs(SOPHIE, "acceptappointment", "appointmentid", id);
        deliver(lastPush());
        Ui.waitUntil("the calendar event to be stored", () -> !field("appointments", id, "customer_event_id").isEmpty());
        String eventId = field("appointments", id, "customer_event_id");

        StandIn.callAs(SOPHIE, "completeappointment", "appointmentid", id);
        deliver(lastPush());
        assertEquals(RateServiceActivity.class.getName(), tapTarget().getComponent().getClassName());
        assertEquals(SOPHIE, tapTarget().getStringExtra("hid"));
        Ui.waitUntil("the event to leave the calendar", () -> calendarEvent(eventId) == null);
    }

    @Test
    public void hairdresserPushesOpenTheirNotificationListAndMoveTheCalendarEvent() throws Exception {
        CalendarStandIn.register();
        Session.logIn(Session.HAIRDRESSER, Session.HAIRDRESSER_PASSWORD);
        Ui.waitUntil("the unread counter", () -> pref("noti_unread_count").equals("0"));
        String id = bookSophie();
        deliver(lastPush());
        Ui.waitUntil("the request to be in the calendar", () -> !field("appointments", id, "hairdresser_event_id").isEmpty());
        String eventId = field("appointments", id, "hairdresser_event_id");
        assertEquals("New Request" + app.getString(R.string.app_name), calendarEvent(eventId)[0]);

        StandIn.callAs(CLAIRE, "moveappointment", "appointmentid", id, "bookingdate", field("appointments", id, "bookingdate"), "bookingtime", "11:00");
        deliver(lastPush());
        Ui.waitUntil("the event to be changed", () -> app.getString(R.string.app_name).equals(calendarEvent(eventId)[0]));
        StandIn.callAs(CLAIRE, "cancleappointment", "appointmentid", id);
        deliver(lastPush());
        Ui.waitUntil("the event to leave the calendar", () -> calendarEvent(eventId) == null);

        FragmentActivity opened = (FragmentActivity) Ui.follow(tapTarget());
        assertTrue(opened instanceof HairDreseerHomeActivity);
        Ui.waitUntil("the notification list", () -> screen(opened) instanceof HairdresserNotificationFragment);
    }

    @Test
    public void openScreenShowsTheUnreadCountLiveAndTheLauncherIsGivenIt() throws Exception {
        // the phone's launcher: a badge receiver, which ShortcutBadger looks for
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        String id = bookSophie();
        StandIn.callAs(SOPHIE, "acceptappointment", "appointmentid", id);
        FragmentActivity home = (FragmentActivity) Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Ui.waitUntil("the booking screen", () -> screen(home) instanceof CustomerBookingFragment);
        View bell = screen(home).getView().findViewById(R.id.rl_noti);
        TextView count = screen(home).getView().findViewById(R.id.tv_noti_count);
        assertEquals(View.VISIBLE, bell.getVisibility());
        assertEquals("1", count.getText().toString());
        List<Integer> badges = new ArrayList<>();
        for (Intent badge : broadcasts("android.intent.action.BADGE_COUNT_UPDATE")) {
            badges.add(badge.getIntExtra("badge_count", -1));
        }
        assertTrue(badges.toString(), badges.contains(1));

        StandIn.callAs(SOPHIE, "sendlatemessage", "appointmentid", id, "latetime", "15");
        Intent push = lastPush();
        shadowOf(app).clearBroadcastIntents();
        RemoteMessage.Builder message = new RemoteMessage.Builder("123456789012@fcm.googleapis.com");
        for (String key : push.getExtras().keySet()) {
            message.addData(key, push.getStringExtra(key));
        }
        Robolectric.buildService(MyFirebaseMessageService.class).create().get().onMessageReceived(message.build());
        assertEquals(1, broadcasts("com.lorlarel").size());
        deliver(push);
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, bell.getVisibility());
    }

    @Test
    public void customerHomeStartRunsItsChores() throws Exception {
        uploadPicture(CLAIRE);
        PlayServicesStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        FragmentActivity home = (FragmentActivity) Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        PlayServicesStandIn.answerTokenRequest("fcm-token-of-claire");

        Ui.waitUntil("the Stripe customer to be stored", () -> !field("users", CLAIRE, "stripe_customer_id").isEmpty());
        String customer = field("users", CLAIRE, "stripe_customer_id");
        JSONObject customers = StandIn.state().getJSONObject("stripe").getJSONObject("customers");
        assertEquals(1, customers.length());
        assertEquals(Session.CUSTOMER, customers.getJSONObject(customer).getString("email"));
        assertEquals("Claire Dubois", customers.getJSONObject(customer).getString("description"));
        assertEquals(customer, pref("cus_id"));
        Ui.waitUntil("the unread counter", () -> pref("noti_unread_count").equals("0"));
        assertEquals("1", pref("noti_status"));
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.POST_NOTIFICATIONS}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        Ui.waitUntil("the avatar", () -> ((ImageView) home.findViewById(R.id.civ_profile)).getDrawable() != null);
        Ui.waitUntil("the device to be registered", () -> field("users", CLAIRE, "device").contains("fcm_regid"));
        JSONObject device = new JSONObject(field("users", CLAIRE, "device"));
        assertEquals("fcm-token-of-claire", device.getString("fcm_regid"));
        assertEquals("a1b2c3d4e5f60718", device.getString("device_id"));
    }

    @Test
    public void versionCheckOfARevokedSessionLogsOutAndLaterPushesOpenTheWelcomeScreen() throws Exception {
        Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        String token = field("users", CLAIRE, "token");
        StandIn.post("logout_flag", "email", Session.CUSTOMER, "logout", "true");

        Activity splash = Ui.follow(app.getPackageManager().getLaunchIntentForPackage("com.lorlarel"));
        Activity home = Ui.follow(Ui.nextStarted(splash));
        assertTrue(home instanceof ExplorerHomeActivity);
        Intent next = Ui.nextStarted(home);
        if (next.getComponent() == null) { // the session check's "com.error.activity", when it saw the token the logout changed
            next = Ui.nextStarted(home);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(DBHelper.getInstance(app).getRegisterData().user_id);
        assertTrue(!token.equals(field("users", CLAIRE, "token")));

        String id = bookSophie();
        StandIn.callAs(SOPHIE, "acceptappointment", "appointmentid", id);
        deliver(lastPush());
        assertEquals(MainActivity.class.getName(), tapTarget().getComponent().getClassName());
        // the logout forgot the unread count: the receiver does not make one up
        assertEquals("", pref("noti_unread_count"));
    }

    @Test
    public void analyticsStartWithTheAppsSettingsAndTakeTheSearchEvent() throws Exception {
        FirebaseOptions firebase = FirebaseApp.getInstance().getOptions();
        assertEquals(app.getString(R.string.google_app_id), firebase.getApplicationId());
        assertEquals(app.getString(R.string.project_id), firebase.getProjectId());
        assertEquals(app.getString(R.string.google_api_key), firebase.getApiKey());
        assertNotNull(FirebaseAnalytics.getInstance(app));
        assertNotNull(FirebaseCrashlytics.getInstance());
        assertEquals(app.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());

        // the customer picks a service on the booking screen and searches
        FragmentActivity home = (FragmentActivity) Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        Ui.waitUntil("the booking screen", () -> screen(home) instanceof CustomerBookingFragment);
        RecyclerView persons = screen(home).getView().findViewById(R.id.rv_persons);
        Ui.waitUntil("the person row", () -> persons.getChildCount() > 0);
        persons.getChildAt(0).findViewById(R.id.ll_service).performClick();
        Intent pick = Ui.nextStarted(home);
        Activity services = Ui.follow(pick);
        RecyclerView groups = services.findViewById(R.id.rv_hair_type);
        Ui.waitUntil("the services", () -> groups.getChildCount() > 0);
        groups.getChildAt(0).performClick();
        RecyclerView choices = groups.getChildAt(0).findViewById(R.id.rv_detail);
        Ui.waitUntil("the service choices", () -> choices.getChildCount() > 0);
        choices.getChildAt(0).findViewById(R.id.opt_ll).performClick();
        Ui.click(services, R.id.save_btn);
        shadowOf(home).receiveResult(pick, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
        Ui.click(home, R.id.btn_find_hairdresser);

        // handed to the real Facebook App Events logger (its debug log, which ExplorerHomeActivity switches on)
        String events = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            events += item.msg + "\n";
        }
        assertTrue(events, events.contains("Created app event '{\"_eventName\":\"fb_mobile_search\""));
        assertTrue(events, !events.contains("Invalid app event"));
    }

    // ---------------------------------------------------------------------------------------------------------------

    /** The fragment a home screen shows. */
    private static Fragment screen(FragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    private String pref(String key) {
        return app.getSharedPreferences("Myriam", Context.MODE_PRIVATE).getString(key, "");
    }

    private static String field(String table, String id, String key) {
        try {
            return StandIn.state().getJSONObject(table).getJSONObject(id).optString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String send(String name, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1/API/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The customer's profile picture, sent as the sign-up's picture step (API/register3) sends it. */
    private static void uploadPicture(String userId) throws Exception {
        String boundary = "----myriam";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[] fields = {"userid", userId, "user_type", "1", "token", field("users", userId, "token")};
        for (int i = 0; i < fields.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"profilepicture\"; filename=\"me.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(Base64.decode(PICTURE, Base64.DEFAULT));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(send("register3", "multipart/form-data; boundary=" + boundary, body.toByteArray()).contains("\"status\": \"1\""));
    }

    /** Claire saves a card and books Sophie at 10:00 on a working day; Sophie is pushed the request. */
    private static String bookSophie() throws Exception {
        LocalDate day = LocalDate.now().plusDays(2);
        if (day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return StandIn.book(SOPHIE, day.toString(), "10:00");
    }

    /** The last push the stand-in's backend sent, as FCM delivers it: the c2dm RECEIVE broadcast with its data. */
    private static Intent lastPush() throws Exception {
        JSONArray pushes = StandIn.state().getJSONArray("pushes");
        JSONObject push = pushes.getJSONObject(pushes.length() - 1);
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (String key : new String[]{"description", "text", "title", "id", "appointment_id", "badge"}) {
            intent.putExtra(key, push.getString(key));
        }
        return intent;
    }

    private void deliver(Intent push) {
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
    }

    /** The screen the posted notification opens when tapped. */
    private Intent tapTarget() {
        return shadowOf(notification().contentIntent).getSavedIntent();
    }

    /** The phone calendar's event: title, description, start (ms), calendar, or null when there is none. */
    private String[] calendarEvent(String eventId) {
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                Long.parseLong(eventId)), new String[]{"title", "description", "dtstart", "calendar_id"}, null, null, null)) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)} : null;
        }
    }
}
