/*
 * Clickable span over the user-agreement range of the agreement text. A tap opens WebActivity with
 * the configured agreement URL and a title from resources. Nothing happens while
 * AppUtils.globalConfig is null. updateDrawState paints the span in the primary color with an
 * underline and does not call ClickableSpan's default styling.
 */
package app.dialog;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppUtils;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.WebActivity;

public class UserAgreementSpan extends ClickableSpan {

    public final AgreementDialog dialog;

    public UserAgreementSpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        if (AppUtils.globalConfig != null) {
            Intent intent = new Intent(dialog.getContext(), WebActivity.class);
            intent.putExtra(WebActivity.EXTRA_URL, AppUtils.globalConfig.getAgreement_url());
            intent.putExtra(WebActivity.EXTRA_TITLE, dialog.getResources().getString(R.string.user_agreement_title));
            // Starting from the fragment requires it to still be attached when the span is tapped.
            dialog.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(dialog.getResources().getColor(R.color.colorPrimary));
        tp.setUnderlineText(true);
    }
}
