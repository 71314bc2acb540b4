/*
 * Offers two buttons that share the app's web page to WeChat, either to a chat or to the timeline.
 * bindViews finds the two buttons, setupViews attaches a listener to each, and both listeners call
 * shareToWeChat with their scene. The share URL comes from the global config in AppUtils. The
 * WeChat API object is created on the first share and reused after that.
 */
package app.dialog2;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.GlobalConfig;

import app.common.util.ToastHelper;
import app.dialog.BaseDialogFragment;
import app.util.AppUtils;

public class ShareDialog extends BaseDialogFragment {
    public TextView sessionButton;
    public TextView timelineButton;


    public IWXAPI wxApi;

    /**
     * scene is a SendMessageToWX.Req scene constant and chooses where WeChat posts the page.
     */
    public final void shareToWeChat(int scene) {
        GlobalConfig globalConfig = AppUtils.globalConfig;

        // Without a share URL, the dialog shows a toast, calls fetchSystemConfig(false) and stays
        // open, so a later tap can try again.
        if (globalConfig == null || globalConfig.getAppVersion() == null || TextUtils.isEmpty(AppUtils.globalConfig.getAppVersion().getShare_url())) {
            ToastHelper.showToast(getContext(), "分享信息还没准备好，请稍后重试");
            AppUtils.fetchSystemConfig(false);
            return;
        }

        // Created on the first share that passes the config check, and reused by every later share
        // from this dialog.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        }


        WXWebpageObject webpageObject = new WXWebpageObject();
        // Read again from AppUtils.globalConfig, which the check above has just shown to hold a
        // non-empty share URL.
        webpageObject.webpageUrl = AppUtils.globalConfig.getAppVersion().getShare_url();

        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title =getResources().getString(R.string.love_is_the_aim);
        wxMediaMessage.description = "以结婚为目的的交友软件";


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = scene;
        wxApi.sendReq(req);
        // The dialog closes only on this path, after the request has been handed to WeChat.
        dismissIfAlive();
    }

    public static void shareWithScene(ShareDialog dialog, int scene) {
        dialog.shareToWeChat(scene);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_choice;
    }

    @Override
    public void setupViews() {
        sessionButton.setOnClickListener(new ShareSessionClickListener(this));
        timelineButton.setOnClickListener(new ShareTimelineClickListener(this));
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        // Dims the content behind the sheet to 30 percent.
        params.dimAmount=0.3f;
        params.windowAnimations = android.R.style.Animation_InputMethod;

    }

    @Override
    public void bindViews(View root) {
        sessionButton = findView(R.id.sessionTextView);
        timelineButton=findView(R.id.timelineTextView);

    }
}
