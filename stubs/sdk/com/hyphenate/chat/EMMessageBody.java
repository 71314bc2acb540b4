// Stand-in for the chat SDK's EMMessageBody, which no registry serves: the common base of the
// text, image and voice bodies the app casts EMMessage.getBody() to.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {

    /** Writes this body's fields into the stored form of its message. */
    abstract void writeTo(JSONObject json) throws JSONException;
}
