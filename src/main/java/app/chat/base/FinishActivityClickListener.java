/*
 * Click listener that finishes the held BaseActionBarActivity whenever its view is clicked,
 * whichever view that is.
 */
package app.chat.base;

import android.view.View;

import com.velbevo.marryme.base.BaseActionBarActivity;

public class FinishActivityClickListener implements View.OnClickListener {

  public final BaseActionBarActivity activity;

  public FinishActivityClickListener(BaseActionBarActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
