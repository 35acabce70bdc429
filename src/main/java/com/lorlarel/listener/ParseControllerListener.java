package com.lorlarel.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback of a POST made through PostRequestParsing.
 * onSuccess gets the whole response (status "1"), the server message and the call's tag.
 */
public interface ParseControllerListener {

    void onSuccess(JSONObject response, String message, String tag) throws JSONException;

    void onFail(String message, String tag);
}
