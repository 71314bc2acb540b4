/*
 * Edits the user's partner criteria as a form of nine arrow rows: age, height, income and weight
 * ranges, living city, hometown, constellation, marital status and children. onCreate adds a
 * submit button to the action bar, posts LoveStdInitTask to run 300 ms later and registers for one
 * EventBus code that delivers the region list. The static initViews builds the rows, and fillForm
 * copies a SearchCondition into both the value fields and the row texts. The activity fields hold
 * the chosen values and the option lists, which other classes reach through the static accessors.
 * onClick sends every value field to saveLoveStandard as it stands.
 */
package com.velbevo.marryme.usercenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;
import com.velbevo.marryme.usercenter.widget.BaseArrowBtnView;

import api.RetrofitManager;
import app.callback.ApiService;
import app.common.util.event.EventBus;
import app.login.data.CityData;
import app.user.bean.SearchCondition;
import app.usercenter.listener.AgePickerClick;
import app.usercenter.listener.ConstellationPickerClick;
import app.usercenter.listener.HeightPickerClick;
import app.usercenter.listener.HometownPickerClick;
import app.usercenter.listener.IncomePickerClick;
import app.usercenter.listener.LivingCityPickerClick;
import app.usercenter.listener.LoveStdCallback;
import app.usercenter.listener.LoveStdMarriageClickListener;
import app.usercenter.listener.LoveStdInitTask;
import app.usercenter.listener.LoveStdChildrenClickListener;
import app.usercenter.listener.SaveLoveStdCallback;
import app.usercenter.listener.WeightPickerClick;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * The activity is both the submit button's click listener and an EventBus listener for a single
 * event code.
 */
public class EditLoveStdActivity extends BaseActionBarActivity implements View.OnClickListener, EventBus.EventListener {

    /**
     * Set only by initViews, and every row field below is null until then. Code that touches a row
     * before initViews has run gets null.
     */
    public ViewGroup contentContainer;
    public BaseArrowBtnView ageView;
    public BaseArrowBtnView heightView;
    public BaseArrowBtnView salaryView;
    public BaseArrowBtnView locationView;
    public BaseArrowBtnView constellationView;
    public BaseArrowBtnView hometownView;
    public BaseArrowBtnView marriageView;
    public BaseArrowBtnView childrenView;
    public BaseArrowBtnView bodyWeightView;

