/*
 * Full-width sheet anchored at the bottom, with up to two action buttons and a close button.
 * Callers set primaryText, secondaryText and both listeners before the view is created. The base
 * fragment then calls bindViews and setupViews, which show each button only when its text is
 * non-empty. The close button dismisses the dialog through ConfirmDismissListener.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbevo.marryme.R;

public class ConfirmDialog extends BaseDialogFragment {

    public String primaryText;
    public String secondaryText;

    public TextView closeButton;
    public TextView primaryButton;
    public TextView secondaryButton;

    public View.OnClickListener primaryListener;
    public View.OnClickListener secondaryListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void bindViews(View view) {
        // findView works here because onViewCreated runs after onCreateView has returned the view,
        // so getView() is already set.
        TextView titleView = findView(R.id.txtNoticeTitle);
        primaryButton = findView(R.id.btnPrimary);
        secondaryButton = findView(R.id.btnSecondary);
        closeButton = findView(R.id.btnClose);
        closeButton.setOnClickListener(new ConfirmDismissListener(this));
    }

    @Override
    public void setupViews() {
        // Null or empty text sets the button to GONE, so the layout gives it no space.
        if (TextUtils.isEmpty(primaryText)) {
            primaryButton.setVisibility(View.GONE);
        } else {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(primaryText);
        }
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryButton.setVisibility(View.GONE);
        } else {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(secondaryText);
        }

        // The listener fields are read only at this point, so listeners assigned after the view is
        // created are not picked up.
        primaryButton.setOnClickListener(primaryListener);
        secondaryButton.setOnClickListener(secondaryListener);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams wlp) {
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
    }
}
