/*
 * Carries one load's conversation map through to the profile request's reply. A successful reply
 * hands that same map and the returned users to ConversationFragment.applyConversations. Its
 * identity check against latestLoad needs the exact map object. A failure only shows a toast with
 * the error message.
 */
package app.home.fragments;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMConversation;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.RetrofitManager;
import app.common.util.ToastHelper;

public class RelationUsersCallback implements Callback<BaseResponse<ArrayList<BaseUserInfo>>> {
    private final app.home.fragments.ConversationFragment fragment;
    /**
     * This must stay the same reference that loadConversations stored in latestLoad. With a copy,
     * every reply would be dropped as stale.
     */
    private final Map<String, EMConversation> conversations;

    RelationUsersCallback(app.home.fragments.ConversationFragment fragment, Map<String, EMConversation> conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<ArrayList<BaseUserInfo>>> call,
                           @NonNull Response<BaseResponse<ArrayList<BaseUserInfo>>> response) {
        // An HTTP error or a reply the server marks unsuccessful is ignored here. No rows are
        // appended, and the refresh is not ended by this callback.
        if (response.isSuccessful() && response.body().isSuccessFull()) {
            fragment.applyConversations(conversations, response.body().getData());
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<ArrayList<BaseUserInfo>>> call, @NonNull Throwable t) {
        ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
    }
}
