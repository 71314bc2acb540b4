/*
 * Shows a centered card that describes one certification record, and only for records whose status
 * marks them verified. show builds the dialog and hands it the CertInfo before display. bindViews
 * looks up the close control, the icon and the two text views, and setupViews fills them from that
 * record. The window is fixed at 335 by 310 dp, with the background behind it dimmed to 0.6.
 */
package app.dialog2;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.dialog.BaseDialogFragment;
import app.user.bean.CertInfo;
import app.util.AppUtils;
import com.velbevo.marryme.R;

public class CertDetailDialog extends BaseDialogFragment {
    public TextView closeButton;

    public ImageView statusIcon;
    public TextView statusText;
    public TextView detailText;

    /**
     * Set by show before the dialog is displayed; setupViews reads it and skips all filling when
     * it is null.
     */
    public CertInfo certInfo;

    public static void show(FragmentManager fragmentManager, CertInfo certInfo) {
        // Unverified records are dropped silently: nothing is shown and the caller gets no signal.
        if (certInfo.isVerified()) {
            CertDetailDialog dialog = new CertDetailDialog();
            dialog.certInfo = certInfo;
            dialog.showDialog(fragmentManager, "CertDetailDialog");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131296311;
    }

    @Override
    public void bindViews(View rootView) {
        closeButton = findView(R.id.c_cert_detail_close_text);

        statusIcon = findView(R.id.c_cert_detail_status);
        statusText = findView(R.id.c_cert_detail_status_text);
        detailText = findView(R.id.c_cert_detail_text);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams lp) {
        lp.width = AppUtils.dpToPx(335.0F);
        lp.height = AppUtils.dpToPx(310.0F);
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.6f;
        lp.windowAnimations = android.R.style.Animation_InputMethod;
    }

    @Override
    public void setupViews() {
        closeButton.setOnClickListener(new CertDetailCloseListener(this));

        if (certInfo != null) {
            // This label is provisional: a certType of "1" to "4" replaces it in the switch below,
            // and any other type keeps the content text.
            statusText.setText(certInfo.getCertContent());
            StringBuffer contentText = new StringBuffer();
            // The detail text joins the content line and a labelled pass time, skipping whichever
            // is empty. For example, content "A" and pass time "B" give "A", a newline, the label
            // and "B"; if both are empty the text is empty.
            if (!TextUtils.isEmpty(certInfo.getCertContent())) {
                contentText.append(certInfo.getCertContent()).append( "\n");
            }
            if (!TextUtils.isEmpty(certInfo.getPassTime())) {
                contentText.append(getResources().getString(2131427394)).append(certInfo.getPassTime());
            }
            detailText.setText(contentText.toString());

            // Icon and label follow the certificate type code
            switch (certInfo.getCertType()) {
                case "1":
                    statusIcon.setBackgroundResource(2131099876);
                    statusText.setText(getResources().getString(2131427396));
                    break;
                case "2":
                    statusIcon.setBackgroundResource(2131099871);
                    statusText.setText(getResources().getString(2131427393));
                    break;
                case "3":
                    statusIcon.setBackgroundResource(2131099867);
                    statusText.setText(getResources().getString(2131427389));
                    break;
                case "4":
                    statusIcon.setBackgroundResource(2131099869);
                    statusText.setText(getResources().getString(2131427391));
                    break;
            }
        }
    }

}
