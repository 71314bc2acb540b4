/*
 * Degree certification form: the user types the school name, picks a degree level from six fixed
 * labels and uploads one photo, then submits as certification type 4. The upload flow matches the
 * car form: uploadCertImage compresses the picked image, and the upload success or failure events
 * set or clear certImagePath. Submit needs school text, an uploaded image and a degree level above
 * 0. updateSubmitState checks this again after each upload event and through refreshSubmitState. A
 * type-4 submit success shows a toast, hides the loading view and closes the screen; a type-4
 * failure only hides the loading view.
 */
package com.velbevo.marryme.usercenter.certification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import api.RetrofitManager;
import app.dialog2.SingleChoiceDialog;
import app.user.listener.DegreeChoiceListener;
import core.client.app.user.listener.DegreeInputWatcher;
import app.common.util.ImageCompressLauncher;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class CertDegreeActivity extends CertCommonActivity implements View.OnClickListener {

    public TextWatcher textWatcher = new DegreeInputWatcher(this);

    /**
     * Filled in setupViews with six labels ordered from below junior college up to postdoctoral,
     * and handed to the picker dialog as its choices.
     */
    public ArrayList<String> degreeOptions = new ArrayList<>();
    /**
     * 0 means no choice yet and keeps submit disabled; setDegreeLevel is the only shown code that
     * changes it.
     */
    public int selectedDegreeLevel = 0;

    public String certImagePath;

    /**
     * Stores the level as given, with no range check, and returns it.
     */
    public static int setDegreeLevel(CertDegreeActivity activity, int degreeLevel) {
        activity.selectedDegreeLevel = degreeLevel;
        return degreeLevel;
    }

    public static void refreshSubmitState(CertDegreeActivity activity) {
        activity.updateSubmitState();
    }

    /**
     * Returns the field itself, so changes made through it show up in the dialog choices.
     */
    public static ArrayList<String> getDegreeOptions(CertDegreeActivity activity) {
        return activity.degreeOptions;
    }

    @Override
    public void uploadCertImage(String path, int requestType) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        photoView.showLoading();
        ImageCompressLauncher.compressAsync(hashCode(), new File(path), requestType == 1001, ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getResources().getString(2131427390));
        // Runs after views are bound; with no school, image or level the button starts disabled.
        updateSubmitState();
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
        photoContainer.setVisibility(View.VISIBLE);
        contentContainer3.setVisibility(View.VISIBLE);
        headerView.setBackgroundResource(2131099834);
        titleText.setText(2131427439);
        subtitleText.setText(2131427427);
        hintText.setText(2131427557);
        iconImage.setBackgroundResource(2131099765);
        inputEdit.addTextChangedListener(textWatcher);
        pickerButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Appends without clearing; setupViews runs once from the base onCreate, so the list holds
        // six entries.
        degreeOptions.add("专科以下");
        degreeOptions.add("专科");
        degreeOptions.add("本科");
        degreeOptions.add("硕士");
        degreeOptions.add("博士");
        degreeOptions.add("博士后");
    }

    @Override
    public void onEvent(int event, Object... objects) {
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
                // Only results whose first argument is 4, the type this screen submits, are
                // handled; results for other cert screens pass through.
                if (type == 4) {
                    ToastHelper.showToast(this, "认证申请提交成功");
                    hideLoadingView();
                    finish();
                }
            }
        } else if (event == 2131165214 && objects != null && objects.length >= 1) {
            // certification submit failed
            int type = (int) objects[0];
            if (type == 4) {
                hideLoadingView();
            }
        }
    }

    public final void updateSubmitState() {
        // Example: a typed school and an uploaded image with no level chosen leave
        // selectedDegreeLevel at 0, so the button stays disabled.
        submitButton.setEnabled(!TextUtils.isEmpty(inputEdit.getText()) && !TextUtils.isEmpty(certImagePath) && selectedDegreeLevel > 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == pickerButton.getId()) {
            SingleChoiceDialog dialog = new SingleChoiceDialog();
            dialog.title = getResources().getString(2131427502);
            dialog.choices = degreeOptions;
            // The dialog reads degreeOptions as its choices, and DegreeChoiceListener, which holds
            // this activity, receives the pick.
            dialog.listener = new DegreeChoiceListener(this);
            dialog.showDialog(getSupportFragmentManager(), "BaseSinglePickerDialog_degree");
        } else if (id == submitButton.getId()) {
            showLoadingView();
            ArrayList<String> photoList = new ArrayList<>();

            photoList.add(certImagePath);

            String graduatedSchool = inputEdit.getText().toString();

            if (!TextUtils.isEmpty(graduatedSchool) && selectedDegreeLevel > 0 && photoList.size() > 0) {
                // The school goes in the sixth argument and the level in the seventh; the loading
                // view stays up until a type-4 submit event.
                AppUtils.applyCertification(4, "", "", "", "", graduatedSchool, selectedDegreeLevel, photoList);
            } else {
                Context context = RetrofitManager.Holder.INSTANCE.context;
                ToastHelper.showToast(context, context.getResources().getString(2131427483));
            }
        }
    }
}
