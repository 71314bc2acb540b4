/*
 * Collects a new user's first profile (avatar, nickname, sex, height, education, income, marriage
 * timeline and city) and sends it all in one updateProfile request. onCreate binds the views,
 * fills the fixed choice lists, registers for four event IDs and starts region loading; onDestroy
 * unregisters the same four IDs. Each row click opens a fresh picker dialog whose listener is
 * built with this activity, and the static setters and accessors expose the fields and views by
 * activity reference. Avatar upload and region loading report back through onEvent. Any change to
 * the shared fields only reaches the submit button once updateSubmitState runs.
 */
package com.velbevo.marryme.usercenter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBaseActivity;
import com.velbevo.marryme.usercenter.widget.ArrowBtnView;
import com.velbevo.marryme.usercenter.widget.ProgressDraweeView;

import app.util.AppUtils;
import app.callback.ApiService;
import api.RetrofitManager;
import app.login.data.CityData;
import app.dialog.BaseDialogFragment;
import app.usercenter.listener.InitProfileCitySelectListener;
import app.usercenter.listener.InitProfileEducationSelectListener;
import app.usercenter.listener.InitProfileHeightSelectListener;
import app.usercenter.listener.InitProfileIncomeSelectListener;
import app.usercenter.listener.InitProfileSexSelectListener;
import app.usercenter.listener.InitProfileSubmitCallback;
import app.usercenter.listener.InitProfileTimelineSelectListener;
import app.main.core.usercenter.NicknameWatcher;
import app.dialog2.ChoicePickDialog;
import app.dialog2.PhotoPickDialog;
import app.dialog2.SingleChoiceDialog;
import app.common.util.ImageCompressLauncher;
import app.common.util.PermissionRequester;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.common.util.StringFormatter;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own click and event listener, so the same instance is passed to every view
 * and every EventBus register call.
 */
public class InitProfileActivity extends MeetuBaseActivity implements View.OnClickListener, EventBus.EventListener {

    public ProgressDraweeView avatarView;
    public EditText nicknameEdit;
    public ArrowBtnView sexBtn;
    public ArrowBtnView heightBtn;
    public ArrowBtnView incomeBtn;
    public ArrowBtnView educationBtn;
    public ArrowBtnView timelineBtn;
    public ArrowBtnView cityBtn;
    public TextView submitBtn;
    public TextView backBtn;
    /**
     * These lists are filled once in onCreate and handed unchanged to the pickers as their
     * choices.
     */
    public ArrayList sexList = new ArrayList<>();
    public ArrayList heightList = new ArrayList<>();
    public ArrayList incomeList = new ArrayList<>();
    public ArrayList educationList = new ArrayList<>();
    public ArrayList timelineList = new ArrayList<>();
    /**
     * Starts empty and only grows through the city-list event; the city row refuses to open while
     * it is empty.
     */
    public ArrayList<CityData> cityList = new ArrayList<>();
    
    /**
     * avatarUrl is set only by the upload-success event, the income bounds only by setIncomeRange,
     * and the province and city names only by selectCity.
     */
    public String avatarUrl;
    public String incomeMin;
    public String incomeMax;
    public String provinceName;
    public String cityName;
    
    /**
     * A value of -1 means nothing has been picked yet; updateSubmitState requires each of these to
     * be 0 or more.
     */
    public int sexIndex = -1;
    public int educationIndex = -1;
    public int heightIndex = -1;
    public int timelineIndex = -1;

    /**
     * Resolves both names from the nested city data: provinceIndex picks the province in cityList,
     * and cityIndex picks an entry in that province's getCities(). For example, (0, 2) stores the
     * first province's name and the name of its third city. The indexes themselves are not
     * range-checked here.
     */
    public static void selectCity(InitProfileActivity activity, int provinceIndex, int cityIndex) {
        ArrayList<CityData> list = activity.cityList;
        // With no regions loaded yet the call is ignored, and both names keep their earlier
        // values.
        if (list != null && list.size() > 0) {
            activity.provinceName = activity.cityList.get(provinceIndex).getName();
            activity.cityName = activity.cityList.get(provinceIndex).getCities().get(cityIndex).getName();
        }
    }

