/*
 * Runnable that carries one progress update from the download callback to the viewer's dialog; it
 * changes a view, so it must run on the main thread.
 */
package app.imageviewer.gesture;

/**
 * Shows the download percentage in the viewer's progress dialog.
 */
public class DownloadProgressTask implements Runnable {

    public final ImageDownloadCallback callback;
    public final String progressText;
    public final int progress;

    public DownloadProgressTask(ImageDownloadCallback callback, String progressText, int progress) {
        this.callback = callback;
        this.progressText = progressText;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (callback.activity.progressDialog != null) {
            // The prefix is followed directly by the number and a percent sign; e.g. "Loading "
            // with 42 gives "Loading 42%".
            callback.activity.progressDialog.setMessage(progressText + progress + "%");
        }
    }
}
