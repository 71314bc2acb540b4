// Stand-in for the cptr pull-to-refresh library's PtrDefaultHandler, which no registry serves:
// a pull may start when the content cannot scroll further up; subclasses start the refresh.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {
  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    return content != null && !content.canScrollVertically(-1);
  }
}
