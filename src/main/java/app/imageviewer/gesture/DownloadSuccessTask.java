/*
 * Runnable for a finished download: the dialog is closed before showImage loads callback.filePath,
 * so the file must be complete by then.
 */
package app.imageviewer.gesture;

/**
 * Closes the progress dialog and shows the downloaded file.
 */
public class DownloadSuccessTask implements Runnable {

    public final ImageDownloadCallback callback;

    public DownloadSuccessTask(ImageDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.progressDialog != null) {
            callback.activity.progressDialog.dismiss();
        }
        callback.activity.showImage(callback.filePath);
    }
}
