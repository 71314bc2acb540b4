/*
 * Reports the result of posting a reply. When the HTTP status and the body's success flag both
 * pass, it toasts success and posts the same event used after a comment, so the same listeners
 * react. HTTP errors toast the status message and transport failures the exception message.
 */
package app.callback;

import com.velbevo.marryme.R;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import api.RetrofitManager;
import app.homepage.model.Post;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReplyCallback implements Callback<BaseResponse<Post>> {

  @Override
  public void onResponse(Call<BaseResponse<Post>> call, Response<BaseResponse<Post>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "回复成功");
        EventBus.getInstance().post(R.id.evt_post_info_dialog_comment_success);
      }
    } else {
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<Post>> call, Throwable t) {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
