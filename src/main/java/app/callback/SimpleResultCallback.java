package app.callback;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.core.callback.util.event.EventBus;
import app.net.model.ApiMessage;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SimpleResultCallback implements Callback<BaseResponse<ApiMessage>>  {
    /**
     * Failures show a toast and post nothing.
     */
    @Override
    public void onFailure(Call<BaseResponse<ApiMessage>> call, Throwable e) {
        ToastHelper.showToast(RetrofitManager.InstanceHolder.INSTANCE.context,e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<ApiMessage>> call, Response<BaseResponse<ApiMessage>> response) {
        // The event carries no payload, so a listener cannot tell which call succeeded.
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                EventBus.getInstance().post(2131165213);
            }
        }
        else {
            ToastHelper.showToast(RetrofitManager.InstanceHolder.INSTANCE.context,response.message());
        }
    }
}
