package app.chat.media;

import android.Manifest;
import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.velbevo.marryme.R;

import api.RetrofitManager;
import app.common.util.event.EventBus;
import app.util.AppUtils;
import d.c.c.b_2;
import d.c.c.e_2;

/**
 * Description 获取定位信息
 */

public class LocationHelper {

    public e_2 client;
    public LocationClientOption option;
    public LocationReceiver receiver;
    public static BDLocation lastLocation = new BDLocation();

    public static void startLocating(Activity activity) {
        LocationHelper helper = new LocationHelper();
        LocationClientOption plugin = helper.option;
        helper.receiver = helper.new LocationReceiver();
        helper.client = new e_2(RetrofitManager.Holder.INSTANCE.context);
        helper.option = new LocationClientOption();
        helper.option.b = "all";
        helper.option.p = true;
        helper.client.a(helper.receiver);

        if (activity == null) {
            activity = ActivityStack.INSTANCE.getCurrent();
        }
        if (activity == null) {
            helper.client.a(plugin != null ? plugin : helper.option);
            helper.client.d();
        }

        String[] denied = AppUtils.filterDeniedPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        if (denied != null && denied.length > 0) {
            AppUtils.requestPermissions(activity, denied, new LocationStartTask(helper, plugin));
        } else {
            helper.client.a(plugin != null ? plugin : helper.option);
            helper.client.d();
        }
    }

    private class LocationReceiver extends b_2 {

        @Override
        public void a(BDLocation bdLocation) {
            if (bdLocation == null || bdLocation.getPoiList() == null || bdLocation.getPoiList().size() <= 0) {
                client.t = true;
                client.g.obtainMessage(2).sendToTarget();
                client.y = null;
                // 没有 POI 信息时延时 1 秒发送消息 1
                client.t = false;
                client.g.sendEmptyMessageDelayed(1, 1000L);
            } else {
                client.t = true;
                client.g.obtainMessage(2).sendToTarget();
                client.y = null;
                lastLocation = bdLocation;
                EventBus.getInstance().postEvent(R.id.location_success_event);
            }
        }
    }

}
