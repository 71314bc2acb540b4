/*
 * Receives the Retrofit result of an APK download and, for an HTTP success response, starts an
 * ApkDownloadTask that writes the body to disk and then launches the installer with this context.
 */
package app.chat.media;

import android.annotation.SuppressLint;
import android.content.Context;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApkDownloadCallback implements Callback<ResponseBody> {

    public final Context context;

    public ApkDownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Non-2xx responses stop here, so no file is written and no install starts.
        if (!response.isSuccessful()) {
            return;
        }
        new ApkDownloadTask(this, response).execute();
    }
}
