/*
 * Turns the result of an add-to-blacklist request into feedback. A body that reports success shows
 * a fixed toast and posts a bus event carrying the uid. An HTTP error toasts the status message,
 * and a transport failure toasts the exception message.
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
 * Handles the outcome of adding a user to the blacklist. On success it toasts and posts its event
 * with the uid given at construction.
 */
public final class AddToBlacklistCallback implements Callback<BaseResponse<JsonObject>> {
  /**
   * The uid given to the constructor, fixed for this callback's life, so each request needs its
   * own instance.
   */
  public final String text;

  public AddToBlacklistCallback(String uid) {
    text = uid;
  }

  @Override
  public void onResponse(Call<BaseResponse<JsonObject>> call,
      Response<BaseResponse<JsonObject>> response) {
    // HTTP status is checked first and the body's own success flag second; only the HTTP-error
    // branch shows response.message().
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "操作成功");
        // The stored text is the only element of the event's argument array. An HTTP success with
        // an unsuccessful body sends nothing.
        EventBus.getInstance().post(R.id.evt_show_custom_text_reward_dialog, new Object[]{text});
      }
    } else {
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
    // Network or conversion failures end here: the throwable's message is toasted and no event is
    // posted.
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
