package com.lorlarel.listener;

/**
 * Result of a controller, with the server message.
 */
public interface ResultControllerListener {

    void onSuccess(String message);

    void onFail(String message);
}
