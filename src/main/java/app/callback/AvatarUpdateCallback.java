/*
 * Retrofit callback for an avatar update that reports the outcome on the app EventBus. It posts
 * 2131165225 only when both the HTTP status and the BaseResponse succeed, and 2131165224 in every
 * other case. A toast appears only on a transport failure or a non-2xx status.
 */
package app.callback;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AvatarUpdateCallback implements Callback<BaseResponse<BaseUserInfo>>  {
    @Override
    public void onFailure(Call<BaseResponse<BaseUserInfo>> call, Throwable e) {
        EventBus.getInstance().post(2131165224);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<BaseUserInfo>> call, Response<BaseResponse<BaseUserInfo>> response) {
        if (response.isSuccessful()) {
            // A 2xx reply whose body reports failure posts the same event as a network error, but
            // shows no toast.
            if (response.body().isSuccessFull()) {
                EventBus.getInstance().post(2131165225);
            }
            else {
                EventBus.getInstance().post(2131165224);
            }
        }
        else {
            EventBus.getInstance().post(2131165224);
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,response.message());
        }

    }
}
