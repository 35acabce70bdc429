/*
 * Handles an incoming push broadcast by loading the saved login record, playing the default
 * notification sound, reading the payload extras and posting one tappable notification whose
 * target screen depends on login state and user type. It then fetches the appointment named in the
 * payload from the backend. Depending on the payload's type string, it adds, retitles or deletes a
 * device calendar event through the calendar content provider. The id of a newly added event is
 * posted back to the backend. Failures along the way are printed and otherwise ignored, so a bad
 * payload or a missing calendar permission just skips the affected step.
 */
package com.lorlarel.FCMservice;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Booking.RateServiceActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.HdNotificationListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-message state lives in instance fields rather than locals because the Volley callbacks and
 * the calendar helpers run after onReceive has returned, and they read those same fields.
 */
public class FirebaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Kept to 23 characters, the tag length limit that Log.isLoggable enforces on older Android
     * releases.
     */
    private final String TAG = "FirebaseBroadcastReceiv";

    DBHelper dbHelper;
    RegisterBean registerBean;
    Activity activity;
    /**
     * Set to true only when an Appointment_created payload is handled, and AddEvent reads it to
     * choose the event title; nothing in this class sets it back to false.
     */
    private Boolean createFlag = false;
    private String title;
    private String message;
    /**
     * Parsed from the payload's badge extra and later shown as the notification count; when the
     * extra is missing or not a number it keeps its previous value, 0 on a fresh instance.
     */
    private int badge;
    private String aptid;
    /**
     * Rebuilt by sendMyNotification for every message and wrapped in the notification's
     * PendingIntent, so it decides which screen a tap opens.
     */
    public Intent resultIntent;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Used for both the builder and the channel; changing it makes the system create a separate
     * channel rather than alter the settings of the existing one.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "m00";
    public static final String NOTIFICATION_CHANNEL_NAME = "Myriam";
    String hid;
    /**
     * type holds the payload's title extra and drives both the tap target and the calendar action;
     * unreadcount ends up holding the badge value, not the incremented stored counter.
     */
    private String type,noticount,unreadcount;
    /**
     * appmode is fixed once per message in onReceive; appointTitle is filled by AddEvent just
     * before the event is inserted.
     */
    private String appmode,appointTitle;


    @Override
    public void onReceive(Context context,Intent intent) {
        Log.d(TAG, "onReceive: FCM == CALLED :)");

        // Captured before anything else so the tap-target choice in sendMyNotification sees the
        // app state as it was when the message arrived.
        if (MyriamApplication.getInstance().isInForeground) {
            //foreground mode
            AppConstants.printLog("firebase", "==FOREGROUND===");
            appmode = "foreground";
        } else {
            AppConstants.printLog("firebase", "==BACKGROUND===");
            appmode = "background";
        }

        // The login record is read once per message between opendb and closedb. Its login flag,
        // user type, id, token and language feed the notification target and both backend
        // requests.
        dbHelper = DBHelper.getInstance(context);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog("firebase", "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        //ringtone...................................
        ringTone(context);
        // The ringtone has already played by this point, so even a malformed or empty payload
        // makes a sound.
        Bundle bundle = intent.getExtras();


        // Every extra is logged as received, which is the quickest way to see the real key names
        // the server sends.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Log.d("breceiver", "Extras received at onCreate:  Key: " + key + " Value: " + bundle.get(key));
            }
        }
        try {
            // Keys are remapped here: the description extra becomes the notification title, text
            // becomes the body and title becomes the type. A null bundle makes this first
            // getString throw, and the catch then blanks title and message.
            title = bundle.getString("description");
            message = bundle.getString("text");
            type = bundle.getString("title");
            hid = bundle.getString("id");
            aptid = bundle.getString("appointment_id");
            // A missing or non-numeric badge makes parseInt throw, and the catch blanks title and
            // message even though type, hid and aptid were already read. A payload without badge
            // therefore still gets its calendar handling but shows an empty notification.
            badge = Integer.parseInt(bundle.getString("badge"));
        } catch (Exception e) {
            title = "";
            message = "";
            e.printStackTrace();
        }
        Log.d("checkBadgeCount", "onReceive: " + badge);


        Log.d("breceiver", "Extras received at onCreate:  title: " + title + " body: " + message);
        // Reset to "0" on every message; sendMyNotification writes the same value again in each
        // branch.
        MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
        //for unread count============
        if (MyriamApplication.getInstance().getAPValueByKey("noti_unread_count")!=null)
        {
            // Only a non-null, non-empty stored counter is incremented, e.g. a stored "4" becomes
            // "5"; an empty string is left as it is.
            noticount = MyriamApplication.getInstance().getAPValueByKey("noti_unread_count");

            AppConstants.printLog("breceiver", "=====unread counter====" + noticount);
            if(!noticount.isEmpty())
            {
                int currentNotiCount = Integer.parseInt(noticount);
                currentNotiCount = currentNotiCount + 1;
                unreadcount = String.valueOf(currentNotiCount);
                AppConstants.printLog("breceiver", "===unread count==" + noticount);
                MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", unreadcount);
            }

        }

        // Overwrites the incremented counter, so the count attached to the notification comes from
        // the server's badge, not from the locally stored value.
        unreadcount = String.valueOf(badge);

        // Sent with this action and no extras; any receiver registered for the action only learns
        // that a message arrived.
        String BROADCAST_ACTION = "com.lorlarel";
        Intent broadcastIntent = new Intent(BROADCAST_ACTION);
        context.sendBroadcast(broadcastIntent);

        // The notification is posted before the appointment request is queued, so its tap target
        // never depends on the network reply.
        sendMyNotification(context, title, message,type);

        //get appointment details
        callForGetAppointmentDetails(context,aptid);


    }



