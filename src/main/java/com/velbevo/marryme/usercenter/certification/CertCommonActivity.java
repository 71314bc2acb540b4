/*
 * Shared base of the house, car and degree certification forms: it inflates one common layout,
 * binds its views into public fields and hands a picked photo to the subclass. onCreate binds
 * every view before calling setupViews, so subclasses may use any field there, and then registers
 * for the photo-pick event. When that event arrives, onEvent previews the picked file in photoView
 * and calls uploadCertImage with the pick's path and request type. Subclasses call super.onEvent
 * first and then handle their own events.
 */
package com.velbevo.marryme.usercenter.certification;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarFullActivity;
import com.velbevo.marryme.base.BaseLoadingImageView;

import app.dialog2.PhotoPickDialog;
import app.user.listener.MediaPickListener;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.io.File;

public abstract class CertCommonActivity extends BaseActionBarFullActivity implements EventBus.EventListener {

    public TextView headerView;
    public ViewGroup contentContainer3;

    public ViewGroup photoContainer;
    public TextView titleText;
    public TextView subtitleText;
    public TextView pickerButton;
    public EditText inputEdit;

    public TextView hintText;
    public ImageView iconImage;

    public View uploadArea;
    public BaseLoadingImageView photoView;
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(2131296289);
        headerView = findViewById(R.id.header);
        contentContainer3 = findViewById(R.id.content_container_3);

        photoContainer = findViewById(R.id.photo_container);
        titleText = findViewById(R.id.section_text);
        subtitleText = findViewById(R.id.subtitle_text);
        pickerButton = findViewById(R.id.picker_button);
        inputEdit = findViewById(R.id.input_edit);

        hintText = findViewById(R.id.hint_text);
        iconImage = findViewById(R.id.icon_image);

        uploadArea = findViewById(R.id.upload_area);
        photoView = findViewById(R.id.photo_view);
        // All four corners get the same 10 dp radius, converted to pixels.
        photoView.setRoundRadii(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(10.0F), AppUtils.dpToPx(10.0F), AppUtils.dpToPx(10.0F));
        submitButton = findViewById(R.id.submit_button);

        uploadArea.setOnClickListener(new MediaPickListener(this));

        setupViews();
        EventBus.getInstance().register(this, 2131165216);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165216);
        super.onDestroy();
    }

    /**
     * Called once from onCreate, after all views are bound and before the pick event is
     * registered.
     */
    public abstract void setupViews();

    /**
     * Receives the picked file's path and the request type taken from the pick result.
     */
    public abstract void uploadCertImage(String path, int requestType);

    @Override
    public void onEvent(int event, Object... objects) {
        // Returns early if views are not bound yet, so an event cannot reach null view fields.
        if(headerView == null) {
            return;
        }
        // a photo was picked for the upload area
        if (event == 2131165216 && objects != null && objects.length >= 1) {
            PhotoPickDialog.PickResult result = (PhotoPickDialog.PickResult) objects[0];
            String imgPath = result.path;
            // Shows the picked local file right away, before the subclass upload has finished.
            photoView.setImageUri(Uri.fromFile(new File(imgPath)), 232);
            uploadCertImage(imgPath, result.requestType);
        }
    }
}
