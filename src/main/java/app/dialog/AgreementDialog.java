/*
 * Builds the agreement prompt and shows it only while no acceptance timestamp has been stored.
 * show() reads the timestamp and adds the dialog when it is missing, which reads as -1. After the
 * layout is inflated, the base fragment calls bindViews and then setupViews. Agree is wired to
 * AgreementAcceptListener, which stores the timestamp, and disagree to AgreementExitListener,
 * which calls ActivityStack.finishAll(). The window is centered and dimmed, outside touches do not
 * close it, and onResume swallows back presses, so the two buttons are the only way out.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.util.PreferenceHelper;
import app.util.AppUtils;

import androidx.fragment.app.FragmentManager;

import com.velbevo.marryme.R;

/**
 * 协议说明界面
 */
public class AgreementDialog extends BaseDialogFragment {

    public TextView agreementText;
    public TextView agreeButton;
    public TextView disagreeButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_agreement;
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams wlp) {
        wlp.dimAmount = 0.5f;
        // With centered gravity, subtracting dpToPx(100.0f) from the screen width leaves an equal
        // margin on each side.
        wlp.width = AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPx(100.0f);
        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = android.R.style.Animation_InputMethod;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false); // 设置点击空白处不消失
        }
    }

    @Override
    public void setupViews() {
        agreeButton.setOnClickListener(new AgreementAcceptListener(this));
        disagreeButton.setOnClickListener(new AgreementExitListener(this));

        String text = getResources().getString(R.string.agreement_content);
        SpannableString contentSpan = new SpannableString(text);
        // The spans use fixed character offsets into agreement_content, so editing that string
        // shifts the links. The text must be at least 246 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        contentSpan.setSpan(new UserAgreementSpan(this), 62, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new PrivacyPolicySpan(this), 73, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_text_color_2)),
                201, 205, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_text_color_2)),
                239, 246, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick methods.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(contentSpan);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 捕获返回键, 屏蔽返回功能
        getView().setFocusableInTouchMode(true);
        // The root view must be focusable in touch mode and hold focus, or it never receives the
        // back key events that the listener consumes.
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyConsumeListener(this));
    }

    @Override
    public void bindViews(View view) {
        agreementText = view.findViewById(R.id.txt_agreement_content);
        agreeButton = view.findViewById(R.id.btn_agree);
        disagreeButton = view.findViewById(R.id.btn_disagree);
    }

    /**
     * 在app中只允许显示一次协议说明界面
     *
     * @param context 上下文
     */
    public static void show(Context context, FragmentManager manager) {
        // -1 is the default when nothing was saved. Any saved timestamp is non-negative, so once
        // agree has been tapped the dialog is skipped.
        long time = PreferenceHelper.getLong(context, PreferenceHelper.KEY_LAST_AGREEMENT_DIALOG_TIME, -1L);
        if (time < 0) {
            new AgreementDialog().showDialog(manager, "AgreementDialog");
        }
    }
}
