package app.usercenter.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.common.util.ToastHelper;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

/**
 * Caps the edited text at 200 characters and trims anything inserted past that limit, whether
 * typed or pasted.
 */
public class MaxLengthWatcher implements TextWatcher {

    public final EditBaseInfoActivity activity;

    private int insertEnd;

    public MaxLengthWatcher(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        insertEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // insertEnd is the end of the inserted run. The characters past 200 are removed from the
        // end of that run, wherever it was inserted, and a toast explains why.
        if (s.length() > 200) {
            s.replace(insertEnd - (s.length() - 200), insertEnd, "");
            ToastHelper.showToast(activity, "最多200个字");
        }
    }
}
