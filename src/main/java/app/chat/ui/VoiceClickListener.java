/*
 * Plays a voice message when its item is tapped and animates the voice icon while it plays. The
 * icon's background is swapped to a direction-specific animation, then read back as an
 * AnimationDrawable and started. The completion listener later stops that same animation. The tap
 * then also goes to the item callback and, for failed messages, to the status listener, as in
 * ItemClickListener.
 */
package app.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.velbevo.marryme.chat.CVSChatItemViewVoice;

import app.chat.media.AudioPlayer;

public class VoiceClickListener implements View.OnClickListener {
    public final CVSChatItemViewVoice voiceView;

    public VoiceClickListener(CVSChatItemViewVoice voiceView) {
        this.voiceView = voiceView;
    }

    @Override
    public void onClick(View v) {
        if (voiceView.message.getType() == EMMessage.Type.VOICE) {
            if (voiceView.message.direct() == EMMessage.Direct.SEND) {
                // The background must be set before getBackground below, which casts it to
                // AnimationDrawable.
                CVSChatItemViewVoice.getVoiceImage(voiceView).setBackgroundResource(2131099923);
            } else {
                CVSChatItemViewVoice.getVoiceImage(voiceView).setBackgroundResource(2131099922);
            }
            AnimationDrawable animation = (AnimationDrawable) CVSChatItemViewVoice.getVoiceImage(voiceView).getBackground();
            EMFileMessageBody body = (EMVoiceMessageBody) voiceView.message.getBody();
            // Playback starts before the animation, and it uses the local file path from the
            // message body.
            AudioPlayer.getInstance(voiceView.getContext()).play(body.getLocalUrl(), new VoicePlaybackCompletionListener(this, animation));
            animation.start();
        }
        // Non-voice messages skip playback but still reach the item callback; the status listener
        // hears of the message only when it has failed.
        if (voiceView.itemCallback != null) {
            ((MessageActionHandler) voiceView.itemCallback).onMessageClick(voiceView.message);
        }
        if (voiceView.statusListener != null && voiceView.message.status() == EMMessage.Status.FAIL) {
            voiceView.statusListener.onError(voiceView.message);
        }
    }
}
