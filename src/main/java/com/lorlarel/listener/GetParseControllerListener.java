package com.lorlarel.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback of a GET made through GetRequestParsing.
 * onSuccess gets the call's tag, the whole response (status "1") and the server message.
 */
public interface GetParseControllerListener {

    void onSuccess(String tag, JSONObject response, String message) throws JSONException;

    void onFail(String message, String tag);
}
