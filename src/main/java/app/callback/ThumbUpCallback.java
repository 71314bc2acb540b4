/*
 * Callback for liking a news item. On success with data it writes the positive count into the
 * optional TextView and posts 2131165220 with the news id and the LikeCount. Network failures and
 * error statuses show a toast; a failed or empty body does nothing.
 */
package app.callback;

import android.widget.TextView;

import api.RetrofitManager;
import app.homepage.model.LikeCount;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ThumbUpCallback implements Callback<BaseResponse<LikeCount>>  {

    public final TextView countView;
    public final String newsId;
    public ThumbUpCallback(TextView textView, String newsId) {
        super();
                 this.countView = textView;
        this.newsId = newsId;
    }
    @Override
    public void onFailure(Call<BaseResponse<LikeCount>> call, Throwable e) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<LikeCount>> call, Response<BaseResponse<LikeCount>> response) {
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                // When the data is null, neither the view nor any listener is updated.
                if (response.body().getData() != null){
                    if (countView != null) {
                        countView.setText(response.body().getData().getPositiveNum());
                    }
                    EventBus.getInstance().post(2131165220, newsId, response.body().getData());
                }
            }
        }
        else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,response.message());
        }
    }
}
