/*
 * Generic callback that only gives feedback. It shows a success toast when the HTTP status and
 * body flag both pass, the status message on an HTTP error and the exception message on a
 * transport failure.
 */
package app.callback;

import com.velbevo.marryme.apiservice.convert.BaseResponse;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultToastCallback implements Callback<BaseResponse<JsonObject>> {
  @Override
  public void onResponse(Call<BaseResponse<JsonObject>> call,
      Response<BaseResponse<JsonObject>> response) {
    if (response.isSuccessful()) {
      // A failed body flag shows nothing.
      if (response.body().isSuccessFull()) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "操作成功");
      }
    } else {
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
