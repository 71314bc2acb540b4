// Stand-in for the chat SDK's EMCallBack, which no registry serves: written from the app's
// implementors (ChatLoginCallback, ChatLogoutCallback, SendStatusCallback,
// MessageRefreshCallback, ImageDownloadCallback). The stand-in calls it on its own worker threads.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
