// Stand-in for the chat SDK's EMImageMessageBody, which no registry serves: an image file
// (CVSChatItemViewImage, ImageLoadTask, MessageActionHandler). The stand-in keeps no separate
// thumbnail: the thumbnail path is the image file itself, which the app decodes scaled down.
package com.hyphenate.chat;

import org.json.JSONObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    EMImageMessageBody(JSONObject json) {
        super(json);
    }

    /** Never null: the local image path ("" when unknown). */
    public String thumbnailLocalPath() {
        return localUrl;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return downloadStatus;
    }
}
