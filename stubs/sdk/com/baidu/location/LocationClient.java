// Stand-in for the Baidu location SDK's LocationClient, which no registry serves: no device
// positioning here, so start() delivers on the main thread one fix made from Java system
// properties: location.latitude, location.longitude (decimal degrees), location.address,
// location.city and location.pois (POI names separated by commas; empty for none), each with a
// default in Beijing. Address and POIs are filled in only when the option asks for them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
  static final String DEFAULT_LATITUDE = "39.9087";
  static final String DEFAULT_LONGITUDE = "116.3975";
  static final String DEFAULT_ADDRESS = "北京市东城区东长安街";
  static final String DEFAULT_CITY = "北京市";
  static final String DEFAULT_POIS = "天安门广场,故宫博物院,王府井大街";

  private final Handler main = new Handler(Looper.getMainLooper());
  private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
  private LocationClientOption option = new LocationClientOption();
  private boolean started;
  private final Runnable deliver = new Runnable() {
    @Override
    public void run() {
      if (!started) {
        return;
      }
      BDLocation location = currentLocation(option);
      for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
        listener.onReceiveLocation(location);
      }
    }
  };

  /**
   * This stub ignores the context; the Baidu client uses it to bind its location service.
   */
  public LocationClient(Context context) {
  }

  public void registerLocationListener(BDAbstractLocationListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void setLocOption(LocationClientOption option) {
    this.option = option != null ? option : new LocationClientOption();
  }

  /** Posts one fix to the listeners; does nothing while already started. */
  public void start() {
    if (started) {
      return;
    }
    started = true;
    main.post(deliver);
  }

  /** Drops a fix not yet delivered. */
  public void stop() {
    started = false;
    main.removeCallbacks(deliver);
  }

  /** stop(), then a new fix a second later. */
  public void restart() {
    stop();
    started = true;
    main.postDelayed(deliver, 1000L);
  }

  static BDLocation currentLocation(LocationClientOption option) {
    BDLocation location = new BDLocation();
    location.latitude = Double.parseDouble(System.getProperty("location.latitude", DEFAULT_LATITUDE).trim());
    location.longitude = Double.parseDouble(System.getProperty("location.longitude", DEFAULT_LONGITUDE).trim());
    if (option.needAddress) {
      location.addrStr = System.getProperty("location.address", DEFAULT_ADDRESS);
      location.city = System.getProperty("location.city", DEFAULT_CITY);
    }
    if (option.needPoiList) {
      List<Poi> pois = new ArrayList<>();
      for (String name : System.getProperty("location.pois", DEFAULT_POIS).split(",")) {
        if (!name.trim().isEmpty()) {
          pois.add(new Poi(String.valueOf(pois.size() + 1), name.trim(), 1.0));
        }
      }
      location.poiList = pois;
    }
    return location;
  }
}
