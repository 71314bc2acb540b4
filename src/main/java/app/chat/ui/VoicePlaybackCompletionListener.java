/*
 * Ends a voice message's playback animation. When the player finishes, it stops the animation that
 * VoiceClickListener started and puts back the direction-specific still icon.
 */
package app.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.chat.CVSChatItemViewVoice;

public class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VoiceClickListener voiceItem;
    public final AnimationDrawable animation;

    public VoicePlaybackCompletionListener(VoiceClickListener voiceItem, AnimationDrawable animation) {
        this.voiceItem = voiceItem;
        this.animation = animation;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        animation.stop();
        // Direction is read from the view's current message when playback completes, not when it
        // began.
        if (voiceItem.voiceView.message.direct() == EMMessage.Direct.SEND) {
            CVSChatItemViewVoice.getVoiceImage(voiceItem.voiceView).setBackgroundResource(2131099916);
        } else {
            CVSChatItemViewVoice.getVoiceImage(voiceItem.voiceView).setBackgroundResource(2131099912);
        }
    }
}
