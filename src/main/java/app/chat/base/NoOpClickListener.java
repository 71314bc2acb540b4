/*
 * Click listener that does nothing; its constructor takes an activity but keeps no reference to
 * it.
 */
package app.chat.base;

import android.view.View;

import com.velbevo.marryme.base.MeetuBaseActivity;

public class NoOpClickListener implements View.OnClickListener {

  public NoOpClickListener(MeetuBaseActivity activity) {

  }

  @Override public void onClick(View v) {
//    没有动作
  }
}
