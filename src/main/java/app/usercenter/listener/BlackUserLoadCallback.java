/*
 * Handles the answer to a request for one page of blocked users and applies it to
 * BlackUserListActivity. On either path it first ends the refresh and hides the loading view. A
 * successful body goes to applyPage, and HTTP errors or transport failures become a toast with the
 * message.
 */
package app.usercenter.listener;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.BlackUserListActivity;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.user.bean.RelationPage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlackUserLoadCallback implements Callback<BaseResponse<RelationPage>> {

    private final BlackUserListActivity activity;
    private final int page;

    public BlackUserLoadCallback(BlackUserListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(Call<BaseResponse<RelationPage>> call, Response<BaseResponse<RelationPage>> response) {
        activity.refreshComplete();
        BlackUserListActivity.hideLoading(activity);
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                BlackUserListActivity.applyPage(activity, response.body().getData());
            } else if (page <= 1) {
                BlackUserListActivity.showEmpty(activity);
                activity.setLoadMoreEnabled(false);
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<RelationPage>> call, Throwable t) {
        activity.refreshComplete();
        BlackUserListActivity.hideLoading(activity);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
