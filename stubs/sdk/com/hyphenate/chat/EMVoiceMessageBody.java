// Stand-in for the chat SDK's EMVoiceMessageBody, which no registry serves: a recorded voice file
// and its length in seconds (VoiceClickListener, MessageActionHandler, the voice chat row).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int lengthSeconds) {
        super(voiceFile);
        this.length = lengthSeconds;
    }

    EMVoiceMessageBody(JSONObject json) {
        super(json);
        this.length = json.optInt("duration", 0);
    }

    /** Length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    void writeTo(JSONObject json) throws JSONException {
        super.writeTo(json);
        json.put("duration", length);
    }
}
