/*
 * Handles the user detail response for the person detail page. A body that reports success is
 * bound to the page through bindUserDetailOf, while network failures and HTTP errors show a toast
 * with the error message.
 */
package app.usercenter.listener;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.PersonDetailActivity;
import com.velbevo.marryme.usercenter.bean.UserDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailCallback implements retrofit2.Callback<BaseResponse<UserDetail>> {

    public final PersonDetailActivity activity;

    public UserDetailCallback(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<UserDetail>> call, Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<UserDetail>> call, Response<BaseResponse<UserDetail>> response) {
        if (response.isSuccessful()) {
            // A body that reports failure is dropped, with no toast and no change to the page.
            if (response.body().isSuccessFull()) {
                PersonDetailActivity.bindUserDetailOf(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }
}
