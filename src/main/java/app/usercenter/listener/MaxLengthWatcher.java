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

    public MaxLengthWatcher(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // start + count is the end of the inserted run. Everything from index 200 up to it is
        // removed, and a toast explains why.
        if (start + count > 200) {
            ((Editable) s).replace(200, start + count, "");
            ToastHelper.showToast(activity, "最多200个字");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
