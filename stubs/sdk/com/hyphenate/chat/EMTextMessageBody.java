// Stand-in for the chat SDK's EMTextMessageBody, which no registry serves: the text of a TXT
// message (AppUtils.getMessageDigest, CVSChatItemViewTxt, ConversationFragment, LoadHistoryTask).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    /** The text itself, so an empty text gives an empty string (ConversationFragment checks it). */
    @Override
    public String toString() {
        return message;
    }

    @Override
    void writeTo(JSONObject json) throws JSONException {
        json.put("text", message);
    }
}
