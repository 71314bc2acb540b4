/*
 * Saves a downloaded APK response body to a fixed file in common storage on a background thread,
 * then opens the system package installer for it on the main thread. onPreExecute shows a toast,
 * doInBackground returns the saved file's absolute path, and onPostExecute treats an empty string
 * as failure and does nothing. The callback supplies the context used both for the FileProvider
 * lookup and for starting the install activity.
 */
package app.chat.media;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import api.RetrofitManager;
import app.common.util.StorageUtils;
import app.common.util.ToastHelper;
import retrofit2.Response;

public class ApkDownloadTask extends AsyncTask<Void, Void, String> {
    public final ApkDownloadCallback callback;
    public final Response<ResponseBody> response;

    public ApkDownloadTask(ApkDownloadCallback callback, Response<ResponseBody> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public String doInBackground(Void... params) {
        ResponseBody body = response.body();
        try {
            File file = StorageUtils.getCommonFile(RetrofitManager.Holder.INSTANCE.context, "newVersion.apk");
            // Any earlier newVersion.apk is removed first, so the new download starts from an
            // empty file.
            if (file.exists()) {
                file.delete();
            }

            InputStream is = null;
            byte[] buf = new byte[4096];
            int len = 0;
            FileOutputStream fos = null;

            try {
                long total = body.contentLength();
                long current = 0;

                is = body.byteStream();
                fos = new FileOutputStream(file);

                // Copies in 4096-byte chunks until read returns -1; a 10,000-byte body takes three
                // reads of 4096, 4096 and 1808 bytes.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    current += len;
                    String msg = "file download: " + current + " of " + total;
                }
                fos.flush();
                // The finally block runs before this value is returned; if closing a stream
                // throws, the outer catch swallows it and the method returns an empty string
                // instead.
                return file.getAbsolutePath();

            } catch (IOException e) {
                return "";
            } finally {
                if (is != null) is.close();
                if (fos != null) fos.close();
            }
        } catch (IOException e) {

        }

        return "";


    }

    @Override
    public void onPreExecute() {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "正在下载中。。");
    }

    @Override
    public void onPostExecute(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // From Android N on, a content Uri from the FileProvider with authority
        // packageName.fileProvider is used and read permission is granted; older versions pass a
        // plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(
                    callback.context,
                    callback.context.getApplicationContext().getPackageName() + ".fileProvider",
                    new File(s));

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(new File(s));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        callback.context.startActivity(intent);
    }
}
