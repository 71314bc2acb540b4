/*
 * Centered notice dialog with a title, a message and one confirm button, optionally tied to a
 * listener passed at construction. Callers set the text fields and cancelable before showing it.
 * setupViews copies the text into the views and falls back to a fixed title when titleText is
 * empty. cancelable controls both outside-touch dismissal, in configureWindow, and back-key
 * handling, through the NonCancelableKeyListener installed in onResume. The static accessors let
 * the listener classes read listener and cancelable.
 */
package app.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.AppUtils;

import com.velbevo.marryme.R;

public class NoticeDialog extends BaseDialogFragment {

    public String titleText;
    public String messageText;
    public String buttonText;
    /**
     * Defaults to true, so outside touches and back close the dialog unless the caller sets this
     * to false before showing.
     */
    public boolean cancelable = true;
    public TextView titleView;
    public TextView messageView;
    public TextView confirmButton;
    public NoticeActionListener listener;

    @Override
    public void configureWindow(WindowManager.LayoutParams wlp) {
        wlp.dimAmount = 0.3f;
        wlp.width = AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPx(100.0f);
        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = android.R.style.Animation_InputMethod;
        Dialog dialog = getDialog();
        if (dialog != null) {
            // cancelable is read once here at onStart. A later change affects only the back key,
            // which rereads the flag on every event.
            dialog.setCanceledOnTouchOutside(this.cancelable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new NonCancelableKeyListener(this));
    }

    /**
     * listener may be null, and NoticeConfirmListener then only dismisses the dialog.
     */
    public NoticeDialog(NoticeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notice;
    }

    @Override
    public void setupViews() {
        // The fixed title is used when titleText is null or empty.
        titleView.setText(TextUtils.isEmpty(titleText) ? "\u91cd\u8981\u63d0\u793a" : titleText);
        messageView.setText(messageText);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new NoticeConfirmListener(this));
    }

    @Override
    public void bindViews(View view) {
        titleView = findView(R.id.txtNoticeTitle);
        messageView = findView(R.id.txtMessage);
        confirmButton = findView(R.id.btnConfirm);
    }

    /**
     * Declares no methods. NoticeConfirmListener casts it to UpgradeDialogCallback to reach the
     * version and context.
     */
    public interface NoticeActionListener {
    }

    public static NoticeActionListener getListener(NoticeDialog dialog) {
        return dialog.listener;
    }

    public static boolean isCancelable(NoticeDialog dialog) {
        return dialog.cancelable;
    }
}
