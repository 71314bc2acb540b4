/*
 * Turns the result of a remove-from-blacklist request into feedback: a success toast plus a bus
 * event carrying the uid, or a toast with the HTTP status message or the failure's message.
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
 * Matches AddToBlacklistCallback except for the event, which the blacklist screen answers by
 * reloading its list.
 */
public final class RemoveFromBlacklistCallback implements Callback<BaseResponse<JsonObject>> {

  /**
   * The uid given at construction, kept unchanged so the event can say which user was removed.
   */
  public final String text;

  public RemoveFromBlacklistCallback(final String uid) {
    this.text = uid;
  }

  @Override
  public void onResponse(Call<BaseResponse<JsonObject>> call,
      Response<BaseResponse<JsonObject>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "操作成功");
        // The stored text goes out as the only event argument. An HTTP success with an
        // unsuccessful body sends nothing.
        EventBus.getInstance().post(2131165221, new Object[]{text});
      }
    } else {
      // A non-2xx status only toasts the reason phrase; no event is posted, so listeners are not
      // told.
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
    // Transport failures toast the throwable's message and post nothing.
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
