/*
 * Handles the response to a match-info request. A successful HTTP response whose body reports
 * success passes its data to MatchingActivity.onMatchInfoLoaded. HTTP errors and network failures
 * show a toast instead.
 */
package app.matching.listener;

import androidx.annotation.NonNull;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.homepages.MatchingActivity;
import com.velbevo.marryme.homepages.bean.MatchInfo;

import api.RetrofitManager;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchInfoCallback implements Callback<BaseResponse<MatchInfo>> {
    public final MatchingActivity activity;

    public MatchInfoCallback(MatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<MatchInfo>> call, @NonNull Response<BaseResponse<MatchInfo>> response) {

        if (response.isSuccessful()) {
            // A successful HTTP response whose body does not report success is dropped without any
            // message.
            if (response.body().isSuccessFull()) {
                MatchingActivity.onMatchInfoLoaded(activity, response.body().getData());
            }
        } else {
            // Toasts use the context held by the RetrofitManager singleton, not the activity.
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<MatchInfo>> call, @NonNull Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
