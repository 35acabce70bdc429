/*
 * Reads the last known device position once, in the constructor, from the GPS provider and then
 * the network provider. No updates are requested, so the latitude and longitude stay as first
 * read. showSettingsAlert lets the caller send the user to the location settings when no provider
 * is on.
 */
package com.lorlarel.resuable;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.lorlarel.R;

/**
 * File Name : GPSTracker
 * <p>
 * Description : This is used to get the last known position from the GPS or network provider.
 */
public class GPSTracker {

    private final Context mContext;
    /**
     * True once any checked provider is enabled, even if that provider has no fix.
     */
    private boolean isGPSTrackingEnabled;
    /**
     * Stays 0.0, as does longitude, when no enabled provider has a last fix, so 0,0 can come back
     * even while tracking is enabled.
     */
    private double latitude;
    private double longitude;

    /**
     * The caller must hold location permission; without it getLastKnownLocation throws
     * SecurityException.
     */
    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                isGPSTrackingEnabled = true;
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // GPS is asked first; the network provider is read only when GPS is off or has
                    // no fix.
                    break;
                }
            }
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn the location on, through the location settings.
     */
    public void showSettingsAlert() {
        // mContext must be an Activity, both for the dialog to show and for startActivity to run
        // without a new-task flag.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.txt_infra_gps_title)
                .setMessage(R.string.txt_infra_gps_message)
                .setPositiveButton(R.string.txt_infra_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
