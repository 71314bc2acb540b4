/*
 * Handles the answer to loading the editable profile and binds it into EditBaseInfoActivity. A
 * successful body is passed to bindUserInfo. A body flagged as unsuccessful is ignored without a
 * message, and HTTP errors or failures show a toast.
 */
package app.usercenter.listener;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;
import com.velbevo.marryme.usercenter.bean.EditUserInfo;

import api.RetrofitManager;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditBaseInfoLoadCallback implements Callback<BaseResponse<EditUserInfo>> {

    final EditBaseInfoActivity activity;

    public EditBaseInfoLoadCallback(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<EditUserInfo>> call, Response<BaseResponse<EditUserInfo>> response) {
        // Called before the result is checked, so it runs for every response, successful or not.
        EditBaseInfoActivity.refreshAfterPick(activity);
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                EditBaseInfoActivity.bindUserInfo(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<EditUserInfo>> call, Throwable t) {
        // On a transport failure refreshAfterSave runs before the error message is shown.
        EditBaseInfoActivity.refreshAfterSave(activity);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
