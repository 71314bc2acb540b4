/*
 * Handles the notice dialog's confirm button. When the dialog has a listener, the listener is cast
 * to UpgradeDialogCallback. If that callback's version has a non-empty download URL, a download is
 * enqueued with ApkDownloadCallback. The dialog is dismissed in every case.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import api.RetrofitManager;
import app.callback.ApiService;
import app.chat.media.ApkDownloadCallback;
import app.chat.media.UpgradeDialogCallback;

public class NoticeConfirmListener implements View.OnClickListener {

    public final NoticeDialog dialog;

    public NoticeConfirmListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (NoticeDialog.getListener(dialog) != null) {
            // Any listener given to NoticeDialog must be an UpgradeDialogCallback, or this cast
            // throws ClassCastException.
            UpgradeDialogCallback callback = (UpgradeDialogCallback) NoticeDialog.getListener(dialog);
            // 立即更新
            if (!TextUtils.isEmpty(callback.version.getLatest_download_url())) {
                Context context = callback.context;
                String url = callback.version.getLatest_download_url();
                // Retrofit enqueue runs asynchronously, so the dismissal below does not wait for
                // the download.
                RetrofitManager.Holder.INSTANCE.create(ApiService.class).downloadFile(url).enqueue(new ApkDownloadCallback(context));
            }
            dialog.dismissIfAlive();
        } else {
            dialog.dismissIfAlive();
        }
    }
}
