/*
 * Plain holder of one recording's MediaRecorder, output file, its name and path, and start time,
 * with no behavior of its own.
 */
package com.velbevo.marryme.chat.widget;

import android.media.MediaRecorder;

import java.io.File;

/**
 * State of one voice recording. VoiceInputView does the recording work and keeps it here.
 */
public class VoiceRecorder {

    public MediaRecorder mediaRecorder;

    public File file;

    public String fileName;

    public String filePath;

    public long startTime;

    public VoiceRecorder() {
    }
}
