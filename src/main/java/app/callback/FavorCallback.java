/*
 * Callback for toggling a favourite on user userId. On success it swaps the left compound drawable
 * of the optional TextView to one of two icons chosen by FavorInfo.isFavor(), then posts
 * 2131165195 with the id and the info. Transport failures and error statuses post 2131165194 with
 * the id and show a toast. A 2xx reply whose body reports failure posts nothing.
 */
package app.callback;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.util.AppUtils;
import api.RetrofitManager;
import app.user.bean.FavorInfo;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FavorCallback implements Callback<BaseResponse<FavorInfo>>  {
    public FavorCallback(TextView textView, String userId) {
        super();
        favorView = textView;
        this.userId = userId;
    }
    public final TextView favorView;
    public final String userId;
    @Override
    public void onFailure(Call<BaseResponse<FavorInfo>> call, Throwable e) {
        EventBus.getInstance().post(2131165194,userId);
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,e.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<FavorInfo>> call, Response<BaseResponse<FavorInfo>> response) {
         if (response.isSuccessful()) {
            if (response.body().isSuccessFull()) {
                FavorInfo favor = response.body().getData();
                // favorView may be null; in that case only the event is posted.
                if (favorView != null) {
                     int res = favor.isFavor() ? 2131099779 : 2131099787;
                    Drawable img = RetrofitManager.Holder.INSTANCE.context.getResources().getDrawable(res);
                    // setCompoundDrawables uses the drawable's bounds as they are, so the icon
                    // needs bounds set first; here they are 18dp square, converted to pixels.
                    img.setBounds(0, 0, AppUtils.dpToPx(18F),AppUtils.dpToPx(18F));
                    favorView.setCompoundDrawables(img, null, null, null);
                }
                EventBus.getInstance().post(2131165195, userId, response.body().getData());
            }
        }
        else{
            EventBus.getInstance().post(2131165194,userId);
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context,response.message());
        }

    }
}
