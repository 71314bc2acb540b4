/*
 * Callback for a certification application that tags every event with the certType given at
 * construction, so receivers can tell which kind of certificate a result belongs to. After a 2xx
 * reply it posts 2131165215 with the cert info when the body succeeds, then 2131165214 in every
 * case. Network failures and error statuses post only 2131165214 and show a toast. Every path ends
 * by posting 2131165214.
 */
package app.callback;

import api.RetrofitManager;
import app.user.listener.bean.RealNameCertInfo;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CertCallback implements Callback<BaseResponse<RealNameCertInfo>>  {
    public CertCallback(int certType) {
        super();
        this.certType = certType;
    }
     public final int certType;
    @Override
    public void onFailure(Call<BaseResponse<RealNameCertInfo>> call, Throwable e) {
        EventBus.getInstance().post(2131165214,certType);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<RealNameCertInfo>> call, Response<BaseResponse<RealNameCertInfo>> response) {
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                EventBus.getInstance().post(2131165215,certType,response.body().getData());
            }
            // posted after every successful HTTP response, whatever the result
            EventBus.getInstance().post(2131165214,certType);
        }
        else {
            EventBus.getInstance().post(2131165214,certType);
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,response.message());
        }
    }
}
