/*
 * Receives image download callbacks and moves each onto the activity's UI thread as a task,
 * deleting the partly written file first when the download fails.
 */
package app.imageviewer.gesture;

import com.hyphenate.EMCallBack;
import com.velbevo.marryme.chat.imageviewer.ShowBigImageActivity;

import java.io.File;

/**
 * 网络图片下载回调
 */

public class ImageDownloadCallback implements EMCallBack {

    public final ShowBigImageActivity activity;

    public final String filePath;

    public ImageDownloadCallback(ShowBigImageActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onError(int code, String message) {
        // 删除下载失败的文件
        File file = new File(filePath);
        // Deletes only a regular file at filePath, leaving a directory untouched.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        activity.runOnUiThread(new DownloadErrorTask(this, code));
    }

    @Override
    public void onProgress(final int progress, String status) {
        // The resource string is read here and handed to the UI task together with the raw
        // progress value.
        final String progressText = activity.getResources().getString(2131427431);
        activity.runOnUiThread(new DownloadProgressTask(this, progressText, progress));
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new DownloadSuccessTask(this));
    }
}
