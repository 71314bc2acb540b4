// Stand-in for the chat SDK's EMFileMessageBody, which no registry serves: a body backed by a
// file, with its local path (always set, so callers may build a File from it) and the URL the
// chat server serves it at.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    String localUrl = "";
    String remoteUrl;
    EMDownloadStatus downloadStatus = EMDownloadStatus.SUCCESSED;

    EMFileMessageBody(File localFile) {
        if (localFile != null) {
            localUrl = localFile.getAbsolutePath();
        }
    }

    EMFileMessageBody(JSONObject json) {
        localUrl = json.optString("localUrl", "");
        remoteUrl = json.isNull("url") ? null : json.optString("url", null);
        downloadStatus = EMDownloadStatus.valueOf(json.optString("downloadStatus", "SUCCESSED"));
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** Called when the file at localUrl has been fetched (or failed to be). */
    void setDownloaded(boolean ok) {
        downloadStatus = ok ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.FAILED;
    }

    @Override
    void writeTo(JSONObject json) throws JSONException {
        json.put("localUrl", localUrl);
        json.put("url", remoteUrl == null ? JSONObject.NULL : remoteUrl);
        json.put("downloadStatus", downloadStatus.name());
    }
}
