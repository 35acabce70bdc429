package com.lorlarel.support;

import com.lorlarel.helper.AESEncyption;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The backend, Stripe and Twilio stand-in (stubs/backend.py) as the tests see it: started once per JVM when it
 * is not already up, and its test hooks (/_stub/...), which the app itself never calls.
 */
public final class StandIn {

    private static final String BASE = "http://127.0.0.1/_stub/";
    private static Process process;

    private StandIn() {
    }

    public static synchronized void ensureUp() throws Exception {
        if (isUp()) {
            return;
        }
        File log = new File("target/stand-in.log");
        log.getParentFile().mkdirs();
        process = new ProcessBuilder("python3", "stubs/backend.py")
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        for (int i = 0; i < 100 && !isUp(); i++) {
            Thread.sleep(100);
        }
        if (!isUp()) {
            throw new IllegalStateException("the stand-in did not start: see target/stand-in.log");
        }
    }

    private static boolean isUp() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "state").openConnection();
            c.setConnectTimeout(500);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    public static void reset() throws Exception {
        post("reset");
    }

    public static JSONObject state() throws Exception {
        return new JSONObject(request("GET", BASE + "state", null));
    }

    /** The rows of a table (for waits, which take no checked exception). */
    public static int count(String table) {
        try {
            return state().getJSONObject(table).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The types of a user's notifications, oldest first. */
    public static List<String> notificationTypes(String userId) {
        try {
            JSONObject all = state().getJSONObject("notifications");
            List<String> ids = new ArrayList<>();
            all.keys().forEachRemaining(ids::add);
            ids.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
            List<String> types = new ArrayList<>();
            for (String id : ids) {
                if (all.getJSONObject(id).getString("userid").equals(userId)) {
                    types.add(all.getJSONObject(id).getString("type"));
                }
            }
            return types;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The one row of a table (among those with that value under that key, when they are given). */
    public static JSONObject only(String table, String... keyValue) throws Exception {
        JSONObject rows = state().getJSONObject(table);
        JSONObject found = null;
        for (Iterator<String> ids = rows.keys(); ids.hasNext(); ) {
            JSONObject row = rows.getJSONObject(ids.next());
            if (keyValue.length == 0 || keyValue[1].equals(row.optString(keyValue[0]))) {
                if (found != null) {
                    throw new AssertionError("more than one row of " + table + " " + Arrays.toString(keyValue));
                }
                found = row;
            }
        }
        if (found == null) {
            throw new AssertionError("no row of " + table + " " + Arrays.toString(keyValue));
        }
        return found;
    }

    /**
     * Claire's card (once) and her request to that hairdresser for a cut (service 401) on that day (yyyy-MM-dd) at
     * that time, as the customer app posts them: a step of another job. Returns the appointment id.
     */
    public static String book(String hairdresserId, String day, String time) throws Exception {
        if (state().getJSONObject("users").getJSONObject("3").getString("default_card").isEmpty()) {
            callAs("3", "addcard", "card_number", AESEncyption.encrypt("4242424242424242"),
                    "expire_date", AESEncyption.encrypt("12/30"), "cvv_no", AESEncyption.encrypt("123"));
        }
        return callAs("3", "createappointment", "hairdresser_id", hairdresserId, "hairservice", "401",
                "bookingdate", day, "bookingtime", time).getString("appointment_id");
    }

    /** The last verification code the Twilio stand-in "sent" to that number. */
    public static String smsCode(String to) throws Exception {
        return new JSONObject(request("GET", BASE + "sms?to=" + URLEncoder.encode(to, "UTF-8"), null)).getString("code");
    }

    /** POST to a test hook, e.g. post("stripe/paid", "paid", "1"). */
    public static String post(String hook, String... keyValues) throws Exception {
        return request("POST", BASE + hook, form(keyValues));
    }

    /**
     * One of the apps' own backend calls (POST API/name), which must succeed, made by a test as the app of that user
     * makes it, with the user's session (userid, token, user_type, language): a step of another job, done before the
     * one the test drives.
     */
    public static JSONObject callAs(String userId, String name, String... keyValues) throws Exception {
        JSONObject user = state().getJSONObject("users").getJSONObject(userId);
        String session = form("userid", userId, "token", user.getString("token"), "user_type", user.getString("user_type"),
                "language", "en");
        return succeeded(name, new JSONObject(request("POST", "https://127.0.0.1/API/" + name, session + "&" + form(keyValues))));
    }

    /** A backend call made without a session (e.g. API/register), which must succeed. */
    public static JSONObject call(String name, String... keyValues) throws Exception {
        return succeeded(name, new JSONObject(request("POST", "https://127.0.0.1/API/" + name, form(keyValues))));
    }

    private static JSONObject succeeded(String name, JSONObject answer) {
        if (!"1".equals(answer.optString("status"))) {
            throw new AssertionError(name + ": " + answer);
        }
        return answer;
    }

    private static String form(String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return body.toString();
    }

    private static String request(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
