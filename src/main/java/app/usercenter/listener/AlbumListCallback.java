/*
 * Receives one page of album data from a Retrofit call and ends the refresh or load-more
 * indicator. A successful page goes to the activity, while errors turn off load-more and show a
 * toast.
 */
package app.usercenter.listener;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.user.bean.UserPage;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.AlbumActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumListCallback implements Callback<BaseResponse<UserPage>> {

    public final AlbumActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<UserPage>> call, Throwable t) {
        // A failed request stops the load-more indicator and turns load-more off, so the list asks
        // for no further pages.
        AlbumActivity.onLoadMoreComplete(activity);
        AlbumActivity.getRefreshLayout(activity).setLoadMoreEnable(false);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<UserPage>> call, Response<BaseResponse<UserPage>> response) {
        // The refresh indicator is ended before the outcome is checked, so it stops for every
        // response.
        AlbumActivity.onRefreshComplete(activity);
        if (response.isSuccessful()) {
            // An HTTP success whose body reports failure is not applied and shows no message.
            if (response.body().isSuccessFull()) {
                AlbumActivity.applyPage(activity, response.body().getData());
            }
        } else {
            AlbumActivity.getRefreshLayout(activity).setLoadMoreEnable(false);
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    public AlbumListCallback(AlbumActivity activity) {
        this.activity = activity;
    }

}