//Notification......................................................

    private void sendMyNotification(Context context, String title,String message,String type) {

        try {

                // Only the exact string "true" (any letter case) counts as logged in; any other
                // value sends the tap to MainActivity.
                if ("true".equalsIgnoreCase(registerBean.isloggedin)) {

                    // User type "1" is handled as the explorer side; every other value falls
                    // through to the hairdresser home screen.
                    if (registerBean.user_type.equalsIgnoreCase("1")) {

                        // A missing title extra leaves type null, so this call throws
                        // NullPointerException, the catch at the end swallows it and no
                        // notification is posted.
                        if(type.equalsIgnoreCase("Appointment_completed"))
                        {
                            resultIntent = new Intent(context, RateServiceActivity.class);
                            resultIntent.putExtra("hid",hid);
                            // NEW_TASK is needed because the activity is started from a receiver's
                            // context rather than an activity. CLEAR_TOP drops activities stacked
                            // above an existing instance of the target.
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        else
                            {
                                MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
                                //explorer
                                if (appmode.equalsIgnoreCase("background")) {
                                    resultIntent = new Intent(context, ExplorerHomeActivity.class);
                                    resultIntent.putExtra("setnoti", "true");
                                    resultIntent.putExtra("from", "noti");
                                    resultIntent.putExtra("hid",hid);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    resultIntent = new Intent(context, ExplorerHomeActivity.class);
                                    resultIntent.putExtra("setnoti", "true");
                                    resultIntent.putExtra("from", "noti");
                                    resultIntent.putExtra("hid",hid);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }

                            }

                    } else {


                        MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
                        //hairdresser
                        if (appmode.equalsIgnoreCase("background")) {
                            resultIntent = new Intent(context, HairDreseerHomeActivity.class);
                            resultIntent.putExtra("setnoti", "true");
                            resultIntent.putExtra("from", "noti");
                            resultIntent.putExtra("hid",hid);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            resultIntent = new Intent(context, HairDreseerHomeActivity.class);
                            resultIntent.putExtra("setnoti", "true");
                            resultIntent.putExtra("from", "noti");
                            resultIntent.putExtra("hid",hid);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                    }
                } else {
                    // Logged-out users just get the entry screen, with no extras attached.
                    MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
                    //main
                    resultIntent = new Intent(context, MainActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

            // A fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
            // its extras, so tapping always opens the latest message's target. FLAG_IMMUTABLE is
            // required for pending intents on Android 12 and later.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context,  1234, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE );
            mBuilder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID);
            mBuilder.setSmallIcon(R.drawable.notifi_logo);
            // The title is wrapped in strong tags and parsed as HTML to render bold.
            // setOnlyAlertOnce stops the system from re-alerting when the same notification id is
            // updated; setAutoCancel removes it once tapped.
            mBuilder.setContentTitle(Html.fromHtml(String.format(Locale.getDefault(), "<strong>%s</strong>", title)))
                    .setContentText(message)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setAutoCancel(true);

            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android 8.0. Creating an already existing channel is
            // harmless, but it does not change that channel's importance after the first creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance =   NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,importance);
                notificationChannel.enableLights(true);
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                // Configure the notification channel.
                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mBuilder.setSmallIcon(R.drawable.notifi_logo);

                mNotificationManager.createNotificationChannel(notificationChannel);
            }


            Notification notification = mBuilder.build();
            // Launchers that show counts read this number; a non-numeric unreadcount would throw
            // here, though it always comes from String.valueOf of an int.
            notification.number = Integer.parseInt(unreadcount);

            // The constant id means each new message replaces the previous notification instead of
            // stacking a new one.
            mNotificationManager.notify(1234, notification);

        } catch (NullPointerException e) {
            // Only NullPointerException is caught, which covers a null registerBean, user_type or
            // type; the notification is then skipped entirely.
            e.printStackTrace();

        }
    }


    /**
     * Only configures the shared mBuilder field with an empty title and text and a red accent; it
     * neither builds nor posts a notification.
     */
    private void setcount(String s, Context context) {
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_logo_transprent);
        mBuilder.setContentTitle(Html.fromHtml(String.format(Locale.getDefault(), "<strong>%s</strong>", "")))
                .setContentText("")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(context.getResources().getColor(R.color.red))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true);
    }
