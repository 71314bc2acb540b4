/*
 * Callback for a file upload that carries the local path, a source type and a requester hash.
 * Receivers can use these to match a result to the request that started it. Success shows a fixed
 * toast and posts 2131165228 with the server attach id. Every failure posts 2131165227 with only
 * the source type and the hash.
 */
package app.callback;

import api.RetrofitManager;
import app.user.bean.AttachInfo;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件提交回调
 */
public final class FileUploadCallback implements Callback<BaseResponse<AttachInfo>>  {
    /**
     * Local path of the uploaded file; only the success event carries it.
     */
    public final String filePath;
    public final int sourceType;
    /**
     * Passed unchanged in both events, so a receiver can compare it with its own value to pick out
     * its uploads.
     */
    public final int requesterHash;

    /**
     * Posts the same event as the other two failure paths, without the attach id and path.
     */
    @Override
    public void onFailure(Call<BaseResponse<AttachInfo>> call, Throwable e) {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, e.getMessage());
            EventBus.getInstance().post(2131165227, sourceType, requesterHash);
    }

    @Override
    public void onResponse(Call<BaseResponse<AttachInfo>> call, Response<BaseResponse<AttachInfo>> response) {
        if (response.isSuccessful()) {

            // A 2xx reply whose body reports failure posts the failure event without a toast; the
            // other two failure paths show one.
            if (response.body().isSuccessFull()) {
                ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "文件上传成功");
                // Receivers depend on this argument order: attach id, file path, source type,
                // requester hash.
                EventBus.getInstance().post(2131165228, response.body().getData().getAttachId(), filePath, sourceType, requesterHash);
        }
            else {
                EventBus.getInstance().post(2131165227, sourceType, requesterHash);
            }
    }
        else {
            ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
            EventBus.getInstance().post(2131165227, sourceType, requesterHash);
        }
    }

    public FileUploadCallback(String filePath, int sourceType, int requesterHash) {
        this.filePath = filePath;
        this.sourceType = sourceType;
        this.requesterHash = requesterHash;
    }
}