    /**
     * A single handler serves every clickable view, comparing the clicked id with each field's id
     * in turn. Every field compared here must therefore already be bound by onCreate before a
     * click arrives.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        BaseDialogFragment dialog = null;
        if (id == backBtn.getId()) {
            finish();
        } else if (id == avatarView.getId()) {
            // The same this.hashCode() value is passed later to
            // ImageCompressLauncher.compressAsync in onEvent.
            dialog = new PhotoPickDialog(this.hashCode(), 1);
            dialog.showDialog(this.getSupportFragmentManager(), "ChoiceInputAvatarTypeDialog");
        } else if (id == sexBtn.getId()) {
            dialog = new SingleChoiceDialog();
            ((SingleChoiceDialog)dialog).title = this.getResources().getString(R.string.dialog_usercenter_filter_title_sex);
            ((SingleChoiceDialog)dialog).choices = this.sexList;
            ((SingleChoiceDialog)dialog).listener = new InitProfileSexSelectListener(this);
            dialog.showDialog(this.getSupportFragmentManager(), "BaseSinglePickerDialog_sex");
        } else if (id == heightBtn.getId()) {
            dialog = new SingleChoiceDialog();
            ((SingleChoiceDialog)dialog).title = this.getResources().getString(R.string.dialog_usercenter_filter_title_height);
            ((SingleChoiceDialog)dialog).choices = this.heightList;
            ((SingleChoiceDialog)dialog).listener = new InitProfileHeightSelectListener(this);
            dialog.showDialog(this.getSupportFragmentManager(), "BaseSinglePickerDialog_height");
        } else if (id == educationBtn.getId()) {
            dialog = new SingleChoiceDialog();
            ((SingleChoiceDialog)dialog).title = this.getResources().getString(R.string.dialog_usercenter_filter_title_education);
            ((SingleChoiceDialog)dialog).choices = this.educationList;
            ((SingleChoiceDialog)dialog).listener = new InitProfileEducationSelectListener(this);
            dialog.showDialog(this.getSupportFragmentManager(), "BaseSinglePickerDialog_height");
        } else if (id == cityBtn.getId()) {
            // cityList is filled only by the city-list event that follows loadRegions. Until then
            // a toast is shown and no dialog opens.
            if (cityList==null||cityList.size()<=0){
                ToastHelper.showToast(this,"城市列表获取中，请稍后。。");
                return;
            }
            ChoicePickDialog cityDialog = new ChoicePickDialog();
            cityDialog.title = getResources().getString(R.string.dialog_usercenter_filter_title_city);
            // setItems returns a dialog, and the result is reassigned so the listener and show
            // call act on the returned instance.
            cityDialog = cityDialog.setItems(cityList);
            cityDialog.listener = new InitProfileCitySelectListener(this);
            dialog = cityDialog;
            dialog.showDialog(this.getSupportFragmentManager(), "CityPickerDialog");
        } else if (id == timelineBtn.getId()) {
            dialog = new SingleChoiceDialog();
            ((SingleChoiceDialog)dialog).title = this.getResources().getString(R.string.pref_usercenter_timeline_title);
            ((SingleChoiceDialog)dialog).choices = this.timelineList;
            ((SingleChoiceDialog)dialog).listener = new InitProfileTimelineSelectListener(this);
            dialog.showDialog(this.getSupportFragmentManager(), "BaseSinglePickerDialog_salary");
        } else if (id == incomeBtn.getId()) {
            dialog = new SingleChoiceDialog();
            ((SingleChoiceDialog)dialog).title = this.getResources().getString(R.string.dialog_usercenter_filter_title_salary);
            ((SingleChoiceDialog)dialog).choices = this.incomeList;
            ((SingleChoiceDialog)dialog).listener = new InitProfileIncomeSelectListener(this);
            dialog.showDialog(this.getSupportFragmentManager(), "BaseSinglePickerDialog_salary");
        } else if (id == submitBtn.getId()) {
            // Nothing here rechecks the required fields; the enabled state of the button is the
            // only gate. Sex, height and education go out as the codes the pickers stored. For
            // example, picking "140cm" sends "140".
            String avatar = this.avatarUrl;
            // String.valueOf turns each int field into decimal text, so educationIndex 2 is sent
            // as "2". timelineIndex is passed as a plain int.
            String nickname = this.nicknameEdit.getText().toString();
            String gender = String.valueOf(this.sexIndex);
            String heightStr = String.valueOf(this.heightIndex);
            // The request is enqueued and runs asynchronously. Its outcome is handled by
            // InitProfileSubmitCallback, which holds this activity.
            RetrofitManager.Holder.INSTANCE.create(ApiService.class)
                .updateProfile(avatar, nickname, gender, heightStr, incomeMin, incomeMax, String.valueOf(this.educationIndex), provinceName, cityName, this.timelineIndex)
                .enqueue(new InitProfileSubmitCallback(this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_profile);
        setStatusBarStyle(2);
        this.avatarView = (ProgressDraweeView) this.findViewById(R.id.head_view);
        this.nicknameEdit = (EditText) this.findViewById(R.id.nickname_edit);
        this.sexBtn = (ArrowBtnView) this.findViewById(R.id.sex_btn);
        this.heightBtn = (ArrowBtnView) this.findViewById(R.id.height_btn);
        this.incomeBtn = (ArrowBtnView) this.findViewById(R.id.income_btn);
        this.educationBtn = (ArrowBtnView) this.findViewById(R.id.education_btn);
        this.timelineBtn = (ArrowBtnView) this.findViewById(R.id.timeline_btn);
        this.cityBtn = (ArrowBtnView) this.findViewById(R.id.city_btn);
        this.submitBtn = (TextView) this.findViewById(R.id.submit_text);
        this.backBtn = (TextView) this.findViewById(R.id.back_text);
        
        // nicknameWatcher is a field initializer, so it has already been built by the time
        // onCreate runs and is non-null here.
        this.nicknameEdit.addTextChangedListener(this.nicknameWatcher);
        
        this.avatarView.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
        
        // Only the avatar, back and submit views get this listener directly. The six picker rows
        // get it at the end of each StringFormatter chain below.
        this.submitBtn.setOnClickListener(this);
        
        Resources resources = this.getResources();        
        // Each chain gives a row its title resource, a hint, a normal-weight title typeface, and
        // finally this activity as its click listener.
        StringFormatter.create(this, R.string.pref_usercenter_sex_title, this.sexBtn,  0).withHint(resources.getString(R.string.dev_empty_alt)).setTitleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)).setOnClickListener(this);
        StringFormatter.create(this, R.string.pref_usercenter_height_title, this.heightBtn,  0).withHint(resources.getString(R.string.dev_empty_alt)).setTitleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)).setOnClickListener(this);
        StringFormatter.create(this, R.string.pref_usercenter_job_title, this.educationBtn, 0).withHint(resources.getString(R.string.dev_empty_alt)).setTitleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)).setOnClickListener(this);
        StringFormatter.create(this, R.string.pref_usercenter_salary_title, this.incomeBtn,0).withHint(resources.getString(R.string.dev_empty_alt)).setTitleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)).setOnClickListener(this);
        StringFormatter.create(this, R.string.pref_usercenter_timeline_title, this.timelineBtn,0).withHint(resources.getString(R.string.dev_empty_alt)).setTitleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)).setOnClickListener(this);
        StringFormatter.create(this, R.string.pref_usercenter_city_title, this.cityBtn, 0).withHint(resources.getString(R.string.dev_empty_alt)).setTitleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)).setOnClickListener(this);
        
        // Each row gets 20dp of start padding and 17dp of end padding, converted to pixels for the
        // current density.
        int padding = AppUtils.dpToPx(20.0F);
        int arrowSize = AppUtils.dpToPx(17.0F);
        this.sexBtn.setPadding(padding, 0, arrowSize, 0);
        this.heightBtn.setPadding(padding, 0, arrowSize, 0);
        this.educationBtn.setPadding(padding, 0, arrowSize, 0);
        this.incomeBtn.setPadding(padding, 0, arrowSize, 0);
        this.timelineBtn.setPadding(padding, 0, arrowSize, 0);
        this.cityBtn.setPadding(padding, 0, arrowSize, 0);
        
        this.sexList.add("\u7537");
        this.sexList.add("\u5973");
        // The loop runs from 140 to 200 inclusive, giving 61 entries from "140cm" to "200cm".
        int height = 140;
        while (height <= 200) {
            this.heightList.add(height + "cm");
            ++height;
        }
        this.educationList.add("\u4e13\u79d1\u4ee5\u4e0b");
        this.educationList.add("\u4e13\u79d1");
        this.educationList.add("\u672c\u79d1");
        this.educationList.add("\u7855\u58eb");
        this.educationList.add("\u535a\u58eb");
        this.educationList.add("\u535a\u58eb\u540e");
        // The eight income entries sit at positions 0 to 7, one for each case in setIncomeRange.
        this.incomeList.add("5w\u4ee5\u4e0b");
        this.incomeList.add("5w~8w");
        this.incomeList.add("8w~10w");
        this.incomeList.add("10w~20w");
        this.incomeList.add("20w~30w");
        this.incomeList.add("30w~50w");
        this.incomeList.add("50w~100w");
        this.incomeList.add("100w\u4ee5\u4e0a");
        this.timelineList.add("\u534a\u5e74\u5185");
        this.timelineList.add("\u4e00\u5e74\u5185");
        this.timelineList.add("\u4e24\u5e74\u5185");
        
        // These four IDs must stay identical to the unregister calls in onDestroy.
        EventBus.getInstance().register(this, 2131165216);
        EventBus.getInstance().register(this, 2131165228);
        EventBus.getInstance().register(this, 2131165227);
        EventBus.getInstance().register(this, 2131165190);
        
        // This comes after registration, so the city-list event always finds this activity
        // listening.
        AppUtils.loadRegions(InitProfileActivity.this);
    }

    @Override
    public void onEvent(int eventID, Object ... params) {
        // avatarView is null until onCreate binds it, and any event arriving earlier is dropped.
        if (this.avatarView == null) return;
        if (eventID == 2131165216) {
            if (params == null || params.length < 1) return;
            PhotoPickDialog.PickResult pickResult = (PhotoPickDialog.PickResult)params[0];
            String filePath = pickResult.path;
            // The picked local file is shown at once with a progress overlay, then compression
            // starts. A requestType of 1001 becomes the boolean argument to compressAsync.
            this.avatarView.showProgress();
            this.avatarView.setImageUri(Uri.fromFile(new File(filePath)), 176);
            ImageCompressLauncher.compressAsync(this.hashCode(), new File(filePath), pickResult.requestType == 1001, ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES, 1);
        } else if (eventID == 2131165228) {
            if (params != null && params.length >= 1) {
                this.avatarUrl = (String)params[0];
            }
            this.updateSubmitState();
            this.avatarView.hideProgress();
        } else if (eventID == 2131165227) {
            this.avatarView.hideProgress();
        }else if (eventID == 2131165190) {
            if (params!=null&&params.length >= 1) {
                ArrayList<CityData> cities = (ArrayList<CityData>) params[0];
                if (cities.size()>0) {
                    cityList.addAll(cities);
                }
            }
        }

    }

    /**
     * Like the other static setters, this returns the index it stored and does not refresh the
     * button; refreshSubmitState does that.
     */
    public static int setSexIndex(InitProfileActivity activity, int index) {
        activity.sexIndex = index;
        return index;
    }

