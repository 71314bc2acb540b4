package app.usercenter.listener;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.velbevo.marryme.usercenter.FeedBackActivity;

import app.common.util.ToastHelper;

public class FeedBackTextWatcher implements TextWatcher {

    private final FeedBackActivity activity;

    public FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // start + count is where the new text ends. With a maximum of 200, pasting 10 characters
        // into 195 ends 5 over the maximum, so the last 5 pasted characters are cut, wherever the
        // paste went. That edit fires this callback again with the trimmed text.
        if (s.length() > activity.maxLength) {
            ((Editable) s).replace(start + count - (s.length() - activity.maxLength), start + count, "");
            ToastHelper.showToast(activity, "最多200个字");
        } else {
            activity.countText.setText(s.length() + "/200");
        }
        // Runs on both branches so the submit state follows every edit.
        activity.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
