/*
 * Serves content URIs under the calendar authority from an in-memory SQLite database that has an
 * events table and a calendars table holding one visible calendar row. query reads whichever table
 * the URI's first path segment names, while insert, update and delete always act on events. The
 * where helper adds an id condition when the URI ends in a row id.
 */
package com.lorlarel.support;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

/**
 * The phone's calendar (CalendarContract) under Robolectric, which has none: the events table the app writes
 * its appointments to and reads private time from, and one calendar (number {@link #CALENDAR_ID}, as on a phone
 * whose first calendar is gone), kept in an in-memory SQLite database.
 * Register it in a test with {@link #register()}.
 */
public class CalendarStandIn extends ContentProvider {

    public static final long CALENDAR_ID = 3;

    private SQLiteDatabase db;

    public static CalendarStandIn register() {
        return Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each registered provider starts empty apart
        // from the one calendar row.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventLocation TEXT,"
                + " availability INTEGER, guestsCanInviteOthers INTEGER, guestsCanSeeGuests INTEGER,"
                + " allDay INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible INTEGER, calendar_access_level INTEGER)");
        // The row is visible (1), and 700 is CalendarContract's owner access level.
        db.execSQL("INSERT INTO calendars VALUES (" + CALENDAR_ID + ", 1, 700)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI always sits under Events, whatever URI was given, and carries the new
        // row id.
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, db.insert("events", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("events", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("events", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
