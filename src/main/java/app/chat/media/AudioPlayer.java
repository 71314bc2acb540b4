/*
 * Plays one audio URL at a time through a single shared MediaPlayer, created lazily by getInstance
 * with double-checked locking. play stops any current playback first, records the URL and the
 * caller's listener, then prepares synchronously and starts. MediaCompletionListener and stop both
 * reset the player and notify that listener.
 */
package app.chat.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

import api.RetrofitManager;
import app.common.util.ToastHelper;

/**
 *Description : 音频播放引擎
 */

public class AudioPlayer {
    public MediaPlayer player;
    public String currentUrl;
    public MediaPlayer.OnCompletionListener completionListener;
    /**
     * volatile so no thread sees a partly built instance during the double-checked test in
     * getInstance.
     */
    public static volatile AudioPlayer INSTANCE;

    public static AudioPlayer getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AudioPlayer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AudioPlayer(context);
                }
            }
        }
        return INSTANCE;
    }

    public AudioPlayer(Context context) {
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        player = new MediaPlayer();
    }

    public void play(String url, MediaPlayer.OnCompletionListener listener) {
        if (TextUtils.isEmpty(url)) return;
        // Stopping here fires the previous caller's completion listener before the new one
        // replaces it.
        if (player.isPlaying()) {
            stop();
        }
        currentUrl = url;
        completionListener = listener;

        try {
            player.setDataSource(url);
            player.prepare();
            player.setOnCompletionListener(new MediaCompletionListener(this));
            player.start();
        } catch (IOException e) {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "语音播放异常");
            e.printStackTrace();
            // back to idle, so the next play can set its data source
            player.reset();
        }
    }

    public void stop() {
        player.stop();
        // reset returns the player to the idle state, so the next setDataSource call is accepted.
        player.reset();

        if (completionListener != null) {
            completionListener.onCompletion(player);
        }
    }
}
