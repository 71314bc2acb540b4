/*
 * Action listener handed to the update NoticeDialog by UpgradeChecker, carrying the server's
 * version record and the caller's context.
 */
package app.chat.media;

import android.content.Context;

import com.velbevo.marryme.homepages.bean.GlobalConfig;

import app.dialog.NoticeDialog;

/**
 * Description 应用版本更新
 */

public final class UpgradeDialogCallback implements NoticeDialog.NoticeActionListener {
    public final GlobalConfig.AppVersion version;
    public final Context context;

    public UpgradeDialogCallback(GlobalConfig.AppVersion version, Context context) {
        this.version = version;
        this.context = context;
    }
}
