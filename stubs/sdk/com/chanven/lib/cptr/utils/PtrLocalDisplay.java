// Stand-in for the cptr pull-to-refresh library's PtrLocalDisplay, which no registry serves:
// dp to px with the system display density.
package com.chanven.lib.cptr.utils;

import android.content.res.Resources;

public class PtrLocalDisplay {
  public static int dp2px(float dp) {
    // Needs no init(Context), unlike the library's version.
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }
}
