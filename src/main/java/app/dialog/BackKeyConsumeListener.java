/*
 * Returns true for back-key down events so they count as handled and the dialog stays open. Other
 * keys and back-key up events pass through. The constructor argument is not kept.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.View;

/**
 * Description: 拦截返回键, 屏蔽用户通过返回键关闭dialog
 */
public class BackKeyConsumeListener implements View.OnKeyListener {

    public BackKeyConsumeListener(AgreementDialog agreementDialog) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
    }
}
