// Stand-in for the Baidu location SDK's BDAbstractLocationListener, which no registry serves: gets
// each fix the LocationClient delivers.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
  /** Called on the main thread. */
  public abstract void onReceiveLocation(BDLocation location);
}
