/*
 * Shows and edits one user's basic profile, whose id comes from the launching intent; `isSelf`
 * decides whether the fields can be edited and whether a submit button exists. `onCreate` must run
 * first: it sets `isSelf`, finds the memo box, shows a loading view and posts
 * `EditBaseInfoInitTask` 300 ms later. `initViews` builds the rows and reads `isSelf`.
 * `fetchUserInfo` loads the profile into `EditBaseInfoLoadCallback`, and `bindUserInfo` copies an
 * `EditUserInfo` into the rows, so the rows must exist before it runs. The picker listeners reach
 * the rows, lists and `userInfo` through the static accessors, and `onClick` sends the stored
 * picker values plus the current edit-box text to `editProfile`.
 */
package com.velbevo.marryme.usercenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;
import com.velbevo.marryme.usercenter.bean.EditUserInfo;
import com.velbevo.marryme.usercenter.widget.BaseArrowBtnView;

import app.callback.ApiService;
import api.RetrofitManager;
import app.chat.media.UserSession;
import app.common.util.event.EventBus;
import app.login.data.CityData;
import app.usercenter.listener.ChildStatusClickListener;
import app.usercenter.listener.EducationClickListener;
import app.usercenter.listener.EditBaseInfoInitTask;
import app.usercenter.listener.EditBaseInfoLoadCallback;
import app.usercenter.listener.EditBaseInfoSaveCallback;
import app.usercenter.listener.HeightPickerClickListener;
import app.usercenter.listener.HomeCityClickListener;
import app.usercenter.listener.MarryPredictClickListener;
import app.usercenter.listener.MarryStatusClickListener;
import app.usercenter.listener.MaxLengthWatcher;
import app.usercenter.listener.NationClickListener;
import app.usercenter.listener.SalaryPickerClickListener;
import app.usercenter.listener.WeightClickListener;
import app.usercenter.listener.WorkCityClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

public class EditBaseInfoActivity extends BaseActionBarActivity implements View.OnClickListener, EventBus.EventListener{
  /**
   * Intent extra key that `onCreate` reads to get the profile's user id.
   */
  public static String uidExtraKey="UID_EXTRA_TAG";
  public String userId;

