package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.usercenter.BlackUserListActivity;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

import app.callback.ApiService;
import api.RetrofitManager;
import app.callback.RemoveFromBlacklistCallback;

public class UnblockUserClickListener implements View.OnClickListener {

    private final BlackUserListCallback presenter;
    private final RelationUserInfo user;

    public UnblockUserClickListener(BlackUserListCallback presenter, RelationUserInfo user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        String uid = user.getId();
        // The request is queued asynchronously. The dialog below is dismissed at once without waiting
        // for the answer. The callback receives the uid.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).removeFromBlacklist(uid).enqueue(new RemoveFromBlacklistCallback(uid));
        BlackUserListActivity.getRemoveDialog(presenter.activity).dismiss();
    }
}
