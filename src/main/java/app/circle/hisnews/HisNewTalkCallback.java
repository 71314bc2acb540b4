/*
 * Retrofit callback for a HisNewsPage request, tied to a HisNewTalkActivity. Both outcomes first
 * end the activity's loading state. A body whose isSuccessFull is true then goes to showTalkPage,
 * while a non-2xx status or a thrown error shows a toast through the RetrofitManager singleton's
 * context.
 */
package app.circle.hisnews;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.circle.hisnews.HisNewTalkActivity;

import api.RetrofitManager;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HisNewTalkCallback implements Callback<BaseResponse<HisNewsPage>> {

    public final HisNewTalkActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<HisNewsPage>> call, Throwable t) {
        HisNewTalkActivity.hideLoading(activity);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<HisNewsPage>> call, Response<BaseResponse<HisNewsPage>> response) {
        HisNewTalkActivity.stopLoading(activity);
        // A 2xx reply whose body reports failure only stops the loading state and shows no
        // message.
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                HisNewTalkActivity.showTalkPage(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    public HisNewTalkCallback(HisNewTalkActivity activity) {
        this.activity = activity;
    }
}
