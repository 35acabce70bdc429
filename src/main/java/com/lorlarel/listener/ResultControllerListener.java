package com.lorlarel.listener;

/**
 * File Name : ResultControllerListener
 * <p>
 * Description : Result of a controller, with the server message.
 */
public interface ResultControllerListener {

    /**
     * Both outcomes carry only the message text, with no response data.
     */
    void onSuccess(String message);

    void onFail(String message);
}
