/*
 * Car certification form built on CertCommonActivity. The user enters a car brand and uploads one
 * photo, then submits both as certification type 3. uploadCertImage compresses the picked photo,
 * and the upload success or failure event then sets or clears certImagePath. updateSubmitState
 * enables submit only while the text field and certImagePath are both non-empty, and runs again
 * after each upload event. Submitting shows a loading view that a type-3 submit success or failure
 * event later hides; success also closes the screen.
 */
package com.velbevo.marryme.usercenter.certification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import api.RetrofitManager;
import core.client.app.user.listener.CarInputWatcher;
import app.common.util.ImageCompressLauncher;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class CertCarActivity extends CertCommonActivity implements View.OnClickListener {

    /**
     * Created with this activity at construction, and attached to inputEdit in setupViews once the
     * base class has bound the views.
     */
    public TextWatcher textWatcher = new CarInputWatcher(this);

    /**
     * Path reported by the last successful upload. It is null until then and is reset to null when
     * an upload fails, which keeps submit disabled.
     */
    public String certImagePath;

    /**
     * Static entry that lets code holding only the activity reference re-evaluate the submit
     * button.
     */
    public static void refreshSubmitState(CertCarActivity activity) {
        activity.updateSubmitState();
    }

    @Override
    public void uploadCertImage(String path, int requestType) {
        // A null or empty path starts nothing, so photoView never enters the loading state.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        photoView.showLoading();
        // The boolean argument is true only when requestType is 1001. photoView stays in loading
        // state until an upload success or failure event hides it in onEvent.
        ImageCompressLauncher.compressAsync(hashCode(), new File(path), requestType == 1001, ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getResources().getString(2131427388));
        // Runs after super.onCreate has bound the views, so submitButton exists; with no text and
        // no image the button starts disabled.
        updateSubmitState();
        // The base class registers the photo-pick event separately, and each of these four is
        // unregistered in onDestroy before super.onDestroy.
        EventBus.getInstance().register(this, 2131165228);
        EventBus.getInstance().register(this, 2131165227);
        EventBus.getInstance().register(this, 2131165215);
        EventBus.getInstance().register(this, 2131165214);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165228);
        EventBus.getInstance().unregister(this, 2131165227);
        EventBus.getInstance().unregister(this, 2131165215);
        EventBus.getInstance().unregister(this, 2131165214);
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        photoContainer.setVisibility(View.GONE);
        contentContainer3.setVisibility(View.VISIBLE);
        headerView.setBackgroundResource(2131099830);
        titleText.setText(2131427387);
        hintText.setText(2131427558);
        iconImage.setBackgroundResource(2131099767);
        inputEdit.addTextChangedListener(textWatcher);
        pickerButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onEvent(int event, Object... objects) {
        // The base class handles the photo-pick event first, and that event starts the upload
        // whose outcome the branches below handle.
        super.onEvent(event, objects);
        if (event == 2131165227) {
            // image upload failed
            photoView.hideLoading();
            certImagePath = null;
            updateSubmitState();
        } else if (event == 2131165228) {
            // image uploaded, the first argument is its path
            photoView.hideLoading();
            if (objects != null && objects.length >= 1) {
                certImagePath = (String) objects[0];
            }
            updateSubmitState();
        } else if (event == 2131165215) {
            // certification submitted
            if (objects != null && objects.length >= 1) {
                int type = (int) objects[0];
                // Every cert screen listens for the same submit events, so only a first argument
                // of 3, the type this screen submits, is acted on here.
                if (type == 3) {
                    ToastHelper.showToast(this, "认证申请提交成功");
                    hideLoadingView();
                    finish();
                }
            }
        } else if (event == 2131165214 && objects != null && objects.length >= 1) {
            // certification submit failed
            int type = (int) objects[0];
            // A failure only hides the loading view, so the form stays open with its input for
            // another try.
            if (type == 3) {
                hideLoadingView();
            }
        }
    }

    public final void updateSubmitState() {
        submitButton.setEnabled(!TextUtils.isEmpty(inputEdit.getText()) && !TextUtils.isEmpty(certImagePath));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == submitButton.getId()) {
            showLoadingView();
            ArrayList<String> photoList = new ArrayList<>();

            photoList.add(certImagePath);

            String carBrand = inputEdit.getText().toString();

            // The brand goes in the fifth argument with type 3, and the loading view stays up
            // until a matching submit event arrives.
            if (!TextUtils.isEmpty(carBrand) && photoList.size() > 0) {
                AppUtils.applyCertification(3, "", "", "", carBrand, "", 0, photoList);
            } else {
                Context context = RetrofitManager.Holder.INSTANCE.context;
                ToastHelper.showToast(context, context.getResources().getString(2131427483));
            }
        }
    }
}
