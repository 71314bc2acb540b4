// Stand-in for the Umeng SDK's MobclickAgent, which no registry serves: analytics are not sent
// anywhere, so it does nothing.
package com.umeng.analytics;

public class MobclickAgent {
  public enum PageMode {
    AUTO,
    MANUAL
  }

  /**
   * The mode is dropped, while Umeng keeps it for its page tracking.
   */
  public static void setPageCollectionMode(PageMode mode) {
  }
}
