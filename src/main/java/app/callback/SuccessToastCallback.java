package app.callback;

import com.velbevo.marryme.R;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.client.core.util.event.EventBus;
import d.e.a.p;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Despite the name, success opens the alert dialog through an event rather than toasting. Only
 * HTTP errors and transport failures toast.
 */
public final class SuccessToastCallback implements Callback<BaseResponse<p>> {
  @Override
  public void onResponse(Call<BaseResponse<p>> call,
      Response<BaseResponse<p>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        EventBus.getInstance().showMessage(R.id.evt_show_alert_dialog);
      }
    } else {
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<p>> call, Throwable t) {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
