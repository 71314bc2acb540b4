/*
 * Click listener for full-screen action-bar activities: any click on its view finishes the held
 * BaseActionBarFullActivity.
 */
package app.chat.base;

import android.view.View;

import com.velbevo.marryme.base.BaseActionBarFullActivity;

public class FinishFullActivityClickListener implements View.OnClickListener {

  public final BaseActionBarFullActivity activity;

  public FinishFullActivityClickListener(BaseActionBarFullActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
