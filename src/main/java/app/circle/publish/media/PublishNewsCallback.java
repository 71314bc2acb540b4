/*
 * Handles the reply to a publish request: HTTP errors and network failures appear as toasts, and a
 * body that reports success shows a confirmation toast and closes the activity.
 */
package app.circle.publish.media;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.circle.publish.PublishNewsActivity;

import api.RetrofitManager;
import com.google.gson.JsonObject;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishNewsCallback implements Callback<BaseResponse<JsonObject>> {
    public final PublishNewsActivity activity;

    public PublishNewsCallback(PublishNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(
        Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response
    ) {
        // A non-2xx status shows the HTTP reason phrase and returns before the body is read.
        if (!response.isSuccessful()) {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
            return;
        }
        BaseResponse<JsonObject> body = response.body();
        // A body that is not successful leaves the screen open with no message.
        if (body.isSuccessFull()) {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "发布成功");
            activity.finish();
        }
    }

    @Override
    public void onFailure(
        Call<BaseResponse<JsonObject>> call, Throwable t
    ) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
