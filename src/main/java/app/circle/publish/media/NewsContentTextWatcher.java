package app.circle.publish.media;

import android.text.Editable;
import android.text.TextWatcher;

import com.velbevo.marryme.circle.publish.PublishNewsActivity;

import app.common.util.ToastHelper;

public class NewsContentTextWatcher implements TextWatcher {
    public final PublishNewsActivity activity;

    public NewsContentTextWatcher(PublishNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int end = start + count;
        // Caps content at 200 characters. Inserted text that takes it past 200 is cut from its end,
        // wherever it went in, and a toast warns. The replace call fires this watcher again.
        if (s.length() > 200) {
            ((Editable) s).replace(end - (s.length() - 200), end, "");
            ToastHelper.showToast(this.activity, "最多200个字");
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the trimming replace above.
        PublishNewsActivity.refreshPublishState(activity);
    }
}
