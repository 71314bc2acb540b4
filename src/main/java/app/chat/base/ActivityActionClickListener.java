/*
 * Click listener that sends every click on its view to the held activity's onPrepare, whichever
 * view was clicked.
 */
package app.chat.base;

import android.view.View;

import com.velbevo.marryme.base.MeetuBaseActivity;

public class ActivityActionClickListener implements View.OnClickListener {
  
  public final MeetuBaseActivity activity;

  public ActivityActionClickListener(MeetuBaseActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.onPrepare();
  }
}
