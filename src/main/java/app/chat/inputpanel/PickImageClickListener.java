/*
 * Opens the system gallery to pick an image once write storage permission is held, first notifying
 * the panel's registered picture listener; when permission is missing it requests it and
 * PickImagePermissionCallback resumes the same steps.
 */
package app.chat.inputpanel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.util.AppUtils;

import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.widget.ConversationInputTypePanel;

/**
 * 选择图片点击事件
 */

public class PickImageClickListener implements View.OnClickListener {

    public final ConversationInputTypePanel inputPanel;

    public PickImageClickListener(ConversationInputTypePanel panel) {
        inputPanel = panel;
    }

    @Override
    public void onClick(View view) {
        // Only still-denied permissions are returned; an empty array means all are granted and the
        // gallery opens at once.
        String[] deniedPermissions = AppUtils.filterDeniedPermissions(inputPanel.getContext(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        });
        if (deniedPermissions.length > 0) {
            AppUtils.requestPermissions(((Activity)inputPanel.getContext()), deniedPermissions, new PickImagePermissionCallback(this, view));
        } else {
            // The registered listener may be absent and runs before the gallery starts; the result
            // returns to the activity under REQUEST_CODE_GALLERY.
            if (ConversationInputTypePanel.getPicClickListener(inputPanel) != null) {
                ConversationInputTypePanel.getPicClickListener(inputPanel).onClick(view);
            }
            ((Activity) inputPanel.getContext()).startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ConversationActivity.REQUEST_CODE_GALLERY);
        }
    }

}
