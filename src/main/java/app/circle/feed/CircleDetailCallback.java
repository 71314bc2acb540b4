/*
 * Handles the Retrofit result for one NewsItem on behalf of a CircleDetailActivity. Either outcome
 * first ends the activity's loading state. A successful body is then handed to showDetail, while
 * an error status or a thrown failure shows a toast through the context held by the
 * RetrofitManager singleton.
 */
package app.circle.feed;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.circle.CircleDetailActivity;

import api.RetrofitManager;
import app.homepage.model.NewsItem;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleDetailCallback implements Callback<BaseResponse<NewsItem>> {

    public final CircleDetailActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<NewsItem>> call, Throwable t) {
        CircleDetailActivity.hideLoading(activity);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<NewsItem>> call, Response<BaseResponse<NewsItem>> response) {
        CircleDetailActivity.stopLoading(activity);
        // A 2xx reply whose body reports isSuccessFull as false shows nothing; only a non-2xx
        // status toasts response.message().
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                CircleDetailActivity.showDetail(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    public CircleDetailCallback(CircleDetailActivity activity) {
        this.activity = activity;
    }
}