  public LinearLayout contentLayout;
  /**
   * One `LayoutParams` instance shared by every row added in `initViews`, giving each a full width
   * and a 55dp height.
   */
  public LinearLayout.LayoutParams itemLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppUtils.dpToPx(55.0F));
  public EditText memoEdit;
  public BaseArrowBtnView idView,nicknameView,sexView,birthdayView,constellationView,heightView,salaryView,degreeView,schoolView,addressView,nationView,
      homeAddressView,marryStatusView,jobView,childStatusView,weightView,marryPredictView;
  public TextView saveButton;

  /**
   * Filled only through `onEvent`; `getCityList` hands it to the listener classes.
   */
  public ArrayList<String> nationList=new ArrayList();
  public ArrayList<CityData> cityList=new ArrayList();
  /**
   * Starts as an empty object so `onClick` has something to read; `bindUserInfo` replaces it with
   * the loaded profile.
   */
  public EditUserInfo userInfo=new EditUserInfo();
  /**
   * True when the shown profile belongs to the logged-in user; it controls editability, arrows,
   * the submit button and which empty fields get placeholder text.
   */
  public boolean isSelf;
  public TextWatcher memoWatcher;

  public EditBaseInfoActivity(){
    // The watcher is bound to this instance here, then attached to the memo box in `onCreate`.
    this.memoWatcher=new MaxLengthWatcher(this);
  }

  /**
   * Builds the rows in a fixed order: a first group of 11 rows, then a full-width divider and a
   * section label, then 6 more rows. It needs `isSelf` already set, because free-text rows are
   * enabled and picker arrows hidden from it. Calling it twice would add duplicate rows.
   */
  public static void initViews(EditBaseInfoActivity activity){
    activity.contentLayout=(LinearLayout)activity.findViewById(R.id.base_root_container);
    // The 20dp padding on all sides is later cancelled by the divider's negative margins; turning
    // off clipping to padding lets the divider draw across the padded edges.
    activity.contentLayout.setPadding(AppUtils.dpToPx(20.0F),AppUtils.dpToPx(20.0F),AppUtils.dpToPx(20.0F),AppUtils.dpToPx(20.0F));
    activity.contentLayout.setClipToPadding(false);
    // ID, gender, birthday and constellation are display-only: they get no click listener and
    // always hide their arrow, whoever is viewing.
    activity.idView=new BaseArrowBtnView(activity,null,0).setTitleText("ID").showAction().setActionArrowHidden(true);
    activity.nicknameView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_nickname).showRightEdit().setRightEditHint(R.string.edit_hint_nickname).setRightEditEnabled(activity.isSelf);
    activity.sexView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_gender).showAction().setActionArrowHidden(true);
    activity.birthdayView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_birthday).showAction().setActionArrowHidden(true);
    activity.constellationView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_constellation).showAction().setActionArrowHidden(true);
    // Picker rows get a listener whatever `isSelf` is, but the arrow shows only for the owner.
    activity.heightView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_height).showAction().setActionClickListener(new HeightPickerClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.salaryView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_salary).showAction().setActionClickListener(new SalaryPickerClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.degreeView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_education).showAction().setActionClickListener(new EducationClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.schoolView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_school).showRightEdit().setRightEditEnabled(activity.isSelf);
    activity.addressView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_address).showAction().setActionClickListener(new WorkCityClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    View dividerView=new View(activity);
    dividerView.setBackgroundResource(R.color.bg_page);
    LinearLayout.LayoutParams dividerParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppUtils.dpToPx(5.0F));
    // The -20dp side margins offset the container's 20dp padding, so the 5dp divider spans the
    // whole width.
    dividerParam.leftMargin=AppUtils.dpToPx(-20.0F);
    dividerParam.rightMargin=AppUtils.dpToPx(-20.0F);
    dividerView.setLayoutParams(dividerParam);
    TextView sepLabelView=new TextView(activity);
    sepLabelView.setTextColor(activity.getResources().getColor(R.color.text_secondary));
    sepLabelView.setTypeface(Typeface.DEFAULT_BOLD);
    sepLabelView.setTextSize(17.0F);
    sepLabelView.setText(R.string.edit_panel_label);
    sepLabelView.setGravity(Gravity.CENTER_VERTICAL);
    sepLabelView.setPadding(0,AppUtils.dpToPx(20.0F),0,AppUtils.dpToPx(4.0F));
    // These 96dp params are replaced when the label is added with `itemLayoutParams`, so the label
    // takes the 55dp row height.
    sepLabelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,AppUtils.dpToPx(96.0F)));
    activity.nationView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_nation).showAction().setActionClickListener(new NationClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.homeAddressView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_home).showAction().setActionClickListener(new HomeCityClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.marryStatusView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_marry_status).showAction().setActionClickListener(new MarryStatusClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.jobView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_job).showRightEdit().setRightEditEnabled(activity.isSelf);
    activity.childStatusView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_has_child).showAction().setActionClickListener(new ChildStatusClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.weightView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_weight).showAction().setActionClickListener(new WeightClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.marryPredictView=new BaseArrowBtnView(activity,null,0).setTitleRes(R.string.edit_label_marry_predict).showAction().setActionClickListener(new MarryPredictClickListener(activity)).setActionArrowHidden(!activity.isSelf);
    activity.contentLayout.addView(activity.idView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.nicknameView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.sexView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.birthdayView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.constellationView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.heightView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.salaryView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.degreeView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.schoolView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.addressView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.marryPredictView,activity.itemLayoutParams);
    // Added without params, so it keeps its own 5dp, negative-margin params.
    activity.contentLayout.addView(dividerView);
    activity.contentLayout.addView(sepLabelView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.nationView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.homeAddressView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.marryStatusView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.jobView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.childStatusView,activity.itemLayoutParams);
    activity.contentLayout.addView(activity.weightView,activity.itemLayoutParams);
  }

  /**
   * Only the save button is handled, and it is wired only for the owner. The request mixes picker
   * values kept in `userInfo` (height, salary bounds, degree, nation, statuses, weight, region
   * codes) with the current text of the memo, nickname, school and job boxes.
   * `EditBaseInfoSaveCallback` receives the result.
   */
  @Override
  public void onClick(View v){
    if(v.getId()==saveButton.getId()){
      EditUserInfo info=this.userInfo;
      RetrofitManager.Holder.INSTANCE.create(ApiService.class).editProfile(this.memoEdit.getText().toString(),
          this.nicknameView.getRightEdtTextString(),info.getHeight(),info.getSalary_min(),info.getSalary_max(),info.getDegree(),info.getNation(),
          info.getMarryStatus(),info.getMarryPredict(),info.getChildStatus(),this.schoolView.getRightEdtTextString(),this.jobView.getRightEdtTextString(),
          info.getWeight(),info.getProvince_code(),info.getCity_code(),info.getHome_province_code(),info.getHome_city_code())
          .enqueue(new EditBaseInfoSaveCallback(this));
    }
  }

  /**
   * Order matters here: `userId` and `isSelf` are set before the init task is posted, and
   * `memoEdit` is found before the delayed task and any `bindUserInfo` call.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.userId=this.getIntent().getStringExtra(uidExtraKey);
    // Compares the intent's id with the logged-in user's id; a different or missing extra makes
    // the page read-only.
    this.isSelf= TextUtils.equals(this.userId, UserSession.Holder.INSTANCE.getLoginInfo().getId());
    this.setTitleText(this.getResources().getString(R.string.base_info));
    this.addLayoutResource(R.layout.activity_base_info_edit);
    this.saveButton=new TextView(this);
    this.saveButton.setId(R.id.edit_base_info_save_view);
    LinearLayout.LayoutParams viewParam=new LinearLayout.LayoutParams(AppUtils.dpToPx(51.0F),AppUtils.dpToPx(28.0F));
    viewParam.gravity=Gravity.CENTER;
    viewParam.rightMargin=AppUtils.dpToPx(15.0F);
    this.saveButton.setLayoutParams(viewParam);
    this.saveButton.setText(this.getResources().getString(R.string.submit));
    this.saveButton.setTextSize(15.0F);
    this.saveButton.setGravity(Gravity.CENTER);
    this.saveButton.setTextColor(this.getResources().getColor(R.color.white));
    this.saveButton.setBackgroundResource(R.drawable.btn_submit_selector);
    // For other users the button is created but never attached or wired, so `onClick` cannot fire
    // for them.
    if(this.isSelf){
      this.addViewAt(0,this.saveButton);
      this.saveButton.setOnClickListener(this);
    }
    this.memoEdit=(EditText)this.findViewById(R.id.edit_memo_text);
    this.memoEdit.addTextChangedListener(this.memoWatcher);
    // Other users can read the memo but not change it.
    this.memoEdit.setEnabled(this.isSelf);
    this.showLoadingView();
    (new Handler()).postDelayed(new EditBaseInfoInitTask(this),300L);
    // Subscribes to the event code that `onEvent` handles; `onDestroy` removes the same
    // subscription.
    EventBus.getInstance().register(this,2131165190);
  }

  /**
   * Starts the asynchronous profile request for `userId`; results arrive in
   * `EditBaseInfoLoadCallback`, not here.
   */
  public final void fetchUserInfo(){
    RetrofitManager.Holder.INSTANCE.create(ApiService.class)
        .getUserProfile(this.userId).enqueue(new EditBaseInfoLoadCallback(this));
  }

  /**
   * Stores the profile and fills every row. For each optional field the rule is the same: show the
   * value if there is one. Otherwise, for another user, show the "empty" placeholder string, and
   * for the owner leave the row untouched so it stays blank to fill in. Height and weight also
   * treat "0" as unset. Birthday and constellation always show something, because they use the
   * placeholder for anyone.
   */
  public static void bindUserInfo(EditBaseInfoActivity activity,EditUserInfo info){
    activity.userInfo=info;
    String txtCode;
    if(!TextUtils.isEmpty(info.getMemo())){
      activity.memoEdit.setText(info.getMemo());
    }
    else if((!activity.isSelf)){
      activity.memoEdit.setText(activity.getResources().getString(R.string.edit_memo_hint));
    }
    activity.idView.setActionText(activity.userInfo.getUser_identity());
    if(!TextUtils.isEmpty(info.getNickname())){
      activity.nicknameView.setRightEditText(info.getNickname());
    }
    BaseArrowBtnView editbtn=activity.sexView;
    txtCode=info.getSex();
    int sexIndex=-1;
    // Switches on `hashCode` first, then confirms with `equals`. A one-character string hashes to
    // its char code, so "1" gives 49 and "2" gives 50. Code "1" maps to 男, code "2" to 女, and
    // anything else to an empty label.
    switch(txtCode.hashCode()){
    default:
      break;
    case 50:
      if(txtCode.equals("2")){
        sexIndex=1;
      }
      break;
    case 49:
      if(txtCode.equals("1")){
        sexIndex=0;
      }
      break;
    }
    switch(sexIndex){
      case 0:
        txtCode="男";
        break;
      case 1:
        txtCode="女";
        break;
      default:
        txtCode="";
    }
    editbtn.setActionText(txtCode);
    if(!TextUtils.isEmpty(info.getBirthday())){
      activity.birthdayView.setActionText(info.getBirthday());
    }
    else{
      activity.birthdayView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    txtCode=info.getConstellation();
    int constellationIndex=-1;
    // The same hash-then-equals lookup for codes "1" to "12". Two-digit codes hash as 49*31 plus
    // the second char, so "12" gives 1519 + 50 = 1569. Code n maps to index n-1, and the second
    // switch turns that index into a sign name, starting from 水瓶座 for "1".
    switch(txtCode.hashCode()){
      default:
        break;
      case 1569:
        if(txtCode.equals("12")){
          constellationIndex=11;
        }
        break;
      case 1568:
        if(txtCode.equals("11")){
          constellationIndex=10;
        }
        break;
      case 1567:
        if(txtCode.equals("10")){
          constellationIndex=9;
        }
        break;
      case 57:
        if(txtCode.equals("9")){
          constellationIndex=8;
        }
        break;
      case 56:
        if(txtCode.equals("8")){
          constellationIndex=7;
        }
        break;
      case 55:
        if(txtCode.equals("7")){
          constellationIndex=6;
        }
        break;
      case 54:
        if(txtCode.equals("6")){
          constellationIndex=5;
        }
        break;
      case 53:
        if(txtCode.equals("5")){
          constellationIndex=4;
        }
        break;
      case 52:
        if(txtCode.equals("4")){
          constellationIndex=3;
        }
        break;
      case 51:
        if(txtCode.equals("3")){
          constellationIndex=2;
        }
        break;
      case 50:
        if(txtCode.equals("2")){
          constellationIndex=1;
        }
        break;
      case 49:
        if(txtCode.equals("1")){
          constellationIndex=0;
        }
        break;
    }
    switch(constellationIndex){
      case 0:
        txtCode="水瓶座";
        break;
      case 1:
        txtCode="双鱼座";
        break;
      case 2:
        txtCode="白羊座";
        break;
      case 3:
        txtCode="金牛座";
        break;
      case 4:
        txtCode="双子座";
        break;
      case 5:
        txtCode="巨蟹座";
        break;
      case 6:
        txtCode="狮子座";
        break;
      case 7:
        txtCode="处女座";
        break;
      case 8:
        txtCode="天秤座";
        break;
      case 9:
        txtCode="天蝎座";
        break;
      case 10:
        txtCode="射手座";
        break;
      case 11:
        txtCode="魔羯座";
        break;
      default:
        txtCode="";
    }
    // Both branches target the constellation row; an unknown code gets the placeholder for every
    // viewer.
    if(!TextUtils.isEmpty(txtCode)){
      editbtn=activity.constellationView;
    }
    else{
      editbtn=activity.constellationView;
      txtCode=activity.getResources().getString(R.string.edit_hint_empty);
    }
    editbtn.setActionText(txtCode);
    // For example, "170" is shown as "170cm", while "" or "0" counts as no height.
    if((!TextUtils.isEmpty(info.getHeight()))&&(!TextUtils.equals("0",info.getHeight()))){
      activity.heightView.setActionText(info.getHeight()+"cm");
    }
    else if((!activity.isSelf)){
      activity.heightView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    // Placeholder only when both bounds are empty; if either bound is set, `formatSalaryRange`
    // receives both, even when one is empty.
    if((TextUtils.isEmpty(info.getSalary_min()))&&(TextUtils.isEmpty(info.getSalary_max()))){
      if(!activity.isSelf){
        activity.salaryView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
      }
    }else{
      activity.salaryView.setActionText(AppUtils.formatSalaryRange(info.getSalary_min(),info.getSalary_max()));
    }
    // Degree, marriage forecast, marital status and child status are stored as codes, and
    // `AppUtils` turns them into text; an empty result is treated like a missing value.
    String degreeText=AppUtils.getEducationLevel(info.getDegree());
    if(!TextUtils.isEmpty(degreeText)){
      activity.degreeView.setActionText(degreeText);
    }
    else if(!activity.isSelf){
      activity.degreeView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    if(!TextUtils.isEmpty(info.getSchool())){
      activity.schoolView.setRightEditText(info.getSchool());
    }
    else if(!activity.isSelf){
      // For other users the placeholder is written into the text box itself, which is disabled for
      // them.
      activity.schoolView.setRightEditText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    if(!TextUtils.isEmpty(info.getAddress())){
      activity.addressView.setActionText(info.getAddress());
    }
    else if(!activity.isSelf){
      activity.addressView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    String marryPredictText=AppUtils.getWithinPeriodText(info.getMarryPredict());
    if(!TextUtils.isEmpty(marryPredictText)){
      activity.marryPredictView.setActionText(marryPredictText);
    }
    else if(!activity.isSelf){
      activity.marryPredictView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    if(!TextUtils.isEmpty(info.getNation())){
      activity.nationView.setActionText(info.getNation());
    }
    else if(!activity.isSelf){
      activity.nationView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    if(!TextUtils.isEmpty(info.getHome_address())){
      activity.homeAddressView.setActionText(info.getHome_address());
    }
    else if(!activity.isSelf){
      activity.homeAddressView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    String maritalText=AppUtils.getMaritalText(info.getMarryStatus());
    if(!TextUtils.isEmpty(maritalText)){
      activity.marryStatusView.setActionText(maritalText);
    }
    else if(!activity.isSelf){
      activity.marryStatusView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    if(!TextUtils.isEmpty(info.getJob())){
      activity.jobView.setRightEditText(info.getJob());
    }
    else if(!activity.isSelf){
      activity.jobView.setRightEditText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    String childText=AppUtils.getYesNoText(info.getChildStatus());
    if(!TextUtils.isEmpty(childText)){
      activity.childStatusView.setActionText(childText);
    }
    else if(!activity.isSelf){
      activity.childStatusView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
    // Same rule as height: "65" becomes "65kg", and "0" counts as unset.
    if((!TextUtils.isEmpty(info.getWeight()))&&(!TextUtils.equals("0",info.getWeight()))){
      activity.weightView.setActionText(info.getWeight()+"kg");
    }
    else if(!activity.isSelf){
      activity.weightView.setActionText(activity.getResources().getString(R.string.edit_hint_empty));
    }
  }

  /**
   * Runs a fresh profile request; the load callback then binds the result again.
   */
  public static void reloadUserInfo(EditBaseInfoActivity activity){
    activity.fetchUserInfo();
  }

  /**
   * This accessor and the similar ones below expose fields to the listener and callback classes,
   * which read and update the rows, lists and `userInfo` through them.
   */
  public static BaseArrowBtnView getNationView(EditBaseInfoActivity activity){
    return activity.nationView;
  }

  public static BaseArrowBtnView getHomeAddressView(EditBaseInfoActivity activity){
    return activity.homeAddressView;
  }

  public static BaseArrowBtnView getMarryStatusView(EditBaseInfoActivity activity){
    return activity.marryStatusView;
  }

  public static BaseArrowBtnView getChildStatusView(EditBaseInfoActivity activity){
    return activity.childStatusView;
  }

  public static BaseArrowBtnView getWeightView(EditBaseInfoActivity activity){
    return activity.weightView;
  }

  public static BaseArrowBtnView getMarryPredictView(EditBaseInfoActivity activity){
    return activity.marryPredictView;
  }

  /**
   * This method and the other `refreshAfter...` methods only hide the loading view, whatever their
   * names say.
   */
  public static void refreshAfterCancel(EditBaseInfoActivity activity){
    activity.hideLoadingView();
  }

  public static void refreshAfterPick(EditBaseInfoActivity activity){
    activity.hideLoadingView();
  }

  public static void refreshAfterSave(EditBaseInfoActivity activity){
    activity.hideLoadingView();
  }

  /**
   * Lets the listener classes check whether editing is allowed for the current page.
   */
  public static boolean isSelf(EditBaseInfoActivity activity){
    return activity.isSelf;
  }

  public static void refreshAfterUpdate(EditBaseInfoActivity activity){
    activity.hideLoadingView();
  }

  public static BaseArrowBtnView getHeightView(EditBaseInfoActivity activity){
    return activity.heightView;
  }

  public static EditUserInfo getUserInfo(EditBaseInfoActivity activity){
    return activity.userInfo;
  }

  public static BaseArrowBtnView getSalaryView(EditBaseInfoActivity activity){
    return activity.salaryView;
  }

  public static BaseArrowBtnView getDegreeView(EditBaseInfoActivity activity){
    return activity.degreeView;
  }

  public static ArrayList<CityData> getCityList(EditBaseInfoActivity activity){
    return activity.cityList;
  }

  public static BaseArrowBtnView getAddressView(EditBaseInfoActivity activity){
    return activity.addressView;
  }

  public static ArrayList<String> getNationList(EditBaseInfoActivity activity){
    return activity.nationList;
  }

  /**
   * Appends city lists delivered on the subscribed code to `cityList`. Nothing happens before
   * `onCreate` has set `memoEdit`. Empty lists and calls without data are ignored. Each event
   * appends, so a second delivery adds the same entries again rather than replacing them.
   */
  @Override
  public void onEvent(int eventCode,Object... data){
    if(this.memoEdit==null){
      return;
    }
    if((eventCode==2131165190)&&(data!=null)&&(data.length>=1)){
      // The first payload item is expected to be an `ArrayList` of `CityData`; any other type
      // would fail at this cast or later, when `cityList` is read.
      ArrayList list=(ArrayList)data[0];
      if(list.size()>0){
        this.cityList.addAll(list);
      }
    }
  }

  @Override
  public void onDestroy(){
    // Unsubscribes before the base class tears down, so no city event reaches a destroyed page.
    EventBus.getInstance().unregister(this,2131165190);
    super.onDestroy();
  }
}
