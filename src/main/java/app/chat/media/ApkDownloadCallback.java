package app.chat.media;

import android.annotation.SuppressLint;
import android.content.Context;

import g.P;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApkDownloadCallback implements Callback<P> {

    public final Context context;

    public ApkDownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call<P> call, Throwable t) {
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onResponse(Call<P> call, Response<P> response) {
        if (!response.isSuccessful()) {
            return;
        }
        new ApkDownloadTask(this, response).execute();
    }
}
