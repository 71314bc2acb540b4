/*
 * Handles the timeline button of the share dialog by sharing the app page to the WeChat timeline
 * through ShareDialog.shareWithScene.
 */
package app.dialog2;

import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class ShareTimelineClickListener implements View.OnClickListener {

    public final ShareDialog shareDialog;

    public ShareTimelineClickListener(ShareDialog shareDialog) {

        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        ShareDialog.shareWithScene(shareDialog, SendMessageToWX.Req.WXSceneTimeline);
    }
}
