/*
 * Handles the asynchronous hot-user page response for HotUserFragment. When both the HTTP status
 * and the body flag succeed, the data goes to bindHotUsers. A non-successful status shows its
 * message as a toast, and a transport failure shows the exception message. A successful status
 * with a failed body flag does nothing.
 */
package app.home.fragments;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;

import api.RetrofitManager;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabHotUserCallback implements Callback<BaseResponse<TabHomeHotUserInfo>> {
    public final HotUserFragment tab;

    public TabHotUserCallback(HotUserFragment tab) {
        this.tab = tab;
    }

    @Override
    public void onFailure(Call<BaseResponse<TabHomeHotUserInfo>> call, Throwable e) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<TabHomeHotUserInfo>> call, Response<BaseResponse<TabHomeHotUserInfo>> response) {
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                tab.bindHotUsers(response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }
}
