/*
 * House certification form: the user picks a city from a region list requested in onCreate and
 * uploads one photo, then submits both as certification type 2. The region list arrives as an
 * event and fills cityList; until then the picker only shows a toast asking the user to wait. The
 * chosen city is stored through setCityName and the image path through the upload success event.
 * updateSubmitState enables submit only when both are non-empty. A type-2 submit success closes
 * the screen, and a type-2 failure only hides the loading view.
 */
package com.velbevo.marryme.usercenter.certification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.login.data.CityData;
import api.RetrofitManager;
import app.dialog2.ChoicePickDialog;
import app.user.listener.HouseChoiceListener;
import app.common.util.ImageCompressLauncher;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class CertHouseActivity extends CertCommonActivity implements View.OnClickListener {
    /**
     * Null until a city is chosen; on submit it is read back through getCityName.
     */
    public String cityName;
    /**
     * Starts empty and stays empty until a non-empty city list event arrives; the picker does not
     * open while it is empty.
     */
    public ArrayList<CityData> cityList = new ArrayList<>();

    public String certImagePath;

    public static String getCityName(CertHouseActivity activity) {
        return activity.cityName;
    }

    /**
     * Stores the name and returns the stored value.
     */
    public static String setCityName(CertHouseActivity activity, String name) {
        activity.cityName = name;
        return activity.cityName;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public static ArrayList<CityData> getCityList(CertHouseActivity activity) {
        return activity.cityList;
    }

    public static void refreshSubmitState(CertHouseActivity activity) {
        activity.updateSubmitState();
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
        setTitleText(getResources().getString(2131427392));
        updateSubmitState();
        // This screen also listens for the city list event; all five events are unregistered in
        // onDestroy.
        EventBus.getInstance().register(this, 2131165190);
        EventBus.getInstance().register(this, 2131165228);
        EventBus.getInstance().register(this, 2131165227);
        EventBus.getInstance().register(this, 2131165215);
        EventBus.getInstance().register(this, 2131165214);
        // Called after every registration, so the city list event already has a listener when it
        // is posted.
        AppUtils.loadRegions(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165190);
        EventBus.getInstance().unregister(this, 2131165228);
        EventBus.getInstance().unregister(this, 2131165227);
        EventBus.getInstance().unregister(this, 2131165215);
        EventBus.getInstance().unregister(this, 2131165214);
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        photoContainer.setVisibility(View.VISIBLE);
        // Hides contentContainer3, which the car and degree forms show, so city and photo are the
        // only inputs here.
        contentContainer3.setVisibility(View.GONE);
        headerView.setBackgroundResource(2131099838);
        subtitleText.setText(2131427449);
        hintText.setText(2131427559);
        iconImage.setBackgroundResource(2131099766);
        pickerButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onEvent(int event, Object... objects) {
        super.onEvent(event, objects);
        if (event == 2131165190) {
            // city list arrived
            if (objects != null && objects.length >= 1) {
                ArrayList tmpList = (ArrayList) objects[0];
                // An empty list is ignored. A repeated event replaces the list, so no city appears
                // twice.
                if (tmpList.size() > 0) {
                    cityList.clear();
                    cityList.addAll(tmpList);
                }
            }
        } else if(event == 2131165227) {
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
                // Type 2 is what this screen submits; results for other cert types are ignored.
                if (type == 2) {
                    ToastHelper.showToast(this, "认证申请提交成功");
                    hideLoadingView();
                    finish();
                }
            }
        } else if (event == 2131165214 && objects != null && objects.length >= 1) {
            // certification submit failed
            int type = (int) objects[0];
            if (type == 2) {
                hideLoadingView();
            }
        }
    }

    public final void updateSubmitState() {
        // Example: a picked city with a failed upload leaves certImagePath null, so enabled is
        // false.
        boolean enabled = !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(certImagePath);
        submitButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == pickerButton.getId()) {
            // Opens the picker only after the city list event has filled cityList; otherwise a
            // toast asks the user to wait.
            if (cityList == null || cityList.size() <= 0) {
                ToastHelper.showToast(this, "城市列表获取中，请稍后。。");
            } else {
                ChoicePickDialog dialog = new ChoicePickDialog();
                dialog.title = getResources().getString(2131427449);
                // setItems returns the dialog, and the listener is set on that returned object
                // before it is shown.
                ChoicePickDialog pickDialog = dialog.setItems(cityList);
                pickDialog.listener = new HouseChoiceListener(this);
                pickDialog.showDialog(getSupportFragmentManager(), "CityPickerDialog");
            }
        } else if (id == submitButton.getId()) {
            showLoadingView();

            ArrayList<String> photoList = new ArrayList<>();

            // Local value read through the static getter; it shadows the field of the same name.
            String cityName = getCityName(this);

            photoList.add(certImagePath);

            if (!TextUtils.isEmpty(cityName) && photoList.size() > 0) {
                // The city goes in the fourth argument, and the loading view stays up until a
                // type-2 submit event.
                AppUtils.applyCertification(2, "", "", cityName, "", "", 0, photoList);
            } else {
                Context context = RetrofitManager.Holder.INSTANCE.context;
                ToastHelper.showToast(context, context.getResources().getString(2131427483));
            }
        }
    }
}
