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
        int end;
        // Caps content at 200 characters. Inserted text past index 200 is cut and a toast warns.
        // The replace call fires this watcher again.
        if ((end = start + count) > 200) {
            ((Editable) s).replace(200, end, "");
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
