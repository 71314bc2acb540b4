/*
 * Click listener that ignores clicks; setting it makes a view take taps without reacting to them.
 */
package app.chat.inputpanel;

import android.view.View;

import com.velbevo.marryme.chat.widget.VoiceInputView;

/**
 * 空点击事件
 */

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(VoiceInputView voiceInputView) {
    }

    @Override
    public void onClick(View view) {
    }
}
