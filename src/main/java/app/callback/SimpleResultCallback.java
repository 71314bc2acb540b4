/*
 * General callback for endpoints whose reply data is an untyped JsonObject. It ignores the payload
 * and posts 2131165213 when both the HTTP status and the body succeed. It shows a toast on network
 * failure or a non-2xx status. A body-level failure produces neither an event nor a toast.
 */
package app.callback;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.google.gson.JsonObject;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SimpleResultCallback implements Callback<BaseResponse<JsonObject>>  {
    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable e) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                EventBus.getInstance().post(2131165213);
            }
        }
        else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,response.message());
        }
    }
}
