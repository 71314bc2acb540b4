/*
 * Reports the result of posting a comment. When the HTTP status and the body's success flag both
 * pass, it toasts success and posts the comment-success event. An HTTP error toasts the status
 * message, and a transport failure toasts the exception message.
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

public final class CommentCallback implements Callback<BaseResponse<Post>> {

  @Override
  public void onResponse(Call<BaseResponse<Post>> call, Response<BaseResponse<Post>> response) {
    if (response.isSuccessful()) {
      // A failed body flag on an HTTP success shows nothing.
      if (response.body().isSuccessFull()) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "评论成功");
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
