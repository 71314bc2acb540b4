// Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves: says
// whether a fix should carry the address and the nearby POIs.
package com.baidu.location;

public class LocationClientOption {
  boolean needAddress;
  boolean needPoiList;

  public void setIsNeedAddress(boolean need) {
    needAddress = need;
  }

  public void setIsNeedLocationPoiList(boolean need) {
    needPoiList = need;
  }
}
