/*
 * Handles the answer to saving the edited profile. Any response first runs refreshAfterCancel on
 * the activity. A fully successful save shows a confirmation toast, posts an event on the app
 * EventBus and closes the screen, while HTTP errors and failures show the server or exception
 * message.
 */
package app.usercenter.listener;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditBaseInfoSaveCallback implements Callback<BaseResponse<com.google.gson.JsonObject>> {

    private final EditBaseInfoActivity activity;

    public EditBaseInfoSaveCallback(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<com.google.gson.JsonObject>> call, Response<BaseResponse<com.google.gson.JsonObject>> response) {
        EditBaseInfoActivity.refreshAfterCancel(activity);
        if (response.isSuccessful()) {
            // A body flagged as unsuccessful leaves the screen open and shows nothing.
            if (response.body().isSuccessFull()) {
                ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "保存成功");
                // The event is posted before finish(), so subscribers hear of the save even though
                // this screen then closes.
                EventBus.getInstance().post(2131165226);
                activity.finish();
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<com.google.gson.JsonObject>> call, Throwable t) {
        EditBaseInfoActivity.refreshAfterUpdate(activity);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
