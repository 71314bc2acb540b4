/*
 * Handles the chat button of the share dialog by sharing with the session scene through
 * ShareDialog.shareWithScene.
 */
package app.dialog2;

import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class ShareSessionClickListener implements View.OnClickListener {
    public final ShareDialog shareDialog;

    public ShareSessionClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {

        // Sends the share to a single WeChat chat.
        ShareDialog.shareWithScene(shareDialog, SendMessageToWX.Req.WXSceneSession);
    }
}