    public static void refreshSubmitState(InitProfileActivity activity) {
        activity.updateSubmitState();
    }

    public static int setTimelineIndex(InitProfileActivity activity, int index) {
        activity.timelineIndex = index;
        return index;
    }

    public static ArrayList<CityData> getCityList(InitProfileActivity activity) {
        return activity.cityList;
    }

    public static ArrowBtnView getCityBtn(InitProfileActivity activity) {
        return activity.cityBtn;
    }

    /**
     * Forwards to setIncomeRange, which fills both income bounds.
     */
    public static void applyIncomeLevel(InitProfileActivity activity, int level) {
        activity.setIncomeRange(level);
    }

    public static int setHeightIndex(InitProfileActivity activity, int index) {
        activity.heightIndex = index;
        return index;
    }

    public static ArrayList<String> getTimelineList(InitProfileActivity activity) {
        return activity.timelineList;
    }

    public static int setEducationIndex(InitProfileActivity activity, int index) {
        activity.educationIndex = index;
        return index;
    }

    public static ArrowBtnView getTimelineBtn(InitProfileActivity activity) {
        return activity.timelineBtn;
    }

    public static ArrayList<String> getIncomeList(InitProfileActivity activity) {
        return activity.incomeList;
    }

    public static ArrowBtnView getIncomeBtn(InitProfileActivity activity) {
        return activity.incomeBtn;
    }