//play ringtone

    public void ringTone(Context context) {
        try {
            // Uses the user's default notification sound; if no ringtone can be resolved, r is
            // null and the resulting exception is caught below.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //Call For getAppointmentDetails................................................................................................
    private void callForGetAppointmentDetails(Context context, String aptid) {
        // Query values are concatenated as they are; a null aptid puts the literal text "null"
        // into appointmentid.
        String GET_APPOINTMENT_DETAIL = "https://member.booking-backend.example/API/" + "getappointmentdetails?" +
                "user_type=" + registerBean.user_type +
                "&token=" + registerBean.token +
                "&userid=" + registerBean.user_id +
                "&language=" + registerBean.language +
                "&appointmentid=" + aptid;

        AppConstants.printLog("test", "GET APPOINTMENT DETAILS URL ==>" + GET_APPOINTMENT_DETAIL);
        // Volley delivers the listener callbacks on the main thread after onReceive has finished,
        // so type, hid and registerBean are read from this instance at that later time.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_APPOINTMENT_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // An empty JSON object is skipped; a body that is not valid JSON
                            // throws and lands in the outer catch.
                            if (jsonObject.length() > 0) {
                                Log.e("apt Result-", jsonObject.toString() + "==");
                                try {
                                    // Without a result object nothing happens, so no calendar
                                    // change is made for this message.
                                    if (jsonObject.has("result")) {
                                        JSONObject jsonObjResult = jsonObject.getJSONObject("result");
                                        HdNotificationListBean bean = new HdNotificationListBean();
                                        // Every getString throws if its key is absent, which
                                        // abandons the remaining fields and the calendar step.
                                        // Several keys differ from the field names, e.g.
                                        // grandtotal comes from offer_price and htotal from
                                        // grand_total.
                                        bean.appointmentid = jsonObjResult.getString("appointmentid");
                                        bean.hairdresserid = jsonObjResult.getString("hairdresser_id");
                                        bean.userid = jsonObjResult.getString("userid");
                                        bean.bookingdate = jsonObjResult.getString("bookingdate");
                                        bean.bookingtime = jsonObjResult.getString("bookingtime");
                                        bean.delaytime = jsonObjResult.getString("old_time");
                                        bean.address = jsonObjResult.getString("address");
                                        bean.grandtotal = jsonObjResult.getString("offer_price");
                                        bean.htotal = jsonObjResult.getString("grand_total");
                                        bean.paymentstatus = jsonObjResult.getString("payment_status");
                                        bean.isaccepted = jsonObjResult.getString("is_accepted");
                                        bean.iscancelled = jsonObjResult.getString("is_cancelled");
                                        bean.iscompleted = jsonObjResult.getString("is_complete");
                                        bean.cname = jsonObjResult.getString("customer_name");
                                        bean.cfname = jsonObjResult.getString("customer_fname");
                                        bean.clname = jsonObjResult.getString("customer_lname");
                                        bean.cprofile = jsonObjResult.getString("customer_profilepicture");
                                        bean.admintranid = jsonObjResult.getString("client_token");
                                        bean.hdtranid = jsonObjResult.getString("hairdresser_token");
                                        bean.adminratio = jsonObjResult.getString("admin_rasio");
                                        bean.hdratio = jsonObjResult.getString("hairdresser_rasio");
                                        bean.chargeid = jsonObjResult.getString("charge_id");
                                        // event_id and appointment_end_time are kept in locals,
                                        // not the bean, because only the calendar helpers below
                                        // need them.
                                        String eventId = jsonObjResult.getString("event_id");
                                        String endtime = jsonObjResult.getString("appointment_end_time");
                                        bean.hfname = jsonObjResult.getString("hairdresser_fname");
                                        bean.hlname = jsonObjResult.getString("hairdresser_lname");

                                        String bookingdate = bean.bookingdate;
                                        String starttime = bean.bookingtime;
                                        String uname = bean.hfname + " " + bean.hlname;
                                        Log.e("date-time-", bookingdate + "-" + starttime + "---");

                                        // Each calendar action is matched against the payload type
                                        // string case-insensitively; a type matching none of these
                                        // leaves the calendar untouched.
                                        if (type.equalsIgnoreCase("Appointment_created"))
                                        {
                                            createFlag = true;
                                            AddEvent(context,bookingdate, starttime,endtime,uname);
                                        }

                                        if (type.equalsIgnoreCase("Appointment_accepted"))
                                        {
                                            AddEvent(context,bookingdate, starttime,endtime,uname);
                                        }
                                        // A moved appointment is retitled only when the payload's
                                        // id differs from the logged-in user's id, and only if the
                                        // server returned an event id.
                                        if (type.equalsIgnoreCase("Appointment_moved") && !(hid.equalsIgnoreCase(registerBean.user_id)))
                                        {
                                            if (eventId != null && eventId.length()>0) {
                                                updateEvent(context,eventId);
                                            }
                                        }

                                        // The type strings are compared exactly as spelled here,
                                        // including Appointment_cancled, so they must match what
                                        // the server sends.
                                        if ((type.equalsIgnoreCase("Appointment_cancled") || type.equalsIgnoreCase("Appointment_declined") || type.equalsIgnoreCase("Appointment_completed")))
                                        {
                                            if (eventId != null && eventId.length()>0) {
                                                deleteEvent(context, eventId);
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
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        });

        VolleySingleTon.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Rewrites only the event's title to the app name; its start, end and description are left as
     * they were.
     */
    private void updateEvent(Context context, String eventId) {
        try {
            if (eventId != null && eventId.length()>0)
            {
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.TITLE, context.getString(R.string.app_name));
                Uri updateUri = null;
                // A non-numeric event id throws NumberFormatException, which is caught below along
                // with a SecurityException from a missing calendar permission.
                long eventID = Long.parseLong(eventId);

                updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
                // The update matches at most the one event id in the URI; rows is 0 if that event
                // no longer exists on the device.
                int rows = cr.update(updateUri, values, null, null);
                Log.i("test", "Rows updated: " + rows);
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        catch (SecurityException ex) {
            ex.printStackTrace();
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    private void deleteEvent(Context context, String eventId) {
        try {
            // Parsed before any provider call, so a bad id fails without touching the calendar.
            long eventID = Long.parseLong(eventId);
            ContentResolver cr = context.getContentResolver();

            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
            // Deleting an event that was already removed just reports 0 rows.
            int rows = cr.delete(deleteUri, null, null);
            Log.i("test", "Rows deleted: " + rows);

        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        catch (SecurityException ex) {
            ex.printStackTrace();
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    //===================================set event details================================
    private void AddEvent(Context context, String bookingdate, String starttime, String endtime, String uname) {


        try {
            // The prefix is joined straight to the app name with no space between them.
            if (createFlag) {
                appointTitle ="New Request"+ context.getString(R.string.app_name);
            } else {
                appointTitle = context.getString(R.string.app_name);
            }

            Calendar calStartTime = Calendar.getInstance();
            Calendar calEndTime = Calendar.getInstance();
            // Times are expected as hour and minute separated by colons, e.g. "14:30" gives hour
            // 14 and minute 30; any seconds part after a second colon is ignored.
            String stime[] = starttime.split(":");
            String etime[] = endtime.split(":");
            System.out.println("===time===="+Integer.parseInt(stime[0])+Integer.parseInt(stime[1]));
            // The date is split on dashes into year, month and day; the month is reduced by one
            // because Calendar months start at 0, so "03" becomes 2, which is March.
            String bdate[] = bookingdate.split("-");
            int year, month, date;
            year=Integer.parseInt(bdate[0]);
            month=Integer.parseInt(bdate[1]);
            date=Integer.parseInt(bdate[2]);
            System.out.println("===date===="+year+month+date);
            // set with five arguments leaves seconds and milliseconds from getInstance's current
            // time, so start and end carry those sub-minute leftovers.
            calStartTime.set(year, month-1, date, Integer.parseInt(stime[0]), Integer.parseInt(stime[1]));
            calEndTime.set(year, month-1, date, Integer.parseInt(etime[0]), Integer.parseInt(etime[1]));

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, calStartTime.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, calEndTime.getTimeInMillis());
            values.put(CalendarContract.Events.TITLE, appointTitle);
            values.put(CalendarContract.Events.DESCRIPTION, uname);
            // Picks the first visible calendar the app may write to, falling back to id 1.
            values.put(CalendarContract.Events.CALENDAR_ID, getCalendarId(context));
            // The event is stored in the device's default zone, matching the zone used to build
            // the Calendar start and end values.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // This URI is the same one as CalendarContract.Events.CONTENT_URI. A null result, for
            // example when the insert fails, makes the next line throw a NullPointerException,
            // which is caught below.
            Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);
            long eventID = Long.parseLong(uri.getLastPathSegment());
            AppConstants.printLog("test","============event id========="+String.valueOf(eventID));
            // Only an id other than 0 is reported to the server, so the backend can later retitle
            // or delete this same event.
            if(eventID!=0)
            {
                callForAddEventToServer(context,eventID);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /*add event id into server................*/
    private void callForAddEventToServer(Context context,final long eventID) {

        AppConstants.printLog("test","ADD_EVENT_TO_SERVER URL ==>" + "https://member.booking-backend.example/API/" + "updateeventid");
        // The form fields come from getParams below, which sends the appointment id together with
        // the new event id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://member.booking-backend.example/API/" + "updateeventid",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("test","add event response : "+response);

                        JSONObject jsonObject=null;
                        try {
                            jsonObject = new JSONObject(response);

                            Log.e("add event",""+jsonObject.toString());

                            // Both keys are required; a missing one throws JSONException and only
                            // the stack trace is printed.
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // Success and failure both just log the server's message; no retry or
                            // local state change follows.
                            if (status.equalsIgnoreCase("1")) {
                                AppConstants.printLog("test",""+message);

                            } else {
                                AppConstants.printLog("test",""+message);
                            }

                            Log.e("add event response",""+status);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_type", registerBean.user_type);
                params.put("userid", registerBean.user_id);
                params.put("token", registerBean.token);
                params.put("appointmentid", aptid);
                params.put("event_id",String.valueOf(eventID));
                params.put("language", registerBean.language);

                Log.e("add event param:", "" + params);

                return params;
            }
        };

        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);
    }

    public static long getCalendarId(Context context) {
        // Returned unchanged when the query yields no cursor or no matching row.
        long calendarId = 1;
        // Only visible calendars with at least contributor access qualify, since those are the
        // ones an insert can write to; ascending id order makes the choice stable.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= " + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR,
                null, CalendarContract.Calendars._ID + " ASC");
        if (cursor != null) {
            try {
                // E.g. if calendars 3 and 7 qualify, the first row gives 3.
                if (cursor.moveToFirst()) {
                    calendarId = cursor.getLong(0);
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the row throws.
                cursor.close();
            }
        }
        return calendarId;
    }

    /**
     * Returns true only when both calendar read and write permissions are granted; a denial of
     * either gives false.
     */
    private boolean checkPermission(Context context) {

        int permissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
        int permissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
        return permissionRead == PackageManager.PERMISSION_GRANTED && permissionWrite == PackageManager.PERMISSION_GRANTED;
    }
}
