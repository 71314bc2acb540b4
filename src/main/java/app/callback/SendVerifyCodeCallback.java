/*
 * Reports the outcome of a verification-code request to the event bus so a waiting screen can
 * react: a sent event when both HTTP and body succeed, a failure event for either kind of failure.
 */
package app.callback;

import com.velbevo.marryme.R;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every HTTP response fires exactly one report event: success when the body succeeds, failure
 * otherwise.
 */
public final class SendVerifyCodeCallback implements Callback<BaseResponse<JsonObject>> {

  @Override
  public void onResponse(Call<BaseResponse<JsonObject>> call,
      Response<BaseResponse<JsonObject>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        EventBus.getInstance().post(R.id.EVENT_VERIFY_CODE_SENT);
      } else {
        // A body-level failure posts the same failure event as an HTTP error, but shows no toast.
        EventBus.getInstance().post(R.id.evt_report_failure);
      }
    } else {
      // Only this branch both posts the failure event and toasts the HTTP reason phrase.
      EventBus.getInstance().post(R.id.evt_report_failure);
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  /**
   * A transport failure only toasts. No report event fires on this path.
   */
  @Override
  public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
