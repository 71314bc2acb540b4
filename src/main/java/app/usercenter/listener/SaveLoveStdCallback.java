/*
 * Handles the reply to saving the love standard. On a reported success it shows a saved toast,
 * posts EVENT_SYNC_LOVE_STANDARD_DATA on the app EventBus and closes the activity. Transport and
 * HTTP errors are shown as toasts.
 */
package app.usercenter.listener;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.velbevo.marryme.R;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveLoveStdCallback implements Callback<BaseResponse<JsonObject>> {

    public final EditLoveStdActivity activity;

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        if (response.isSuccessful()) {
            // If the HTTP call succeeds but the body reports failure, the screen stays open and no
            // toast is shown.
            if (response.body().isSuccessFull()) {
                ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "保存成功");
                EventBus.getInstance().post(R.id.EVENT_SYNC_LOVE_STANDARD_DATA);
                activity.finish();
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }

    public SaveLoveStdCallback(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
