/*
 * Handles the reply to a profile request for the info editing screen. It tells the activity to
 * update its profile state, binds the returned profile when the server reports success, and shows
 * failures as toasts.
 */
package app.usercenter.listener;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.user.bean.UserProfile;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.EditInfoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditInfoCallback implements Callback<BaseResponse<UserProfile>> {

    public final EditInfoActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<UserProfile>> call, Throwable t) {
        // A network failure runs only onProfileChanged, while a response of any status runs
        // reloadProfile instead.
        EditInfoActivity.onProfileChanged(activity);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<UserProfile>> call, Response<BaseResponse<UserProfile>> response) {
        // This runs before the status check, for HTTP errors as well as successes.
        EditInfoActivity.reloadProfile(activity);
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                EditInfoActivity.bindProfile(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    public EditInfoCallback(EditInfoActivity activity) {
        this.activity = activity;
    }

}
