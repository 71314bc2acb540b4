/*
 * Resumes image picking after storage permission is granted, repeating the steps
 * PickImageClickListener takes when permission is already held.
 */
package app.chat.inputpanel;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.widget.ConversationInputTypePanel;

import app.common.util.PermissionCallback;

/**
 * 处理权限请求
 */

public class PickImagePermissionCallback implements PermissionCallback {

    public final PickImageClickListener pickListener;
    public final View view;

    /**
     * Keeps the clicked view so the picture listener receives the same view as in the direct path.
     */
    public PickImagePermissionCallback(PickImageClickListener pickImageClickListener, View view) {
        pickListener = pickImageClickListener;
        this.view = view;
    }

    @Override
    public void onGranted() {
        if (ConversationInputTypePanel.getPicClickListener(pickListener.inputPanel) != null) {
            ConversationInputTypePanel.getPicClickListener(pickListener.inputPanel).onClick(view);
        }
        ((Activity) pickListener.inputPanel.getContext()).startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ConversationActivity.REQUEST_CODE_GALLERY);
    }

    /**
     * On denial nothing is shown or started.
     */
    @Override
    public void onDenied() {
    }
}
