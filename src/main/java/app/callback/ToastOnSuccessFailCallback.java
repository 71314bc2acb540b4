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
 * Every HTTP response fires exactly one report event: success when the body succeeds, failure
 * otherwise.
 */
public final class ToastOnSuccessFailCallback implements Callback<BaseResponse<p>> {

  @Override
  public void onResponse(Call<BaseResponse<p>> call,
      Response<BaseResponse<p>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        EventBus.getInstance().showMessage(R.id.evt_send_report_success);
      } else {
        EventBus.getInstance().showMessage(R.id.evt_report_failure);
      }
    } else {
      EventBus.getInstance().showMessage(R.id.evt_report_failure);
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  /**
   * A transport failure only toasts. No report event fires on this path.
   */
  @Override
  public void onFailure(Call<BaseResponse<p>> call, Throwable t) {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
