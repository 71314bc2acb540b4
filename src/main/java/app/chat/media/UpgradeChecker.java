/*
 * Decides whether to show an update dialog from the server's app version in AppUtils.globalConfig.
 * It skips when there is no config, or when the latest version equals or is not newer than 1.0.0.
 * For an optional upgrade with checkInterval set, it also skips when a dialog was shown less than
 * 48 hours ago. Otherwise it fills a NoticeDialog with title, message and button text, shows it
 * and records the show time for the next interval check.
 */
package app.chat.media;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velbevo.marryme.homepages.bean.GlobalConfig;

import app.common.util.PreferenceHelper;
import app.dialog.NoticeDialog;
import app.util.AppUtils;
import androidx.fragment.app.FragmentManager;

/**
 * Description 在线版本检查
 */

public class UpgradeChecker {

    public static void checkUpdate(Context context, FragmentManager fm, boolean checkInterval) {
        if (null == AppUtils.globalConfig || null == AppUtils.globalConfig.getAppVersion()) return;

        GlobalConfig.AppVersion serverVersion = AppUtils.globalConfig.getAppVersion();
        if (TextUtils.equals(serverVersion.getLatest_version(), "1.0.0")) {
            return;
        }

        if (!isVersionNewer(serverVersion.getLatest_version(), "1.0.0")) {
            return;
        }

        if (!serverVersion.is_force_upgrade() && checkInterval) {
            // 后端没指定为强制更新 检查更新间隔为48小时
            long lastDialogTime = PreferenceHelper.getLong(context, PreferenceHelper.KEY_LAST_UPDATE_DIALOG_TIME, 0L);
            // 2 * 24 * 3600 * 1000L is 172,800,000 ms; the default 0 when nothing was stored gives
            // a gap far larger than that, so the first check never blocks.
            boolean isIntervalTooShort = System.currentTimeMillis() - lastDialogTime < 2 * 24 * 3600 * 1000L;
            if (isIntervalTooShort) {
                return;
            }
        }

        NoticeDialog updateDialog = new NoticeDialog(new UpgradeDialogCallback(serverVersion, context));
        updateDialog.cancelable = !serverVersion.is_force_upgrade(); //如果要强制升级 点外部无法取消弹窗
        updateDialog.titleText = "重要提示";
        // Each text is stored on the dialog and also set on its view when that view already
        // exists.
        TextView titleView = updateDialog.titleView;
        if (titleView != null) {
            titleView.setText("重要提示");
        }
        String content = updateDialog.messageText = new StringBuilder("检测到新版本").append(serverVersion.getLatest_version()).toString();
        TextView contentView = updateDialog.messageView;
        if (contentView != null) {
            contentView.setText(content);
        }
        updateDialog.buttonText = "立即更新";
        TextView confirmView = updateDialog.confirmButton;
        if (confirmView != null) {
            confirmView.setText("立即更新");
        }
        updateDialog.show(fm, "UpgradeDialogFragment");
        PreferenceHelper.putLong(context, PreferenceHelper.KEY_LAST_UPDATE_DIALOG_TIME, System.currentTimeMillis());
    }

    public static boolean isVersionNewer(String remoteVersion, String localVersion) {
        try {
            String[] remoteParts = remoteVersion.split("\\.");
            String[] localParts = localVersion.split("\\.");

            int commonLength = Math.min(remoteParts.length, localParts.length);
            for (int i = 0; i < commonLength; i++) {
                if (Integer.valueOf(remoteParts[i]) > Integer.valueOf(localParts[i])) {
                    return true;
                } else if (Integer.valueOf(remoteParts[i]) < Integer.valueOf(localParts[i])) {
                    return false;
                }
            }
            // 如果远程版本号长度长于本地版本号，且后续部分大于0，则认为远程版本更高
            if (remoteParts.length > commonLength) {
                for (int i = commonLength; i < remoteParts.length; i++) {
                    if (Integer.valueOf(remoteParts[i]) > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // 版本号格式异常，默认不更新
        }
        return false;
    }


}
