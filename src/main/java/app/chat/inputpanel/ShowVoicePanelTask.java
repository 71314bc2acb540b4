/*
 * Delayed step of the switch to voice mode, run 100 ms after VoiceButtonClickListener shrinks the
 * voice view.
 */
package app.chat.inputpanel;

/**
 * 显示语音面板
 */

public class ShowVoicePanelTask implements Runnable {


    public final VoiceButtonClickListener listener;

    public ShowVoicePanelTask(VoiceButtonClickListener voiceButtonClickListener) {
        listener = voiceButtonClickListener;
    }

    @Override
    public void run() {
        listener.panel.showVoicePanel();
    }

}
