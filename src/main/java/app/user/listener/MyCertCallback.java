/*
 * Retrofit callback for the user's certification list. A transport failure toasts the exception
 * message, and an HTTP error toasts the response message. A successful HTTP response whose body
 * reports success hands the list to MyCertActivity.showCertStatus. Toasts use the context held by
 * RetrofitManager's singleton holder instead of the activity.
 */
package app.user.listener;

import api.RetrofitManager;
import app.user.bean.CertInfo;
import app.common.util.ToastHelper;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.usercenter.certification.MyCertActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCertCallback implements Callback<BaseResponse<ArrayList<CertInfo>>> {
    public final MyCertActivity activity;

    public MyCertCallback(MyCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<ArrayList<CertInfo>>> call, Throwable throwable) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, throwable.getMessage());
    }

    @Override
    public void onResponse(Call<BaseResponse<ArrayList<CertInfo>>> call, Response<BaseResponse<ArrayList<CertInfo>>> response) {
        if (response.isSuccessful()) {
            // An HTTP success whose body reports failure is dropped without any message.
            if (response.body().isSuccessFull()) {
                MyCertActivity.showCertStatus(activity, response.body().getData());
            }
        } else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
        }
    }
}
