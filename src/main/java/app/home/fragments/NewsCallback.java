/*
 * Receives the asynchronous news-page response for HomeFragment. It always calls refreshComplete
 * first, then either passes the data to onDataLoaded or shows the error message as a toast.
 */
package app.home.fragments;

import com.velbevo.marryme.apiservice.convert.BaseResponse;

import api.RetrofitManager;
import app.homepage.model.PageResult;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCallback implements Callback<BaseResponse<PageResult>> {
    public final HomeFragment fragment;

    public NewsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<PageResult>> call, Throwable t) {
        HomeFragment.getRefreshLayout(this.fragment).refreshComplete();
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<PageResult>> call, Response<BaseResponse<PageResult>> response) {
        // refreshComplete() runs on every response, before the success checks.
        HomeFragment.getRefreshLayout(this.fragment).refreshComplete();
        // Data is applied only when both the HTTP status and the body's own success flag pass. A
        // successful status with a failed body flag shows nothing.
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                HomeFragment.applyData(this.fragment,response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }
}
