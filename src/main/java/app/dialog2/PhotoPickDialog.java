/*
 * Bottom sheet that lets the user take a photo or pick one from the gallery, then broadcasts the
 * chosen file path. A tap on the camera or gallery button first checks the matching runtime
 * permission; if it is missing, a permission callback resumes the same action after a grant. For
 * the camera, an empty target file is created and its content URI goes to the capture app.
 * onActivityResult turns either outcome into a PickResult, posts it on the EventBus and dismisses
 * the dialog.
 */
package app.dialog2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dialog.BaseDialogFragment;
import app.common.util.StorageUtils;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;
import com.velbevo.marryme.R;

public class PhotoPickDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Request codes tie each started activity to its branch in onActivityResult. The permission
     * callbacks reuse REQUEST_CODE_GALLERY, so the two values must stay distinct.
     */
    static final int REQUEST_CODE_CAMERA = 1001;
    static final int REQUEST_CODE_GALLERY = 1000;

    public TextView titleView;
    public TextView cameraButton;
    public TextView galleryButton;
    public TextView cancelButton;

    /**
     * Copied into every PickResult so a receiver can tell which opener the result belongs to;
     * MediaPickListener passes its activity's hashCode here.
     */
    public int ownerHash;

    /**
     * Set by takePhoto and read back when the camera result arrives, because the capture app
     * writes into this file instead of returning image data.
     */
    public File imageFile;
    public Uri imageUri;

    public int mode = -1;

    public PhotoPickDialog(int ownerHash, int mode) {
        this.mode = mode;
        this.ownerHash = ownerHash;
    }

    public final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when no installed app can handle the capture intent, so the tap has no
        // visible effect.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            // The file name is the local time in yyyyMMdd_HHmmss form followed by _icon.jpg. Two
            // captures in the same second therefore share a name, and the older file is deleted
            // first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFile = StorageUtils.getMediaFile(getContext(), StorageUtils.mediaDir, timeStamp + "_icon.jpg");
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Capture starts only if the empty file now exists; a failed createNewFile ends here
            // with just a logged stack trace.
            if (imageFile != null && imageFile.exists()) {
                // The authority is the package name plus .fileProvider, which must match the
                // FileProvider declared for the app, or getUriForFile throws.
                imageUri = FileProvider.getUriForFile(getContext(),
                        getActivity().getApplicationContext().getPackageName() + ".fileProvider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled capture, is ignored and the dialog
        // stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                PickResult pickResult = new PickResult();
                pickResult.ownerHash = ownerHash;
                pickResult.requestType = REQUEST_CODE_CAMERA;
                // The capture app has written into the file that takePhoto created, so its path is
                // the result; this depends on takePhoto having run on this same instance.
                pickResult.path = imageFile.getPath();
                pickResult.mode = mode;
                EventBus.getInstance().post(2131165216, new Object[]{pickResult});
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                // A gallery result without data shows a toast and returns early, leaving the
                // dialog open for another try.
                if (data == null) {
                    ToastHelper.showToast(getContext(), "操作失败");
                    return;
                }
                String imagePath = StorageUtils.getPathFromUri(getContext(), data.getData());
                PickResult pickResult = new PickResult();
                pickResult.ownerHash = ownerHash;
                pickResult.requestType = REQUEST_CODE_GALLERY;
                pickResult.path = imagePath;
                pickResult.mode = mode;
                EventBus.getInstance().post(2131165216, new Object[]{pickResult});
            } else {
                return;
            }
            dismissIfAlive();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cancelButton.getId()) {
            dismissIfAlive();
        } else if (id == cameraButton.getId()) {
            // Only the permissions still denied come back; an empty array means the action can run
            // at once.
            String[] permissions = AppUtils.filterDeniedPermissions(getContext(), new String[]{
                    Manifest.permission.CAMERA,
            });
            if (permissions.length > 0) {
                AppUtils.requestPermissions(getActivity(), permissions, new CameraPermissionCallback(this));
            } else {
                takePhoto();
            }
        } else if (id == galleryButton.getId()) {
            String[] permissions = AppUtils.filterDeniedPermissions(getContext(), new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            });
            if (permissions.length > 0) {
                AppUtils.requestPermissions(getActivity(), permissions, new GalleryPermissionCallback(this));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            , REQUEST_CODE_GALLERY);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            , REQUEST_CODE_GALLERY);
                }

            }

        }
    }

    public static void onCameraPermitted(PhotoPickDialog dialog) {
        dialog.takePhoto();
    }

    @Override
    public int getLayoutId() {
        return 2131296315;
    }

    @Override
    public void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.c_dialog_title);
        cameraButton = rootView.findViewById(R.id.c_photo_pick_camera);
        galleryButton = rootView.findViewById(R.id.c_photo_pick_gallery);
        cancelButton = rootView.findViewById(R.id.c_dialog_cancel);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams lp) {
        lp.dimAmount = 0.6f;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setupViews() {
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setTitle(getResources().getString(2131427399));
    }

    /**
     * Event payload posted for both sources: requestType holds the request code and path holds the
     * file path. As a non-static inner class, each instance keeps a reference to the dialog that
     * built it.
     */
    public class PickResult {
        public int ownerHash;
        public int requestType;
        public String path;
        public int mode;
    }

    /**
     * Needs titleView bound by bindViews first; an empty or null title hides the view instead of
     * showing a blank line.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }


}
