/*
 * Single-method callback carrying an int parent position and a service name.
 */
package com.lorlarel.listener;

public interface BookingCallback {

    void onBookingCallback(int parentPosition, String serviceName);
}
