/*
 * Retrofit callback for an album photo delete request. onFailure calls
 * AlbumActivity.onReloadComplete and onResponse calls AlbumActivity.onLoadFailed whatever the HTTP
 * status; both then show a toast through the context held by RetrofitManager.Holder.INSTANCE
 * rather than through the activity.
 */
package app.usercenter.listener;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.AlbumActivity;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response to deleting an album photo. Every outcome ends with a toast.
 */
public class AlbumDeleteCallback implements Callback<BaseResponse<JsonObject>> {

    public final AlbumActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // On failure, onReloadComplete runs before the error toast.
        AlbumActivity.onReloadComplete(activity);
        // Throwable.getMessage may return null, and that null is passed on to the toast as its
        // text.
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        // This runs on every response, successful or not.
        AlbumActivity.onLoadFailed(activity);
        // On HTTP success the body's message is shown. Otherwise the HTTP status message is shown.
        ToastHelper.showToast(
                RetrofitManager.Holder.INSTANCE.context,
                response.isSuccessful() ? response.body().getMessage() : response.message()
        );
    }

    public AlbumDeleteCallback(AlbumActivity activity) {
        this.activity = activity;
    }

}
