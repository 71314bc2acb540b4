// Stand-in for the cptr pull-to-refresh library's PtrIndicator, which no registry serves: the
// position of the header that PtrFrameLayout passes to its UI handlers.
package com.chanven.lib.cptr.indicator;

/**
 * Unlike the library's indicator, keeps no resistance or refresh offset.
 */
public class PtrIndicator {
  private int currentPos;
  private int lastPos;
  private int headerHeight;
  private boolean underTouch;

  /** How far (px) the header has been pulled down; 0 at rest. */
  public int getCurrentPosY() {
    return currentPos;
  }

  /** The position before the last move. */
  public int getLastPosY() {
    return lastPos;
  }

  public int getHeaderHeight() {
    return headerHeight;
  }

  public boolean isUnderTouch() {
    return underTouch;
  }

  public void setCurrentPos(int pos) {
    lastPos = currentPos;
    currentPos = pos;
  }

  public void setHeaderHeight(int height) {
    headerHeight = height;
  }

  public void setUnderTouch(boolean underTouch) {
    this.underTouch = underTouch;
  }
}
