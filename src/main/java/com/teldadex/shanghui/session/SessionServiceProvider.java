/*
 * Implements LocationPicker for chat sessions. pickLocation asks for fine location permission and
 * reports the device's last known position. openMap hands a received position to a map app through
 * a geo uri. Failures are reported with toasts instead of callbacks.
 */
package com.teldadex.shanghui.session;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.LocationPicker;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;

/**
 * 会话中的位置服务：发送当前位置，用地图应用查看收到的位置
 */
public class SessionServiceProvider implements LocationPicker {

    /**
     * Sends the device's last known position, after the location permission is granted.
     */
    @Override
    public void pickLocation(final Activity activity, final OnLocationPickedListener listener) {
        PermissionUtils permission = PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION);
        permission.callback(new PermissionUtils.SimpleCallback() {
            @Override
            @SuppressLint("MissingPermission")
            public void onGranted() {
                LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                // Only enabled providers are tried, in the order the system lists them; the first
                // non-null last known fix is used, and it may be old.
                for (String provider : manager.getProviders(true)) {
                    location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        break;
                    }
                }
                if (location == null) {
                    ToastHelper.showText("无法获取当前位置");
                    return;
                }
                // Longitude comes before latitude in the arguments, while the address text is
                // "latitude,longitude"; latitude 31.2 and longitude 121.5 give "31.2,121.5".
                listener.onLocationPicked(location.getLongitude(), location.getLatitude(),
                        location.getLatitude() + "," + location.getLongitude());
            }

            @Override
            public void onDenied() {
                ToastHelper.showText("没有定位权限");
            }
        });
        permission.request();
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        // For latitude 31.2, longitude 121.5 and address "A B" this builds
        // "geo:31.2,121.5?q=31.2,121.5(A%20B)"; encoding keeps spaces and brackets in the address
        // from breaking the uri.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can handle the uri, the address text is shown as a toast instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastHelper.showText(address);
        }
    }
}
