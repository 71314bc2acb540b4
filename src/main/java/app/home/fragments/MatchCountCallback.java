/*
 * Handles the reply to the remaining-match-count request for MatchCountFragment. A successful
 * reply passes its data to applyCount. A reply the server marks unsuccessful sets the count to 0
 * and shows 0. An HTTP error or a network failure only shows a toast.
 */
package app.home.fragments;

import android.view.View;

import androidx.annotation.NonNull;

import com.velbevo.marryme.apiservice.convert.BaseResponse;

import api.RetrofitManager;
import app.homepage.model.LeftTimes;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchCountCallback implements Callback<BaseResponse<LeftTimes>> {
    private final app.home.fragments.MatchCountFragment fragment;

    MatchCountCallback(app.home.fragments.MatchCountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<LeftTimes>> call,
                           @NonNull Response<BaseResponse<LeftTimes>> response) {
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                fragment.applyCount(response.body().getData());
            } else {
                // With the count at 0, MatchingEntryClickListener shows a toast instead of opening
                // the matching screen.
                fragment.setMatchCount(0);
                fragment.getCountText().setText(String.format(fragment.getResources().getString(2131427465), "0"));
                fragment.getCountText().setVisibility(View.VISIBLE);
            }
        } else {
            // Here the count and its text are left unchanged. The toast uses the context held by
            // RetrofitManager.
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<LeftTimes>> call, @NonNull Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
