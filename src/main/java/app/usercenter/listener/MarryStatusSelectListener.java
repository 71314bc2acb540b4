/*
 * Applies a marital status choice by turning the zero-based position into a one-based string code.
 * The code drives the row text through AppUtils.getMaritalText and is saved as the user's marry
 * status.
 */
package app.usercenter.listener;

import app.util.AppUtils;

import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import app.ui.picker.OnItemSelectedListener;

public class MarryStatusSelectListener implements OnItemSelectedListener {
    public final MarryStatusClickListener listener;

    public MarryStatusSelectListener(MarryStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(int position) {
        // Example: position 0 becomes "1".
        String value = String.valueOf(position + 1);
        EditBaseInfoActivity.getMarryStatusView(listener.activity).setActionText(AppUtils.getMaritalText(value));
        EditBaseInfoActivity.getUserInfo(listener.activity).setMarryStatus(value);
    }
}
