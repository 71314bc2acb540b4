/*
 * Refreshes the stored access token. On a successful reply it copies only the new token from the
 * returned login info onto the session's existing login info, then stores that object again
 * through setLoginInfo. Other session fields stay as they were, and errors and failures are
 * toasted.
 */
package app.callback;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.LoginInfo;

import api.RetrofitManager;
import app.chat.media.UserSession;
import app.common.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SaveTokenCallback implements Callback<BaseResponse<LoginInfo>> {

  @Override
  public void onResponse(Call<BaseResponse<LoginInfo>> call,
      Response<BaseResponse<LoginInfo>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        LoginInfo loginInfo = response.body().getData();
        UserSession userSession = UserSession.Holder.INSTANCE;
        // Only the token is taken from the reply; every other field of the returned login info is
        // discarded.
        String accessToken = loginInfo.getAccessToken();
        // put the new token on the stored login info and save it again
        userSession.loginInfo.setAccessToken(accessToken);
        userSession.setLoginInfo(userSession.loginInfo);
      }
    } else {
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<LoginInfo>> call, Throwable t) {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
