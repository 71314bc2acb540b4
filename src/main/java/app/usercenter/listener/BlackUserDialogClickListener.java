package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.BlackUserListActivity;

import app.common.util.ToastHelper;

/**
 * Unlike UnblockUserClickListener, this sends no request; it shows the unblock toast and then
 * dismisses the remove dialog.
 */
public class BlackUserDialogClickListener implements View.OnClickListener {

    private final BlackUserListCallback presenter;

    public BlackUserDialogClickListener(BlackUserListCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showToast(presenter.activity, presenter.activity.getResources().getString(R.string.unblock_toast));
        BlackUserListActivity.getRemoveDialog(presenter.activity).dismiss();
    }
}
