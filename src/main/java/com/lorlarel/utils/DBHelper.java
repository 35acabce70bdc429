/*
 * Stores one registered user's profile in a single-table SQLite database on the device, reached
 * through one shared instance from getInstance. The table has fifteen TEXT columns and no key.
 * addRegisterData inserts a row, getRegisterData reads back the first row the query returns,
 * updateRegisterData writes the non-empty fields of rows whose user_id matches, and deleteUser
 * clears the table. Each of these opens the writable database through the shared static instance
 * and closes it before returning, so getInstance must run before any of them.
 */
package com.lorlarel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorlarel.bean.RegisterBean;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Set lazily by getInstance; opendb reads this field rather than this, so it must be non-null
     * before any data method runs.
     */
    static DBHelper dbHelper;
    private static final String ID = "id";
    private static final String REGISTER_TABLE = "register_table";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";
    private static final String MOBILE_NUMBER = "mobile_number";
    private static final String GENDER = "gender";
    private static final String PROFILE_IMAGE = "profile_image";
    private static final String OTP_CODE = "otp_code";
    private static final String TOKEN = "token";
    private static final String LANGUAGE = "language";
    private static final String USER_TYPE = "user_type";
    private static final String DETAIL_ADDRESS = "address";
    private static final String IS_LOGGED_IN = "is_logged_in";

    static final String DB_NAME = "myriam.db";
    /**
     * Raising DB_VERSION makes onUpgrade drop and recreate the table, discarding any stored
     * profile.
     */
    static final int DB_VERSION = 1;

    /**
     * Opened by opendb and closed by closedb within each data method; it is not kept open between
     * calls.
     */
    SQLiteDatabase database;

    /**
     * Reads and writes go by column name, so column order matters only here; with no primary key
     * or unique column, repeated inserts add duplicate rows.
     */
    String CREATE_REGISTER_TABLE = "CREATE TABLE " + REGISTER_TABLE + "(" +
            USER_ID + " TEXT," + ID + " TEXT," + USER_NAME + " TEXT," +
            FIRST_NAME + " TEXT," + LAST_NAME + " TEXT," + EMAIL + " TEXT," +
            MOBILE_NUMBER + " TEXT," + GENDER + " TEXT," + PROFILE_IMAGE + " TEXT," +
            OTP_CODE + " TEXT," + TOKEN + " TEXT," + LANGUAGE + " TEXT," +
            USER_TYPE + " TEXT," + DETAIL_ADDRESS + " TEXT," + IS_LOGGED_IN + " TEXT" + ")";

    /**
     * Callers normally go through getInstance, which passes DB_NAME, no cursor factory and
     * DB_VERSION.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs once, when the database file is first created.
        sqLiteDatabase.execSQL(CREATE_REGISTER_TABLE);
        Log.e("create login table", CREATE_REGISTER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Called on a version increase: all stored rows are lost and an empty table is rebuilt.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + REGISTER_TABLE);
        onCreate(sqLiteDatabase);
    }

    //add registered data to table
    public void addRegisterData(RegisterBean registerBean) {
        opendb();
        ContentValues contentValues = new ContentValues();
        // Every column is written, null values included; the bean's phone_number goes into the
        // mobile_number column.
        contentValues.put(ID, registerBean.id);
        contentValues.put(USER_ID, registerBean.user_id);
        contentValues.put(USER_NAME, registerBean.user_name);
        contentValues.put(FIRST_NAME, registerBean.first_name);
        contentValues.put(LAST_NAME, registerBean.last_name);
        contentValues.put(EMAIL, registerBean.email);
        contentValues.put(MOBILE_NUMBER, registerBean.phone_number);
        contentValues.put(GENDER, registerBean.gender);
        contentValues.put(PROFILE_IMAGE, registerBean.profile_image);
        contentValues.put(OTP_CODE, registerBean.otp_code);
        contentValues.put(TOKEN, registerBean.token);
        contentValues.put(LANGUAGE, registerBean.language);
        contentValues.put(USER_TYPE, registerBean.user_type);
        contentValues.put(DETAIL_ADDRESS, registerBean.address);
        contentValues.put(IS_LOGGED_IN, registerBean.isloggedin);
        Log.e("add data", "inserted" + contentValues);
        // Appends a new row even if one for this user exists; getRegisterData still returns only
        // the first row.
        database.insert(REGISTER_TABLE, null, contentValues);
        closedb();
    }

    //get register data from table
    public RegisterBean getRegisterData() {
        opendb();
        // Returned even when the table is empty, in which case this code sets none of its fields.
        RegisterBean registerBean = new RegisterBean();
        // No selection and no ordering, so when several rows exist this code does not decide which
        // one comes first.
        Cursor cursor = database.query(REGISTER_TABLE, null, null, null, null, null, null);
        cursor.moveToFirst();
        // moveToFirst on an empty cursor leaves it after the last row, so this is true only when
        // at least one row exists.
        if (!cursor.isAfterLast()) {
            registerBean.user_id = cursor.getString(cursor.getColumnIndex(USER_ID));
            registerBean.id = cursor.getString(cursor.getColumnIndex(ID));
            registerBean.user_name = cursor.getString(cursor.getColumnIndex(USER_NAME));
            registerBean.first_name = cursor.getString(cursor.getColumnIndex(FIRST_NAME));
            registerBean.last_name = cursor.getString(cursor.getColumnIndex(LAST_NAME));
            registerBean.email = cursor.getString(cursor.getColumnIndex(EMAIL));
            registerBean.phone_number = cursor.getString(cursor.getColumnIndex(MOBILE_NUMBER));
            registerBean.gender = cursor.getString(cursor.getColumnIndex(GENDER));
            registerBean.profile_image = cursor.getString(cursor.getColumnIndex(PROFILE_IMAGE));
            registerBean.otp_code = cursor.getString(cursor.getColumnIndex(OTP_CODE));
            registerBean.token = cursor.getString(cursor.getColumnIndex(TOKEN));
            registerBean.language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
            registerBean.user_type = cursor.getString(cursor.getColumnIndex(USER_TYPE));
            registerBean.address = cursor.getString(cursor.getColumnIndex(DETAIL_ADDRESS));
            registerBean.isloggedin = cursor.getString(cursor.getColumnIndex(IS_LOGGED_IN));
            cursor.close();
            closedb();
            return registerBean;
        }
        // Empty-table path: the database is closed and the untouched bean is returned.
        closedb();
        Log.e("register id", "" + registerBean.user_id);
        if (cursor != null) {
            cursor.close();
            return registerBean;
        }
        return registerBean;
    }

    //update data in the table
    public void updateRegisterData(RegisterBean registerBean) {
        opendb();
        ContentValues contentValues = new ContentValues();
        // Only non-null, non-empty values are put, so an empty string cannot clear a stored
        // column; each field below follows the same test.
        if (registerBean.user_id != null && registerBean.user_id.length() > 0)
            contentValues.put(USER_ID, registerBean.user_id);
        if (registerBean.id != null && registerBean.id.length() > 0)
            contentValues.put(ID, registerBean.id);
        if (registerBean.user_name != null && registerBean.user_name.length() > 0)
            contentValues.put(USER_NAME, registerBean.user_name);
        if (registerBean.first_name != null && registerBean.first_name.length() > 0)
            contentValues.put(FIRST_NAME, registerBean.first_name);
        if (registerBean.last_name != null && registerBean.last_name.length() > 0)
            contentValues.put(LAST_NAME, registerBean.last_name);
        if (registerBean.email != null && registerBean.email.length() > 0)
            contentValues.put(EMAIL, registerBean.email);
        if (registerBean.phone_number != null && registerBean.phone_number.length() > 0)
            contentValues.put(MOBILE_NUMBER, registerBean.phone_number);
        if (registerBean.gender != null && registerBean.gender.length() > 0)
            contentValues.put(GENDER, registerBean.gender);
        if (registerBean.profile_image != null && registerBean.profile_image.length() > 0)
            contentValues.put(PROFILE_IMAGE, registerBean.profile_image);
        if (registerBean.otp_code != null && registerBean.otp_code.length() > 0)
            contentValues.put(OTP_CODE, registerBean.otp_code);
        if (registerBean.token != null && registerBean.token.length() > 0)
            contentValues.put(TOKEN, registerBean.token);
        if (registerBean.language != null && registerBean.language.length() > 0)
            contentValues.put(LANGUAGE, registerBean.language);
        if (registerBean.user_type != null && registerBean.user_type.length() > 0)
            contentValues.put(USER_TYPE, registerBean.user_type);
        if (registerBean.address != null && registerBean.address.length() > 0)
            contentValues.put(DETAIL_ADDRESS, registerBean.address);
        if (registerBean.isloggedin != null && registerBean.isloggedin.length() > 0)
            contentValues.put(IS_LOGGED_IN, registerBean.isloggedin);
        // Rows are matched by user_id; if the bean's user_id is null, String.valueOf gives the
        // text "null" as the argument. If no field passed the checks, contentValues is empty and
        // SQLiteDatabase.update throws IllegalArgumentException.
        database.update(REGISTER_TABLE, contentValues, USER_ID + "=?", new String[]{String.valueOf(registerBean.user_id)});
        Log.e("Update data", "updated" + contentValues);
        closedb();
    }

    public void deleteUser() {
        opendb();
        // Null where-clause deletes every row but keeps the table.
        database.delete(REGISTER_TABLE, null, null);
        closedb();
    }

    public void opendb() {
        // Uses the static instance, not this; through getInstance the two are the same object.
        database = dbHelper.getWritableDatabase();
    }

    public void closedb() {
        // Null only before the first opendb; closing here means every data method reopens the
        // database.
        if (database != null) {
            database.close();
        }
    }

    /**
     * Creates the instance on the first call and returns it afterwards; the Context passed in
     * later calls is ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        }
        return dbHelper;
    }
}
