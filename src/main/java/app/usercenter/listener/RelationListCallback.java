/*
 * Handles the response for one page of the relation list. Every outcome first ends the refresh and
 * hides the loading view. A successful body is handed to onPageLoaded. A failure on page 1 or
 * lower replaces the list with the error view and turns off load-more.
 */
package app.usercenter.listener;

import api.RetrofitManager;
import app.user.bean.RelationPage;
import app.common.util.ToastHelper;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.RelationListActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelationListCallback implements retrofit2.Callback<BaseResponse<RelationPage>> {

    public final int page;
    public final RelationListActivity activity;

    public RelationListCallback(RelationListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFailure(Call<BaseResponse<RelationPage>> call, Throwable t) {
        activity.refreshComplete();
        activity.hideLoadingView();
        // Later pages keep the rows already shown and only get the toast.
        if (page <= 1) {
            activity.showErrorView();
            activity.setLoadMoreEnabled(false);
        }
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<RelationPage>> call, Response<BaseResponse<RelationPage>> response) {
        activity.refreshComplete();
        activity.hideLoadingView();
        if (response.isSuccessful()) {
            // An HTTP success whose body reports failure shows no toast; it gets only the
            // first-page error handling.
            if (response.body().isSuccessFull()) {
                activity.onPageLoaded(response.body().getData());
            } else {
                if (page <= 1) {
                    activity.showErrorView();
                    activity.setLoadMoreEnabled(false);
                }
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }
}