    /**
     * One LayoutParams object is shared by all nine rows, each full width and 55 dp tall. addView
     * stores this same object on every row, so changing it later changes every row at once.
     */
    public FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(55f));

    /**
     * Provinces used by selectLocation and selectHometown, each CityData holding its cities
     * through getCities. onEvent appends rather than replaces, so a second delivery of the list
     * doubles the entries and shifts nothing.
     */
    public ArrayList<CityData> regionList = new ArrayList<>();

    /**
     * Option lists for the pickers, empty at the start. The static set methods below replace the
     * whole list reference; they do not copy it.
     */
    public ArrayList<String> ageOptions = new ArrayList<>();
    public ArrayList<String> heightOptions = new ArrayList<>();
    public ArrayList<String> salaryOptions = new ArrayList<>();
    public ArrayList<String> constellationOptions = new ArrayList<>();
    public ArrayList<String> marriageOptions = new ArrayList<>();
    public ArrayList<String> childrenOptions = new ArrayList<>();
    public ArrayList<String> bodyWeightOptions = new ArrayList<>();

    /**
     * Location and choice codes. The select methods write an empty string when a picker is
     * cleared, and a field never set stays null. Both reach saveLoveStandard unchanged.
     */
    public String provinceCode, cityCode;
    public String homeProvinceCode, homeCityCode;
    public String constellationCode, marriageCode, childrenCode;

    /**
     * Range bounds are kept as strings. fillForm converts them from ints, so when only one bound
     * is positive the other becomes "0".
     */
    public String ageMin, ageMax;
    public String heightMin, heightMax;
    public String salaryMin, salaryMax;
    public String bodyWeightMin, bodyWeightMax;


    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getResources().getString(R.string.edit_love_std_title));

        // Attaches the content layout. initViews later looks up R.id.content_container in it.
        addLayoutResource(R.layout.activity_edit_love_std2);

        // The button is built in code. It takes R.id.top_right_button so onClick can match it by
        // id, and addViewAt(0, ...) puts it first among the action bar's added views.
        submitButton = new TextView(this);
        submitButton.setId(R.id.top_right_button);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(51f), AppUtils.dpToPx(28f));
        linearParams.gravity = Gravity.CENTER;
        linearParams.rightMargin = AppUtils.dpToPx(15f);
        submitButton.setLayoutParams(linearParams);
        submitButton.setText(getResources().getString(R.string.final_complete));
        submitButton.setTextSize(15f);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(getResources().getColor(R.color.white));
        submitButton.setBackgroundResource(R.drawable.btn_bg_3);
        addViewAt(0, submitButton);

        submitButton.setOnClickListener(this);

        // Views are built 300 ms later, not here. Until then contentContainer is null, and
        // onEvent and fillForm return without doing anything.
        new Handler().postDelayed(new LoveStdInitTask(EditLoveStdActivity.this), 300);

        EventBus.getInstance().register(this, 2131165190);
    }

    @Override
    public void onDestroy() {
        // Uses the same event code as the register call in onCreate, so the two values must change
        // together.
        EventBus.getInstance().unregister(this, 2131165190);
        super.onDestroy();
    }

    /**
     * Picker indices are 1-based, and 0 means nothing was chosen. For example, oppID 2 and childID
     * 3 read regionList[1] and then its cities[2]. cityCode gets that city's code. An index
     * above the list size throws. With an empty regionList nothing changes.
     */
    public static void selectLocation(EditLoveStdActivity activity, int oppID, int childID) {
        if (activity.regionList != null && activity.regionList.size() > 0) {
            if (oppID > 0) {
                activity.provinceCode = activity.regionList.get(oppID - 1).getCode();
                if (childID > 0) {
                    // childID indexes the cities of the chosen province only, not a list across
                    // all provinces. For example, oppID 1 and childID 1 give the first city of the
                    // first province.
                    activity.cityCode = activity.regionList.get(oppID - 1).getCities().get(childID-1).getCode();
                } else {
                    activity.cityCode = "";
                }
            } else {
                // An unchosen province clears both codes to empty strings, not null, and these
                // empty strings are what onClick sends.
                activity.provinceCode = "";
                activity.cityCode = "";
            }
        }
    }

    /**
     * Uses the same 1-based scheme as selectLocation and reads the same regionList, writing into
     * the hometown fields.
     */
    public static void selectHometown(EditLoveStdActivity activity, int oppID, int childID) {
        if (activity.regionList != null && activity.regionList.size() > 0) {
            if (oppID > 0) {
                activity.homeProvinceCode = activity.regionList.get(oppID - 1).getCode();
                if (childID > 0) {
                    activity.homeCityCode = activity.regionList.get(oppID - 1).getCities().get(childID-1).getCode();
                } else {
                    activity.homeCityCode = "";
                }
            } else {
                // Clearing works the same way for the hometown fields, which leaves the
                // living-city fields untouched.
                activity.homeProvinceCode = "";
                activity.homeCityCode = "";
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener. The rows get their own action listeners in
        // initViews.
        if (v.getId() == submitButton.getId()) {
            // Values are sent as they stand: unset fields go as null, and no min/max pair is
            // compared here. SaveLoveStdCallback receives this activity to handle the response.
            RetrofitManager.Holder.INSTANCE.create(ApiService.class).saveLoveStandard(this.ageMin, this.ageMax, this.heightMin, this.heightMax, this.salaryMin, this.salaryMax, this.provinceCode, this.cityCode, this.homeProvinceCode, this.homeCityCode, this.bodyWeightMin, this.bodyWeightMax, this.marriageCode, this.childrenCode, this.constellationCode).enqueue(new SaveLoveStdCallback(this));
        }

    }

    @Override
    public void onEvent(int eventCode, Object... data) {
        if (this.contentContainer == null) {
            return;
        }
        // Only the region-list code is handled. Any other code is ignored.
        if (eventCode == 2131165190) {
            if (data != null && data.length >= 1) {
                // data[0] must be an ArrayList, or this cast throws. Its element type is not
                // checked here, so wrong elements would only fail later when selectLocation or
                // selectHometown reads them.
                ArrayList<CityData> regions = (ArrayList<CityData>) data[0];
                if (regions.size() > 0) {
                    // Appends the regions. The 1-based picker indices line up with the incoming
                    // list only when regionList was empty before.
                    regionList.addAll(regions);
                }
            }
        }
    }

    /**
     * Asynchronous: the method returns at once, and LoveStdCallback receives the saved criteria
     * later with this activity.
     */
    public final void loadLoveStandard() {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getLoveStandard().enqueue(new LoveStdCallback(this));
    }

    /**
     * Must run only after the content layout is attached, because it looks up
     * R.id.content_container. A second run would add another nine rows and repoint the row fields
     * to the new ones. The order of the addView calls fixes the order on screen, and only the last
     * row (weight) has its divider hidden.
     */
    public static void initViews(EditLoveStdActivity activity) {
        activity.contentContainer = activity.findViewById(R.id.content_container);
        activity.contentContainer.setPadding(AppUtils.dpToPx(20f), 0, AppUtils.dpToPx(17f), 0);

        activity.ageView = new BaseArrowBtnView(activity, null, 0);
        activity.ageView.setTitleRes(R.string.age).showAction().setActionClickListener(new AgePickerClick(activity));

        activity.heightView = new BaseArrowBtnView(activity, null, 0);
        activity.heightView.setTitleRes(R.string.height).showAction().setActionClickListener(new HeightPickerClick(activity));

        activity.salaryView = new BaseArrowBtnView(activity, null, 0);
        activity.salaryView.setTitleRes(R.string.income).showAction().setActionClickListener(new IncomePickerClick(activity));

        activity.locationView = new BaseArrowBtnView(activity, null, 0);
        activity.locationView.setTitleRes(R.string.location_select).showAction().setActionClickListener(new LivingCityPickerClick(activity));

        activity.constellationView = new BaseArrowBtnView(activity, null, 0);
        activity.constellationView.setTitleRes(R.string.constellation).showAction().setActionClickListener(new ConstellationPickerClick(activity));

        activity.hometownView = new BaseArrowBtnView(activity, null, 0);
        activity.hometownView.setTitleRes(R.string.hometown).showAction().setActionClickListener(new HometownPickerClick(activity));

        activity.marriageView = new BaseArrowBtnView(activity, null, 0);
        activity.marriageView.setTitleRes(R.string.marriage_status).showAction().setActionClickListener(new LoveStdMarriageClickListener(activity));

        activity.childrenView = new BaseArrowBtnView(activity, null, 0);
        activity.childrenView.setTitleRes(R.string.children).showAction().setActionClickListener(new LoveStdChildrenClickListener(activity));

        activity.bodyWeightView = new BaseArrowBtnView(activity, null, 0).setDividerVisibility(View.GONE);
        activity.bodyWeightView.setTitleRes(R.string.mate_weight).showAction().setActionClickListener(new WeightPickerClick(activity));

        activity.contentContainer.addView(activity.ageView, activity.itemParams);
        activity.contentContainer.addView(activity.heightView, activity.itemParams);
        activity.contentContainer.addView(activity.salaryView, activity.itemParams);
        activity.contentContainer.addView(activity.locationView, activity.itemParams);
        activity.contentContainer.addView(activity.constellationView, activity.itemParams);
        activity.contentContainer.addView(activity.hometownView, activity.itemParams);
        activity.contentContainer.addView(activity.marriageView, activity.itemParams);
        activity.contentContainer.addView(activity.childrenView, activity.itemParams);
        activity.contentContainer.addView(activity.bodyWeightView, activity.itemParams);
    }


    /**
     * Each section below is skipped when its value is absent, so fields already set stay as they
     * are. A null condition does nothing, and so does a call before initViews.
     */
    public static void fillForm(EditLoveStdActivity activity, SearchCondition condition) {
        if (activity.contentContainer == null || condition == null) return;

        Resources resources = activity.getResources();

        // A range counts as present when either bound is positive. For example, ageMin 0 and
        // ageMax 30 set ageMin "0" and ageMax "30" and show "0~30". If both bounds are zero, the
        // fields and the row stay unchanged.
        if (condition.getAgeMin() > 0 || condition.getAgeMax() > 0) {
            activity.ageMin = String.valueOf(condition.getAgeMin());
            activity.ageMax = String.valueOf(condition.getAgeMax());
            activity.ageView.setActionText(condition.getAgeMin() + "~" + condition.getAgeMax());
        }

        if (condition.getHeightMin() > 0 || condition.getHeightMax() > 0) {
            activity.heightMin = condition.getHeightMin() + "";
            activity.heightMax = condition.getHeightMax() + "";
            activity.heightView.setActionText(condition.getHeightMin() + "~" + condition.getHeightMax());
        }

        // Salary bounds go into the salaryMin and salaryMax fields and the salaryView row.
        if (condition.getSalaryMin() > 0 || condition.getSalaryMax() > 0) {
            activity.salaryMin = condition.getSalaryMin() + "";
            activity.salaryMax = condition.getSalaryMax() + "";
            activity.salaryView.setActionText(condition.getSalaryMin() + "~" + condition.getSalaryMax());
        }

        // Location is keyed on the display address, not the codes. A non-empty address overwrites
        // provinceCode and cityCode even if those codes are empty, and codes without an address
        // are ignored.
        if (!TextUtils.isEmpty(condition.getAddress())) {
            activity.provinceCode = condition.getProvinceCode();
            activity.cityCode = condition.getCityCode();
            activity.locationView.setActionText(condition.getAddress());
        }

        // Home address codes go into homeProvinceCode and homeCityCode.
        if (!TextUtils.isEmpty(condition.getHomeAddress())) {
            activity.homeProvinceCode = condition.getHomeProvinceCode();
            activity.homeCityCode = condition.getHomeCityCode();
            activity.hometownView.setActionText(condition.getHomeAddress());
        }

        // marriageCode keeps the raw value. Codes "1" to "3" show marital_status2 to
        // marital_status4. Any other non-empty value shows marital_status1 but is still stored and
        // sent back unchanged.
        if (!TextUtils.isEmpty(condition.getMarryStatus())) {
            activity.marriageCode = condition.getMarryStatus();
            switch (condition.getMarryStatus()) {
                case "1":
                    activity.marriageView.setActionText(resources.getString(R.string.marital_status2));
                    break;
                case "2":
                    activity.marriageView.setActionText(resources.getString(R.string.marital_status3));
                    break;
                case "3":
                    activity.marriageView.setActionText(resources.getString(R.string.marital_status4));
                    break;
                default:
                    activity.marriageView.setActionText(resources.getString(R.string.marital_status1));
                    break;
            }
        }

        if (!TextUtils.isEmpty(condition.getChildStatus())) {
            activity.childrenCode = condition.getChildStatus();
            // TextUtils.equals compares string contents. "1" and "2" show fixed literal text
            // rather than a string resource, and every other value shows marital_status1 while
            // childrenCode keeps the raw value.
            if (TextUtils.equals("1", condition.getChildStatus())) {
                activity.childrenView.setActionText("有");
            } else if (TextUtils.equals("2", condition.getChildStatus())) {
                activity.childrenView.setActionText("无");
            } else {
                activity.childrenView.setActionText(resources.getString(R.string.marital_status1));
            }
        }

        // Only the weight text carries units. For example, 50 and 60 show "50kg ~ 60kg".
        if (condition.getWeightMin() > 0 || condition.getWeightMax() > 0) {
            activity.bodyWeightMin = condition.getWeightMin() + "";
            activity.bodyWeightMax = condition.getWeightMax() + "";
            activity.bodyWeightView.setActionText(condition.getWeightMin() + "kg ~ " + condition.getWeightMax() + "kg");
        }

        // Constellation codes "1" to "12" are stored in constellationCode and shown on
        // constellationView. Unknown codes fall back to marital_status1.
        if (!TextUtils.isEmpty(condition.getConstellation())) {
            activity.constellationCode = condition.getConstellation();
            // A switch on strings matches exact contents, so values such as "09" or " 9" fall
            // through to the default label.
            switch (condition.getConstellation()) {
                case "9":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_capricorn));
                    break;
                case "10":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_aquarius));
                    break;
                case "11":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_pisces));
                    break;
                case "1":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_aries));
                    break;
                case "2":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_taurus));
                    break;
                case "3":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_gemini));
                    break;
                case "4":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_cancer));
                    break;
                case "5":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_leo));
                    break;
                case "6":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_virgo));
                    break;
                case "12":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_libra));
                    break;
                case "7":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_scorpio));
                    break;
                case "8":
                    activity.constellationView.setActionText(resources.getString(R.string.solar_sagittarius));
                    break;
                default:
                    activity.constellationView.setActionText(resources.getString(R.string.marital_status1));
                    break;
            }
        }
    }

    /**
     * Static accessors used by the picker listeners.
     */
    public static ArrayList<CityData> getRegionList(EditLoveStdActivity activity) {
        return activity.regionList;
    }

    public static ArrayList<String> getAgeOptions(EditLoveStdActivity activity) {
        return activity.ageOptions;
    }

    public static void setAgeOptions(EditLoveStdActivity activity, ArrayList<String> options) {
        // The list reference is stored directly, so later changes a caller makes to the same list
        // show up here.
        activity.ageOptions = options;
    }

    public static ArrayList<String> getHeightOptions(EditLoveStdActivity activity) {
        return activity.heightOptions;
    }

    public static void setHeightOptions(EditLoveStdActivity activity, ArrayList<String> options) {
        activity.heightOptions = options;
    }

    public static ArrayList<String> getSalaryOptions(EditLoveStdActivity activity) {
        return activity.salaryOptions;
    }

    public static void setSalaryOptions(EditLoveStdActivity activity, ArrayList<String> options) {
        activity.salaryOptions = options;
    }

    public static ArrayList<String> getConstellationOptions(EditLoveStdActivity activity) {
        return activity.constellationOptions;
    }

    public static void setConstellationOptions(EditLoveStdActivity activity, ArrayList<String> options) {
        activity.constellationOptions = options;
    }

    public static ArrayList<String> getMarriageOptions(EditLoveStdActivity activity) {
        return activity.marriageOptions;
    }

    public static void setMarriageOptions(EditLoveStdActivity activity, ArrayList<String> options) {
        activity.marriageOptions = options;
    }

    public static ArrayList<String> getChildrenOptions(EditLoveStdActivity activity) {
        return activity.childrenOptions;
    }

    public static void setChildrenOptions(EditLoveStdActivity activity, ArrayList<String> options) {
        activity.childrenOptions = options;
    }

    public static ArrayList<String> getBodyWeightOptions(EditLoveStdActivity activity) {
        return activity.bodyWeightOptions;
    }

    public static void setBodyWeightOptions(EditLoveStdActivity activity, ArrayList<String> options) {
        activity.bodyWeightOptions = options;
    }

    /**
     * The row getters return null until initViews has run.
     */
    public static BaseArrowBtnView getAgeView(EditLoveStdActivity activity) {
        return activity.ageView;
    }

    public static BaseArrowBtnView getHeightView(EditLoveStdActivity activity) {
        return activity.heightView;
    }

    public static BaseArrowBtnView getSalaryView(EditLoveStdActivity activity) {
        return activity.salaryView;
    }

    public static BaseArrowBtnView getLocationView(EditLoveStdActivity activity) {
        return activity.locationView;
    }

    public static BaseArrowBtnView getConstellationView(EditLoveStdActivity activity) {
        return activity.constellationView;
    }

    public static BaseArrowBtnView getHometownView(EditLoveStdActivity activity) {
        return activity.hometownView;
    }

    public static BaseArrowBtnView getMarriageView(EditLoveStdActivity activity) {
        return activity.marriageView;
    }

    public static BaseArrowBtnView getChildrenView(EditLoveStdActivity activity) {
        return activity.childrenView;
    }

    public static BaseArrowBtnView getBodyWeightView(EditLoveStdActivity activity) {
        return activity.bodyWeightView;
    }

    /**
     * These work on the same string fields that onClick sends. Setting one bound leaves the other
     * as it was.
     */
    public static String getAgeMin(EditLoveStdActivity activity) {
        return activity.ageMin;
    }

    public static void setAgeMin(EditLoveStdActivity activity, String value) {
        activity.ageMin = value;
    }

    public static String getAgeMax(EditLoveStdActivity activity) {
        return activity.ageMax;
    }

    public static void setAgeMax(EditLoveStdActivity activity, String value) {
        activity.ageMax = value;
    }

    public static String getHeightMin(EditLoveStdActivity activity) {
        return activity.heightMin;
    }

    public static void setHeightMin(EditLoveStdActivity activity, String value) {
        activity.heightMin = value;
    }

    public static String getHeightMax(EditLoveStdActivity activity) {
        return activity.heightMax;
    }

    public static void setHeightMax(EditLoveStdActivity activity, String value) {
        activity.heightMax = value;
    }

    public static String getSalaryMin(EditLoveStdActivity activity) {
        return activity.salaryMin;
    }

    public static void setSalaryMin(EditLoveStdActivity activity, String value) {
        activity.salaryMin = value;
    }

    public static String getSalaryMax(EditLoveStdActivity activity) {
        return activity.salaryMax;
    }

    public static void setSalaryMax(EditLoveStdActivity activity, String value) {
        activity.salaryMax = value;
    }

    public static String getBodyWeightMin(EditLoveStdActivity activity) {
        return activity.bodyWeightMin;
    }

    public static void setBodyWeightMin(EditLoveStdActivity activity, String value) {
        activity.bodyWeightMin = value;
    }

    public static String getBodyWeightMax(EditLoveStdActivity activity) {
        return activity.bodyWeightMax;
    }

    public static void setBodyWeightMax(EditLoveStdActivity activity, String value) {
        activity.bodyWeightMax = value;
    }

    /**
     * The three code fields have setters only; onClick reads them directly. Location and hometown
     * codes are set through selectLocation and selectHometown instead.
     */
    public static void setConstellationCode(EditLoveStdActivity activity, String code) {
        activity.constellationCode = code;
    }

    public static void setMarriageCode(EditLoveStdActivity activity, String code) {
        activity.marriageCode = code;
    }

    public static void setChildrenCode(EditLoveStdActivity activity, String code) {
        activity.childrenCode = code;
    }
}
