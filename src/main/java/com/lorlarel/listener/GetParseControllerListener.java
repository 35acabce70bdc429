package com.lorlarel.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : GetParseControllerListener
 * <p>
 * Description : Callback of a GET made through GetRequestParsing.
 */
public interface GetParseControllerListener {

    /**
     * The tag comes first here, unlike ParseControllerListener.onSuccess.
     */
    void onSuccess(String tag, JSONObject response, String message) throws JSONException;

    void onFail(String message, String tag);
}
