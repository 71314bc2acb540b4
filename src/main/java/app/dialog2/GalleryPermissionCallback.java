/*
 * Runs once the storage permission request succeeds and opens the system image picker over
 * external images with REQUEST_CODE_GALLERY. Because the launch goes through the dialog fragment,
 * the result comes back to PhotoPickDialog.onActivityResult. A denial does nothing and leaves the
 * dialog open.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import app.common.util.PermissionCallback;

public class GalleryPermissionCallback implements PermissionCallback {
    public final PhotoPickDialog dialog;

    public GalleryPermissionCallback(PhotoPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    , PhotoPickDialog.REQUEST_CODE_GALLERY);
        } else {
            dialog.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    , PhotoPickDialog.REQUEST_CODE_GALLERY);
        }
    }

    @Override
    public void onDenied() {

    }
}
