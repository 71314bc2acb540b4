/*
 * Retrofit callback that delivers a PostPage to a HisNewsActivity. It stops or hides the
 * activity's loading state before anything else. A successful body then goes to showPostPage, and
 * any HTTP error or transport failure is reported as a toast using the context held by the
 * RetrofitManager singleton.
 */
package app.circle.hisnews;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.circle.hisnews.HisNewsActivity;

import api.RetrofitManager;
import app.homepage.model.PostPage;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HisNewsCallback implements Callback<BaseResponse<PostPage>> {

    public final HisNewsActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<PostPage>> call, Throwable t) {
        HisNewsActivity.hideLoading(activity);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<PostPage>> call, Response<BaseResponse<PostPage>> response) {
        HisNewsActivity.stopLoading(activity);
        // If the status is 2xx but the body's isSuccessFull is false, nothing is shown beyond
        // ending the loading state.
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                HisNewsActivity.showPostPage(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    public HisNewsCallback(HisNewsActivity activity) {
        this.activity = activity;
    }
}
