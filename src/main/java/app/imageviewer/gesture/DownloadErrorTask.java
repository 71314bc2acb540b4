/*
 * Runnable for a failed image download: it closes the viewer's progress dialog if there is one and
 * shows the chat placeholder drawable in the photo view. It touches views, so it must run on the
 * main thread.
 */
package app.imageviewer.gesture;

import com.velbevo.marryme.R;

/**
 * Closes the progress dialog and shows the placeholder instead of the image.
 */
public class DownloadErrorTask implements Runnable {

    public final ImageDownloadCallback callback;
    public final int code;

    public DownloadErrorTask(ImageDownloadCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (callback.activity.progressDialog != null) {
            callback.activity.progressDialog.dismiss();
        }
        callback.activity.photoView.setImageResource(R.drawable.ic_chat_picture_placeholder);
    }
}
