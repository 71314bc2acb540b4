package app.dialog2;

import android.view.View;

public class ShareSessionClickListener implements View.OnClickListener {
    public final ShareDialog shareDialog;

    public ShareSessionClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {

        // 0 is the WeChat SDK value for sending to a single chat.
        ShareDialog.shareWithScene(shareDialog, 0);
    }
}
