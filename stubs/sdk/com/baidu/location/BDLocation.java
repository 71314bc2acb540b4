// Stand-in for the Baidu location SDK's BDLocation, which no registry serves: one fix, as
// LocationClient delivers it (a new BDLocation() is blank: 0, 0, no address, no POIs).
package com.baidu.location;

import java.util.List;

public class BDLocation {
  double latitude;
  double longitude;
  String addrStr;
  String city;
  List<Poi> poiList;

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  /** The full address, or null when the option did not ask for it. */
  public String getAddrStr() {
    return addrStr;
  }

  /** The city, or null when the option did not ask for the address. */
  public String getCity() {
    return city;
  }

  /** The points of interest nearby, or null when the option did not ask for them. */
  public List<Poi> getPoiList() {
    return poiList;
  }
}
