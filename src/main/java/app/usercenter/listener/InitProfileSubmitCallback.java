/*
 * Handles the answer to creating the first profile. On success it copies the returned MineInfo
 * fields into the session's LoginInfo and marks the profile as done. It then shows a toast, posts
 * an event and closes the screen. HTTP errors and transport failures only show the message,
 * leaving the screen open for another try.
 */
package app.usercenter.listener;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.LoginInfo;
import com.velbevo.marryme.usercenter.InitProfileActivity;
import com.velbevo.marryme.usercenter.bean.MineInfo;

import api.RetrofitManager;
import app.chat.media.UserSession;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InitProfileSubmitCallback implements Callback<BaseResponse<MineInfo>> {

    private final InitProfileActivity activity;

    public InitProfileSubmitCallback(InitProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<MineInfo>> call, Response<BaseResponse<MineInfo>> response) {
        if (response.isSuccessful()) {
            // A body flagged as unsuccessful changes nothing and shows no message.
            if (response.body().isSuccessFull()) {
                MineInfo mine = response.body().getData();
                LoginInfo info = UserSession.Holder.INSTANCE.getLoginInfo();
                info.setNickname(mine.getNickname());
                info.setAvatar(mine.getAvatar());
                info.setFanNum(mine.getFanNum());
                info.setFavorNum(mine.getFavorNum());
                info.setViewNum(mine.getViewNum());
                // isProfile is set to "1" here rather than read from the response, marking the
                // profile as created.
                info.setIsProfile("1");
                info.setIsVip(mine.getIsVip());
                info.setHas_uncert(mine.getHasUncert());
                ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "个人信息创建成功");
                // Posted before finish(), so subscribers learn of the new profile while this
                // screen closes.
                EventBus.getInstance().post(2131165205);
                activity.finish();
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<MineInfo>> call, Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
