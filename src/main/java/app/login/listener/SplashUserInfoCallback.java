/*
 * Retrofit callback that fills the login splash screen's user list. A successful reply replaces
 * the adapter's users with the returned data and redraws the list; a network failure shows the
 * error message as a toast.
 */
package app.login.listener;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.LoginSplashActivity;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashUserInfoCallback implements Callback<BaseResponse<ArrayList<BaseUserInfo>>> {
    public final LoginSplashActivity activity;

    public SplashUserInfoCallback(LoginSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<ArrayList<BaseUserInfo>>> call, Response<BaseResponse<ArrayList<BaseUserInfo>>> response) {
        // Both HTTP success and the body's own success flag are required; any other reply leaves
        // the current list untouched.
        if (response.isSuccessful() && response.body().isSuccessFull()) {
            LoginSplashActivity.UserAdapter adapter = LoginSplashActivity.getAdapter(activity);
            ArrayList<BaseUserInfo> data = response.body().getData();
            // Clearing first means an empty result shows an empty list rather than the previous
            // users.
            adapter.users.clear();
            if (data.size() > 0) {
                adapter.users.addAll(data);
            }
            // notify the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<ArrayList<BaseUserInfo>>> call, Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
