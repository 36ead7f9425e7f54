/*
 * Declares the location hooks the UI kit calls back into: pickLocation hands the chosen point to
 * the listener, and openMap shows a given point.
 */
package com.teldadex.sdk.uikit;

import android.app.Activity;
import android.content.Context;

/**
 * Location services the app gives the UI kit through UiKitHelper.setServiceProvider: picking a
 * location to send and showing a received one.
 */
public interface LocationPicker {

    void pickLocation(Activity activity, OnLocationPickedListener listener);

    /**
     * In both methods longitude comes before latitude.
     */
    void openMap(Context context, double longitude, double latitude, String address);

    interface OnLocationPickedListener {
        void onLocationPicked(double longitude, double latitude, String address);
    }
}
