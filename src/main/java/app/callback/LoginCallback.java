/*
 * Completes a login. On a successful reply it toasts, stores the login info in the user session,
 * posts the login event and then one more event chosen by whether the profile is filled in. A
 * reply whose flag fails but that reports an unfilled profile still opens the profile prompt.
 * Errors and failures are toasted.
 */
package app.callback;

import com.velbevo.marryme.R;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.LoginInfo;

import api.RetrofitManager;
import app.chat.media.UserSession;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback<BaseResponse<LoginInfo>> {

  @Override
  public void onResponse(Call<BaseResponse<LoginInfo>> call,
      Response<BaseResponse<LoginInfo>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "登录成功");
        LoginInfo loginInfo = response.body().getData();
        // The events are posted only after the session holds the new login info.
        UserSession.Holder.INSTANCE.setLoginInfo(loginInfo);
        EventBus.getInstance().post(R.id.chat_login_event);
        // A login without a filled profile opens the profile prompt instead of the login-success
        // event.
        if (!loginInfo.isProfile()) {
          EventBus.getInstance().post(R.id.evt_authentication_show_unprofile_dialog);
        } else {
          EventBus.getInstance().post(R.id.evt_authent_login_success);
        }
      } else if(response.body().unProfile()) {
        EventBus.getInstance().post(R.id.evt_authentication_show_unprofile_dialog);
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
