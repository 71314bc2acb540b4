/*
 * Receives the saved love-standard conditions for the editing form and hides the loading view.
 * When the server reports success it fills the form, and request or HTTP errors become toasts.
 */
package app.usercenter.listener;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.user.bean.SearchCondition;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoveStdCallback implements Callback<BaseResponse<SearchCondition>> {

    public final EditLoveStdActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<SearchCondition>> call, Throwable t) {
        // On failure, the loading view is hidden before the error toast.
        activity.hideLoadingView();
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<SearchCondition>> call, Response<BaseResponse<SearchCondition>> response) {
        // The view is hidden before the status check, so the loading view goes away for every
        // response, not only a successful one.
        activity.hideLoadingView();
        if (response.isSuccessful()) {
            // A body that reports failure leaves the form unfilled and shows no message.
            if (response.body().isSuccessFull()) {
                EditLoveStdActivity.fillForm(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    public LoveStdCallback(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
