/*
 * Handles the answer to submitting feedback from FeedBackActivity. Only an HTTP success whose body
 * is flagged successful shows a success toast and closes the screen. HTTP errors and transport
 * failures show their message as a toast.
 */
package app.usercenter.listener;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.FeedBackActivity;

import api.RetrofitManager;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackSubmitCallback implements Callback<BaseResponse<com.google.gson.JsonObject>> {

    private final FeedBackActivity activity;

    public FeedBackSubmitCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<com.google.gson.JsonObject>> call, Response<BaseResponse<com.google.gson.JsonObject>> response) {
        if (response.isSuccessful()) {
            // A body flagged as unsuccessful shows nothing and keeps the screen open, so the user
            // can submit again.
            if (response.body().isSuccessFull()) {
                ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "提交成功");
                activity.finish();
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<com.google.gson.JsonObject>> call, Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
