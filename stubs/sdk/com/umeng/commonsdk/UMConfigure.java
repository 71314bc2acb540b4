// Stand-in for the Umeng SDK's UMConfigure, which no registry serves: analytics are not sent
// anywhere, so init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
  /**
   * Umeng's init sets up its SDK, but this one ignores every argument.
   */
  public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
  }
}
