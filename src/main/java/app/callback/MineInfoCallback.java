/*
 * Callback that copies the current user's profile summary from a MineInfo reply into the session
 * LoginInfo held by UserSession. It then posts 2131165201 so listeners can react to the change.
 * Network failures and error statuses only show a toast; a body-level failure does nothing.
 */
package app.callback;

import api.RetrofitManager;
import app.chat.media.UserSession;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.LoginInfo;
import com.velbevo.marryme.usercenter.bean.MineInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MineInfoCallback implements Callback<BaseResponse<MineInfo>>  {

    @Override
    public void onFailure(Call<BaseResponse<MineInfo>> call, Throwable e) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<MineInfo>> call, Response<BaseResponse<MineInfo>> response) {
        if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                MineInfo mine = response.body().getData();
                // Changes the shared LoginInfo instance in place, so getLoginInfo must not return
                // null here.
                LoginInfo loginInfo = UserSession.Holder.INSTANCE.getLoginInfo();
                loginInfo.setNickname(mine.getNickname());
                loginInfo.setAvatar(mine.getAvatar());
                loginInfo.setFanNum(mine.getFanNum());
                loginInfo.setFavorNum(mine.getFavorNum());
                loginInfo.setViewNum(mine.getViewNum());
                // Every successful reply sets isProfile to "1"; this method never writes any other
                // value to it.
                loginInfo.setIsProfile("1");
                loginInfo.setIsVip(mine.getIsVip());
                loginInfo.setIsRealName(mine.getIsRealName());
                loginInfo.setHas_uncert(mine.getHasUncert());
                EventBus.getInstance().post(2131165201);
            }
        }
        else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,response.message());
        }

    }
}
