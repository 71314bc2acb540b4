/*
 * Starts a Baidu location request that asks for an address and a POI list, checking location
 * permissions through an activity when one is available. Each startLocating call builds its own
 * helper with a client, an option and an inner receiver. The receiver keeps restarting until a fix
 * with POIs arrives. It then stops the client, stores the result in the static lastLocation and
 * posts event_on_location_got.
 */
package app.chat.media;

import android.Manifest;
import android.app.Activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velbevo.marryme.R;

import api.RetrofitManager;
import app.common.util.event.EventBus;
import app.util.AppUtils;

/**
 * Description 获取定位信息
 */

public class LocationHelper {

    public LocationClient client;
    public LocationClientOption option;
    public LocationReceiver receiver;
    /**
     * Starts as an empty BDLocation and is only replaced by fixes that carry POIs, so it is never
     * null.
     */
    public static BDLocation lastLocation = new BDLocation();

    public static void startLocating(Activity activity) {
        LocationHelper helper = new LocationHelper();
        LocationClientOption presetOption = helper.option;
        helper.receiver = helper.new LocationReceiver();
        helper.client = new LocationClient(RetrofitManager.Holder.INSTANCE.context);
        helper.option = new LocationClientOption();
        helper.option.setIsNeedAddress(true);
        helper.option.setIsNeedLocationPoiList(true);
        helper.client.registerLocationListener(helper.receiver);

        // With no activity given, the current one from ActivityStack is used; if none exists,
        // locating starts without a permission check.
        if (activity == null) {
            activity = ActivityStack.INSTANCE.getCurrent();
        }
        if (activity == null) {
            helper.client.setLocOption(presetOption != null ? presetOption : helper.option);
            helper.client.start();
            return;
        }

        String[] denied = AppUtils.filterDeniedPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        // When either location permission is still denied, starting is left to
        // LocationPermissionCallback, which receives the helper.
        if (denied != null && denied.length > 0) {
            AppUtils.requestPermissions(activity, denied, new LocationPermissionCallback(helper, presetOption));
        } else {
            helper.client.setLocOption(presetOption != null ? presetOption : helper.option);
            helper.client.start();
        }
    }

    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || bdLocation.getPoiList() == null || bdLocation.getPoiList().size() <= 0) {
                // 没有 POI 信息时停止并在 1 秒后重新开始定位
                client.restart();
            } else {
                client.stop();
                lastLocation = bdLocation;
                EventBus.getInstance().post(R.id.event_on_location_got);
            }
        }
    }

}