    public static ArrayList<String> getSexList(InitProfileActivity activity) {
        return activity.sexList;
    }

    public static ArrowBtnView getSexBtn(InitProfileActivity activity) {
        return activity.sexBtn;
    }

    public static ArrayList<String> getHeightList(InitProfileActivity activity) {
        return activity.heightList;
    }

    public static ArrowBtnView getHeightBtn(InitProfileActivity activity) {
        return activity.heightBtn;
    }

    public static ArrayList<String> getEducationList(InitProfileActivity activity) {
        return activity.educationList;
    }

    public static ArrowBtnView getEducationBtn(InitProfileActivity activity) {
        return activity.educationBtn;
    }
    
    /**
     * Maps an incomeList position to its lower and upper bounds as strings. For example, level 3
     * ("10w~20w") sets "10" and "20", and level 7 uses "1000" as the upper bound. A level outside
     * 0 to 7, such as -1, falls to default and leaves both bounds unchanged.
     */
    public final void setIncomeRange(int level){
        switch (level) {
        case 0:
            this.incomeMin = "0";
            this.incomeMax = "5";
            break;
        case 1:
            this.incomeMin = "5";
            this.incomeMax = "8";
            break;
        case 2:
            this.incomeMin = "8";
            this.incomeMax = "10";
            break;
        case 3:
            this.incomeMin = "10";
            this.incomeMax = "20";
            break;
        case 4:
            this.incomeMin = "20";
            this.incomeMax = "30";
            break;
        case 5:
            this.incomeMin = "30";
            this.incomeMax = "50";
            break;
        case 6:
            this.incomeMin = "50";
            this.incomeMax = "100";
            break;
        case 7:
            this.incomeMin = "100";
            this.incomeMax = "1000";//无上限
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        // These calls must mirror the registrations in onCreate.
        EventBus.getInstance().unregister(this, 2131165216);
        EventBus.getInstance().unregister(this, 2131165228);
        EventBus.getInstance().unregister(this, 2131165227);
        EventBus.getInstance().unregister(this, 2131165190);
        super.onDestroy();
    }

    /**
     * Every condition must hold: an avatar URL, a non-empty nickname, non-negative sex, height,
     * education and timeline indexes, at least one income bound, and a province and a city.
     */
    public final void updateSubmitState() {
        // submitBtn is null until onCreate binds it, so a call before then does nothing.
        if (this.submitBtn == null) return;
        // The income clause passes when either bound is non-empty. After any setIncomeRange call
        // with a level from 0 to 7, both bounds are set.
        boolean enabled = !TextUtils.isEmpty(this.avatarUrl) && !TextUtils.isEmpty(this.nicknameEdit.getText()) && this.sexIndex >= 0 && this.heightIndex >= 0 && this.educationIndex >= 0 && !(TextUtils.isEmpty(this.incomeMin)&&TextUtils.isEmpty(this.incomeMax)) && !TextUtils.isEmpty(this.provinceName) && !TextUtils.isEmpty(this.cityName) && this.timelineIndex>=0;
        this.submitBtn.setEnabled(enabled);

    }
    
    /**
     * Built with this activity and attached to the nickname field in onCreate.
     */
    public TextWatcher nicknameWatcher = new NicknameWatcher(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results go to PermissionRequester after the platform
        // handling.
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults);
    }
}
