/*
 * Handles incoming Firebase Cloud Messaging pushes and can mirror appointment changes into the
 * device calendar. onMessageReceived reads the payload into the fields type, hid, aptid and badge,
 * loads the stored registration into registerBean, resets the "noti_status" preference and sends a
 * "com.lorlarel" broadcast. callForGetAppointmentDetails fetches an appointment with Volley and,
 * depending on type, adds, updates or deletes a calendar event; a newly added event's id is then
 * posted back to the server. Those request paths read registerBean, type, hid and aptid, so
 * onMessageReceived must have filled them first.
 */
package com.lorlarel.FCMservice;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.HdNotificationListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessageService extends FirebaseMessagingService {

    /**
     * Channel id that createNotification gives both the Android O+ channel and the builder, so the
     * two stay linked.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "m00";
    private final String TAG = "MyFirebaseMessageServic";
    /**
     * Wrapped by createNotification in a PendingIntent, so it must be set before that method runs.
     */
    public Intent resultIntent;
    /**
     * message is the text createNotification shows; type and hid come from the push data and
     * choose the calendar action after the appointment lookup.
     */
    public String message, type, hid;
    /**
     * Written by onMessageReceived; aptid is also sent as "appointmentid" when an event id is
     * posted to the server.
     */
    private String unreadcount, appmode, aptid;
    private int badge;
    private String noticount;
    DBHelper dbHelper;
    /**
     * Loaded from the database on each message and reused by the Volley requests for user_type,
     * user_id, token and language.
     */
    RegisterBean registerBean;
    public static final String NOTIFICATION_CHANNEL_NAME = "Myriam";
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * The service is its own Context, so notifications, broadcasts and content resolver calls all
     * run against it.
     */
    private Context context = this;
    Activity activity;

    /**
     * Only logs the refreshed token; nothing here stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String token) {
        Log.e("NEW_TOKEN", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: FCM == CALLED");
        Log.e("firebase", "" + remoteMessage.getData());
        // Records whether the application flag reports a foreground activity; the result is kept
        // in appmode.
        if (MyriamApplication.getInstance().isInForeground) {
            AppConstants.printLog("firebase", "==FOREGROUND===");
            appmode = "foreground";
        } else {
            AppConstants.printLog("firebase", "==BACKGROUND===");
            appmode = "background";
        }
        // Opens the database, reads the registration row and closes it again, so registerBean
        // holds a copy that outlives the connection.
        dbHelper = DBHelper.getInstance(context);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog("firebase", "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        String title = "", body = "";
        Map<String, String> data = null;

        // A push with a notification block takes its title and body from that block; a data-only
        // push takes them from the "description" and "text" data keys instead.
        if(remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            data = remoteMessage.getData();
        } else {
            for (String key : remoteMessage.getData().keySet()) {
                Log.e(TAG, "Key :: " + key + " Value :: " + remoteMessage.getData().get(key));
            }
            title = remoteMessage.getData().get("description");
            body = remoteMessage.getData().get("text");
            data = remoteMessage.getData();
        }

        if(data != null) {
            for (String key : data.keySet()) {
                Log.d("MyFirebaseMessageServi", "Extras received at onCreate:  Key: " + key + " Value: " + data.get(key));
            }
        }

        // Both branches above set data from getData, so it is not null here; "title" in the data
        // becomes type, which is separate from the displayed title.
        type = data.get("title");
        hid = data.get("id");
        aptid = data.get("appointment_id");
        // The "badge" key must be present and hold an integer: Integer.parseInt throws
        // NumberFormatException otherwise, and nothing here catches it.
        badge = Integer.parseInt(data.get("badge"));
        Log.d("checkBadgeCount", "onReceive: " + badge);
        Log.d("MyFirebaseMessageServi", "Extras received at onCreate:  title: " + title + " body: " + body);
        // Every incoming message resets the "noti_status" preference to "0".
        MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
        // noticount is refreshed only when a stored unread count exists, so otherwise it keeps the
        // value from an earlier message.
        if (MyriamApplication.getInstance().getAPValueByKey("noti_unread_count") != null) {
            noticount = MyriamApplication.getInstance().getAPValueByKey("noti_unread_count");
            AppConstants.printLog("MyFirebaseMessageService", "=====unread counter====" + noticount);
            AppConstants.printLog("MyFirebaseMessageService", "===unread count==" + noticount);
        }

        // Keeps the badge as text, so a badge of 3 becomes "3".
        unreadcount = String.valueOf(badge);
        // An implicit broadcast with action "com.lorlarel", which any receiver registered for that
        // action will get.
        Intent intent = new Intent("com.lorlarel");
        context.sendBroadcast(intent);
    }

    /**
     * Builds a notification titled with the app name and showing message, which opens resultIntent
     * when tapped and dismisses itself on tap.
     */
    private void createNotification() {
        // Creates an explicit intent for an Activity in your app
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // This builder has no channel yet; on Android O and later setChannelId below supplies one.
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_push_new);

        mBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setColor(101)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from API 26, and on those versions a notification needs a
        // registered channel before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mBuilder.setSmallIcon(R.drawable.ic_push_new);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Casting the millisecond clock to int keeps its low 32 bits, which may be negative;
        // messages posted at different milliseconds get different ids and appear as separate
        // notifications instead of replacing each other.
        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }

    /**
     * Looks up one appointment and applies its state to the device calendar according to the type
     * field set in onMessageReceived.
     */
    private void callForGetAppointmentDetails(final Context context, final String aptid) {
        String GET_APPOINTMENT_DETAILS_URL = "https://member.salon-booking.example/API/getappointmentdetails?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&appointmentid=" + aptid;
        // Masks the token before logging, so "token=abc&userid=5" is logged as
        // "token=***&userid=5".
        AppConstants.printLog("test", "GET APPOINTMENT DETAILS URL ==>" + GET_APPOINTMENT_DETAILS_URL.replaceFirst("token=[^&]*", "token=***"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_APPOINTMENT_DETAILS_URL,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);

                        // An empty JSON object, or one with no "result" key, leaves the calendar
                        // untouched.
                        if (json.length() > 0) {
                            Log.e("apt Result-", json.toString() + "==");
                            try {
                                if (json.has("result")) {
                                    // getString throws JSONException for any missing key, so a
                                    // single absent field drops the whole appointment and the
                                    // catch below only prints the trace.
                                    JSONObject jsonObject = json.getJSONObject("result");
                                    HdNotificationListBean hdnofiticationListBean = new HdNotificationListBean();
                                    hdnofiticationListBean.appointmentid = jsonObject.getString("appointmentid");
                                    hdnofiticationListBean.hairdresserid = jsonObject.getString("hairdresser_id");
                                    hdnofiticationListBean.userid = jsonObject.getString("userid");
                                    hdnofiticationListBean.bookingdate = jsonObject.getString("bookingdate");
                                    hdnofiticationListBean.bookingtime = jsonObject.getString("bookingtime");
                                    hdnofiticationListBean.delaytime = jsonObject.getString("old_time");
                                    hdnofiticationListBean.address = jsonObject.getString("address");
                                    // The bean names do not follow the JSON keys: grandtotal takes
                                    // offer_price, htotal takes grand_total, delaytime takes
                                    // old_time, admintranid takes client_token and hdtranid takes
                                    // hairdresser_token.
                                    hdnofiticationListBean.grandtotal = jsonObject.getString("offer_price");
                                    hdnofiticationListBean.htotal = jsonObject.getString("grand_total");
                                    hdnofiticationListBean.paymentstatus = jsonObject.getString("payment_status");
                                    hdnofiticationListBean.isaccepted = jsonObject.getString("is_accepted");
                                    hdnofiticationListBean.iscancelled = jsonObject.getString("is_cancelled");
                                    hdnofiticationListBean.iscompleted = jsonObject.getString("is_complete");
                                    hdnofiticationListBean.cname = jsonObject.getString("customer_name");
                                    hdnofiticationListBean.cfname = jsonObject.getString("customer_fname");
                                    hdnofiticationListBean.clname = jsonObject.getString("customer_lname");
                                    hdnofiticationListBean.cprofile = jsonObject.getString("customer_profilepicture");
                                    hdnofiticationListBean.admintranid = jsonObject.getString("client_token");
                                    hdnofiticationListBean.hdtranid = jsonObject.getString("hairdresser_token");
                                    hdnofiticationListBean.adminratio = jsonObject.getString("admin_rasio");
                                    hdnofiticationListBean.hdratio = jsonObject.getString("hairdresser_rasio");
                                    hdnofiticationListBean.chargeid = jsonObject.getString("charge_id");
                                    String eventid = jsonObject.getString("event_id");
                                    String appointment_end_time = jsonObject.getString("appointment_end_time");
                                    hdnofiticationListBean.hfname = jsonObject.getString("hairdresser_fname");
                                    hdnofiticationListBean.hlname = jsonObject.getString("hairdresser_lname");
                                    String date = hdnofiticationListBean.bookingdate, time = hdnofiticationListBean.bookingtime;
                                    // The calendar event description is the hairdresser's first
                                    // and last name joined by a space.
                                    String title = hdnofiticationListBean.hfname + " " + hdnofiticationListBean.hlname;
                                    Log.e("date-time-", date + "-" + time + "---");
                                    // type is compared case-insensitively, so
                                    // "APPOINTMENT_ACCEPTED" also adds an event.
                                    if (type.equalsIgnoreCase("Appointment_accepted")) {
                                        AddEvent(context, date, time, appointment_end_time, title);
                                    }
                                    if (type.equalsIgnoreCase("Appointment_moved")) {
                                        // A moved appointment updates the event only when hid
                                        // differs from the stored user_id.
                                        if (!hid.equalsIgnoreCase(registerBean.user_id)) {

                                            if(eventid != null && eventid.length() > 0) {
                                                updateEvent(context, eventid);
                                            }
                                        }
                                    }
                                    // The cancel string is compared exactly as spelled,
                                    // "Appointment_cancled"; cancelled, declined and completed
                                    // appointments remove the event.
                                    if (type.equalsIgnoreCase("Appointment_cancled") || type.equalsIgnoreCase("Appointment_declined") || type.equalsIgnoreCase("Appointment_completed")) {
                                        if(eventid != null && eventid.length() > 0) {
                                            deleteEvent(context, eventid);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    error.printStackTrace();
                });

        VolleySingleTon.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Plays the default notification sound once; any failure, such as getRingtone returning null,
     * is caught and printed.
     */
    public void ringTone() {
        Log.d(TAG, "ringTone: ==========");
        try {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
                    notification);
            r.play();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes straight to FirebaseMessagingService, so its default handling of the intent is kept.
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    /**
     * Overwrites the title of the calendar row whose id is eventid with the app name; rows reports
     * how many rows changed.
     */
    private void updateEvent(Context context, String eventid) {
        try {
            if(eventid != null && eventid.length() > 0) {
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.TITLE, context.getString(R.string.app_name));

                // A non-numeric eventid makes Long.parseLong throw NumberFormatException, which
                // the catch below handles.
                Uri updateuri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventid));
                int rows = cr.update(updateuri, values, null, null);

                Log.i("test", "Rows updated: " + rows);
            }
        } catch (NullPointerException | NumberFormatException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the calendar row with this id; a missing calendar permission raises
     * SecurityException, which is caught and printed.
     */
    private void deleteEvent(Context context, String eventid) {
        try {
            ContentResolver cr = context.getContentResolver();
            long event_id = Long.parseLong(eventid);
            Uri deleteuri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event_id);
            int rows = cr.delete(deleteuri, null, null);
            Log.i("test", "Rows deleted: " + rows);
        } catch (NullPointerException | IllegalStateException | NumberFormatException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a calendar event for the booking and, when insert gives back an id, reports that id
     * to the server.
     */
    private void AddEvent(Context context, String date, String time, String end_time, String title) {
        try {
            Calendar calendar = Calendar.getInstance();

            // Times are "hour:minute" strings, so "14:30" yields hour 14 and minute 30.
            String[] timeparts = time.split(":");
            String[] endtimeparts = end_time.split(":");
            System.out.println("===time===="+Integer.parseInt(timeparts[0]) + Integer.parseInt(timeparts[1]));

            // The date is read as year-month-day split on "-", and each part must parse as an
            // integer.
            String[] dateparts = date.split("-");
            int syear = Integer.parseInt(dateparts[0]);
            int smonth = Integer.parseInt(dateparts[1]);
            int sday = Integer.parseInt(dateparts[2]);
            System.out.println("===date===="+syear+smonth+sday);

            Calendar startTime = Calendar.getInstance();
            // Calendar months start at zero, so month 3 is passed as 2. Seconds and milliseconds
            // keep the values of the moment getInstance was called.
            startTime.set(syear, smonth - 1, sday, Integer.parseInt(timeparts[0]), Integer.parseInt(timeparts[1]));

            Calendar endTime = Calendar.getInstance();
            // The end time is placed on the same date as the start.
            endTime.set(syear, smonth - 1, sday, Integer.parseInt(endtimeparts[0]), Integer.parseInt(endtimeparts[1]));

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startTime.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
            values.put(CalendarContract.Events.TITLE, context.getString(R.string.app_name));
            values.put(CalendarContract.Events.DESCRIPTION, title);
            values.put(CalendarContract.Events.CALENDAR_ID, FirebaseBroadcastReceiver.getCalendarId(context));
            // Stores the device's default time zone id with the event as its EVENT_TIMEZONE.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            // insert returns the new row's Uri, whose last path segment is the event id; a null
            // Uri makes the next line throw NullPointerException, which is caught below.
            Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);

            long eventID = Long.parseLong(uri.getLastPathSegment());
            AppConstants.printLog("test", "============event id=========" + String.valueOf(eventID));

            // A zero id is not sent to the server.
            if (eventID != 0) {
                callForAddEventToServer(context, eventID);
            }
        } catch (SecurityException | IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the new calendar event id to the server as form fields, together with aptid from
     * onMessageReceived and the stored credentials.
     */
    private void callForAddEventToServer(Context context, final long eventID) {
        String ADD_EVENT_URL = "https://member.salon-booking.example/API/updateeventid";
        AppConstants.printLog("test", "ADD_EVENT_TO_SERVER URL ==>" + ADD_EVENT_URL);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_EVENT_URL,
                response -> {
                    Log.e("test", "add event response : "+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        Log.e("add event",""+jsonObject.toString());
                        String statusstr = jsonObject.getString("status");
                        String messagestr = jsonObject.getString("message");

                        // Both outcomes only log the server message; status "1" and any other
                        // status lead to the same action.
                        if (statusstr.equalsIgnoreCase("1")) {
                            AppConstants.printLog("test", messagestr);
                        } else {
                            AppConstants.printLog("test", messagestr);
                        }
                        Log.e("add event response", "" + statusstr);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_type", registerBean.user_type);
                params.put("userid", registerBean.user_id);
                params.put("token", registerBean.token);
                params.put("appointmentid", aptid);
                params.put("event_id", String.valueOf(eventID));
                params.put("language", registerBean.language);
                // Mask the auth token before logging the parameters
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.put("token", "***");
                Log.e("add event param:",""+loggedParams);
                return params;
            }
        };

        // Queues the request on the shared Volley queue obtained through VolleySingleTon with the
        // activity field.
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);
    }
}
