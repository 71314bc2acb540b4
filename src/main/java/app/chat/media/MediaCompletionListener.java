/*
 * On playback end, calls the owner's stop, which resets the player and notifies the caller's
 * listener, then clears the URL and listener so they are not reused.
 */
package app.chat.media;

import android.media.MediaPlayer;

public class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayer owner;

    public MediaCompletionListener(AudioPlayer player) {
        owner = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.stop();
        owner.currentUrl = null;
        owner.completionListener = null;
    }
}
