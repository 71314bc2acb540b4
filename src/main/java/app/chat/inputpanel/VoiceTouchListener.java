/*
 * Turns press, drag and release on the record button into VoiceInputView calls: down starts
 * recording, up finishes or cancels it, and moving updates the hint text.
 */
package app.chat.inputpanel;

import android.view.MotionEvent;
import android.view.View;

import com.velbevo.marryme.chat.widget.VoiceInputView;

/**
 * 录音触屏事件
 */

public class VoiceTouchListener implements View.OnTouchListener {

    public final VoiceInputView voiceInputView;

    public VoiceTouchListener(VoiceInputView voiceInputView) {
        this.voiceInputView = voiceInputView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (VoiceInputView.getAnimator(voiceInputView) != null
                    && VoiceInputView.getAnimator(voiceInputView).isStarted()) {
                // ignore key press when hiding voice panel.
                return true;
            }

            VoiceInputView.startRecording(voiceInputView);

            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Release above the button's top edge, a negative y in view coordinates, cancels;
            // anywhere else, including below or beside it, finishes the recording.
            if (motionEvent.getY() < 0) {
                VoiceInputView.cancelRecording(voiceInputView);
            } else {
                VoiceInputView.finishRecording(voiceInputView);
            }
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // The same y < 0 test picks between the two hint strings, so the hint matches what
            // releasing at that point would do.
            if (motionEvent.getY() < 0) {
                VoiceInputView.getRecordingTip(voiceInputView)
                        .setText(voiceInputView.getResources()
                                .getString(2131427517));
            } else {
                VoiceInputView.getRecordingTip(voiceInputView)
                        .setText(voiceInputView.getResources()
                                .getString(2131427516));
            }
            return true;
        }
        // ACTION_CANCEL and other actions
        VoiceInputView.cancelRecording(voiceInputView);
        return false;
    }
}
