/*
 * A voice recording panel. Touches on the microphone icon go to a VoiceTouchListener built with
 * this view, and the static wrappers at the end let outside code start, finish or cancel a
 * recording. Starting records mono AMR-NB audio at 8000 Hz from the microphone into a file from
 * StorageUtils.getVoiceFile, named after the current user and time, then shows a pulsing circle
 * and swaps the idle tip for the recording tip. Finishing stops the recorder, works out a duration
 * in seconds and posts it with the file path on the EventBus; cancelling stops it and deletes the
 * file. Both end by cancelling the animation and restoring the idle tip. One VoiceRecorder is made
 * and reused, holding the MediaRecorder, file and start time from the start call until the finish
 * or cancel call.
 */
package com.velbevo.marryme.chat.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaRecorder;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import app.chat.inputpanel.HideOnAnimationEndListener;
import app.chat.inputpanel.NoOpClickListener;
import app.chat.inputpanel.VoiceTouchListener;
import app.common.util.StorageUtils;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import com.velbevo.marryme.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class VoiceInputView extends RelativeLayout {

    public TextView recordingTip;
    public TextView idleTip;

    public VoiceRecorder recorder;
    public ImageView micIcon;
    public View recordingCircle;
    public ValueAnimator animator;

    public VoiceInputView(Context context) {
        this(context, null);
    }
    public VoiceInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.conversation_input_panel_voice_input, this, true);
        setBackgroundResource(R.drawable.conversation_input_panel_background_drawable);
        // The panel fills its parent's width and is 218 dp tall, converted to pixels for the
        // current screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(218));
        setLayoutParams(layoutParams);
        recordingTip = findViewById(R.id.recording_tip);
        idleTip = findViewById(R.id.voice_touch_tip);
        micIcon = findViewById(R.id.voice_round_icn);
        recordingCircle = findViewById(R.id.recording_circle_view);
        setOnClickListener(new NoOpClickListener(this));
        // touchListener is declared below, but as a field initializer it is assigned right after
        // the superclass constructor and before this body, so it is not null here.
        micIcon.setOnTouchListener(touchListener);
    }


    public OnTouchListener touchListener = new VoiceTouchListener(this);

    private void startRecording() {
        if (recorder == null) {
            recorder = new VoiceRecorder();
        }
        Context context = getContext();
        // Cleared first so that, if creation below fails, no file from the previous recording is
        // left in the recorder.
        recorder.file = null;
        try {
            MediaRecorder mediaRecorder = recorder.mediaRecorder;
            if (mediaRecorder != null) {
                // A MediaRecorder still held from an earlier start is released before a new one is
                // made, so only one holds the microphone.
                mediaRecorder.release();
                recorder.mediaRecorder = null;
            }
            recorder.mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, then encoder and its
            // settings, then the output file, then prepare() and start().
            recorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.mediaRecorder.setAudioChannels(1);
            recorder.mediaRecorder.setAudioSamplingRate(8000);
            recorder.mediaRecorder.setAudioEncodingBitRate(64);
            String currentUser = EMClient.getInstance().getCurrentUser();
            Time time = new Time();
            time.setToNow();
            // file name is the current user followed by a timestamp
            recorder.fileName = currentUser + time.toString().substring(0, 15) + ".amr";
            recorder.file = StorageUtils.getVoiceFile(context, StorageUtils.chatDir, recorder.fileName);
            File file = recorder.file;
            // With no file nothing is recorded, yet the start time, animation and tip below still
            // run.
            if (file != null) {
                recorder.filePath = file.getAbsolutePath();
                recorder.mediaRecorder.setOutputFile(recorder.filePath);
                recorder.mediaRecorder.prepare();
                recorder.mediaRecorder.start();
            }
        } catch (IOException | RuntimeException e) {
            // The microphone is busy or not allowed, or prepare() failed: the panel stays idle,
            // and finishing or cancelling releases the recorder.
            e.printStackTrace();
            return;
        }
        // The start time is taken after start().
        recorder.startTime = new Date().getTime();
        File file = recorder.file;
        if (file != null) {
            file.getAbsolutePath();
        }
        recordingCircle.setVisibility(View.VISIBLE);
        // Each cycle grows the circle to 1.8 times its size while changing its alpha. At 700 ms
        // with 100 repeats, it runs 101 cycles, about 70.7 seconds, unless stopAnimation cancels
        // it first.
        ObjectAnimator circleAnimator = ObjectAnimator.ofPropertyValuesHolder(recordingCircle, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.8f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.8f),
                PropertyValuesHolder.ofFloat("alpha", 2f,0.8f));
        circleAnimator.addListener(new HideOnAnimationEndListener(this, recordingCircle));
        circleAnimator.setDuration(700);
        circleAnimator.setRepeatCount(100);
        circleAnimator.start();
        // Kept so that stopAnimation, called from finish and cancel, can end the loop.
        animator = circleAnimator;
        idleTip.setVisibility(GONE);
        recordingTip.setVisibility(View.VISIBLE);
        recordingTip.setText(getResources().getString(R.string.recording));
    }


    public final void stopAnimation() {
        if (animator != null) {
            // Calling cancel on an animator that is not running has no effect, so finish or cancel
            // can run after the animation has already ended.
            animator.cancel();
        }
    }

    private void finishRecording() {
        if (recorder != null) {
            MediaRecorder mediaRecorder = recorder.mediaRecorder;
            int duration;
            if (mediaRecorder != null) {
                try {
                    // stop() comes before release(); it throws a RuntimeException when no valid
                    // audio was captured, which the catch below maps to duration 0.
                    mediaRecorder.stop();
                    recorder.mediaRecorder.release();
                    recorder.mediaRecorder = null;
                    File file = recorder.file;
                    if (file != null && file.exists() && file.isFile()) {
                        if (file.length() != 0L) {
                            // Counts whole seconds from the start time. For example, a start at
                            // 10,000 ms and a stop at 13,500 ms gives 3,500 / 1000 = 3. Anything
                            // under one second gives 0, the same value as a failed stop.
                            duration = (int) (new Date().getTime() - recorder.startTime) / 1000;
                        } else {
                            file.delete();
                            // 401 marks an empty or missing recording
                            duration = 401;
                        }
                    } else {
                        duration = 401;
                    }
                } catch (RuntimeException e) {
                    mediaRecorder.release();
                    recorder.mediaRecorder = null;
                    duration = 0;
                }
            } else {
                duration = 0;
            }
            // Posted whenever a recorder object exists, with duration 0, 401 or the seconds count;
            // the path is whatever the recorder last stored.
            EventBus.getInstance().post(2131165212, duration, recorder.filePath);
        }
        stopAnimation();
        idleTip.setVisibility(View.VISIBLE);
        recordingTip.setVisibility(GONE);
        recordingTip.setText(getResources().getString(R.string.recording));
    }

    private void cancelRecording() {
        if (recorder != null) {
            MediaRecorder mediaRecorder = recorder.mediaRecorder;
            if (mediaRecorder != null) {
                try {
                    // Nothing is posted on cancel; the recorder is released and the file deleted
                    // whether or not stop() succeeded.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    // stop() throws when no valid audio was recorded
                }
                recorder.mediaRecorder.release();
                recorder.mediaRecorder = null;
                File file = recorder.file;
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            }
        }
        stopAnimation();
        idleTip.setVisibility(View.VISIBLE);
        recordingTip.setVisibility(GONE);
        recordingTip.setText(getResources().getString(R.string.recording));
    }

    public static ValueAnimator getAnimator(VoiceInputView voiceInputView) {
        return voiceInputView.animator;
    }

    public static TextView getRecordingTip(VoiceInputView voiceInputView) {
        return voiceInputView.recordingTip;
    }

    public static void startRecording(VoiceInputView voiceInputView) {
        voiceInputView.startRecording();
    }

    public static void cancelRecording(VoiceInputView voiceInputView) {
        voiceInputView.cancelRecording();
    }

    public static void finishRecording(VoiceInputView voiceInputView) {
        voiceInputView.finishRecording();
    }
}
