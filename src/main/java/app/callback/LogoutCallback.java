/*
 * Reacts to a logout request: a body that reports success posts a bus event with no arguments, an
 * HTTP error toasts its status message, and a transport failure toasts the exception message.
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
 * Handles the logout result. Success posts an event rather than toasting; only HTTP errors and
 * transport failures toast.
 */
public final class LogoutCallback implements Callback<BaseResponse<JsonObject>> {
  @Override
  public void onResponse(Call<BaseResponse<JsonObject>> call,
      Response<BaseResponse<JsonObject>> response) {
    if (response.isSuccessful()) {
      // An HTTP success whose body reports failure falls through silently, with neither event nor
      // toast.
      if (response.body().isSuccessFull()) {
        // No extra arguments are passed, so listeners receive an empty args array.
        EventBus.getInstance().post(2131165206);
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
