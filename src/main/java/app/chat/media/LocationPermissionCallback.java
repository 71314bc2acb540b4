/*
 * Starts location updates once the location permission is granted, using the option passed in or,
 * if that is null, the helper's own option.
 */
package app.chat.media;

import android.annotation.SuppressLint;

import com.baidu.location.LocationClientOption;

import app.common.util.PermissionCallback;

/**
 * Description 定位权限授予后开始定位
 */

public class LocationPermissionCallback implements PermissionCallback {
    public final LocationHelper helper;
    public final LocationClientOption option;

    public LocationPermissionCallback(LocationHelper helper, LocationClientOption option) {
        this.helper = helper;
        this.option = option;
    }

    @Override
    public void onDenied() {
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onGranted() {
        // The option is set before start() so the client starts with it.
        helper.client.setLocOption(option != null ? option : helper.option);
        helper.client.start();
    }
}
