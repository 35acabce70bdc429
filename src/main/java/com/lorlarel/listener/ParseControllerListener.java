package com.lorlarel.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : ParseControllerListener
 * <p>
 * Description : Callback of a POST made through PostRequestParsing.
 */
public interface ParseControllerListener {

    /**
     * The tag comes last here, unlike GetParseControllerListener.onSuccess.
     */
    void onSuccess(JSONObject response, String message, String tag) throws JSONException;

    void onFail(String message, String tag);
}
