package com.lorlarel.listener;

/**
 * File Name : AgendaCalenderPageChangeListener
 * <p>
 * Description : Day taps and page changes of AgendaCalenderView.
 */
public interface AgendaCalenderPageChangeListener {

    /**
     * Day, month and year of the tapped day, as text.
     */
    void callback(String day, String month, String year);

    /**
     * Sent when the page changes, with the page position as text.
     */
    void callback1(String position, String monthName, String year);
}
