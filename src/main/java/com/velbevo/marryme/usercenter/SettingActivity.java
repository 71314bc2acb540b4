/*
 * Builds the settings screen. onCreate binds eleven views, sends nine of them to onClick, starts
 * loading the cache size, sets the version tip and subscribes to two EventBus ids. onClick
 * compares the clicked view's id with each bound view's id, then opens a sub-screen, a web page or
 * the system app-details page, starts the logout request or the cache-clearing task, or requests
 * the config. Later results come back through two paths: onActivityResult handles request code
 * 10001, and onEvent handles the two subscribed ids, either clearing the session or comparing the
 * latest version against "1.0.0".
 */
package com.velbevo.marryme.usercenter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;
import com.velbevo.marryme.homepages.bean.GlobalConfig;
import com.velbevo.marryme.login.LoginInputPhoneNumActivity;
import com.velbevo.marryme.usercenter.widget.ArrowBtnView;

import app.util.AppUtils;
import app.callback.ApiService;
import app.callback.LogoutCallback;
import app.chat.media.UpgradeChecker;
import app.chat.media.UserSession;
import api.RetrofitManager;
import app.usercenter.listener.ClearCacheTask;
import app.usercenter.listener.LoadCacheSizeTask;
import app.dialog2.ShareDialog;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.common.util.StringFormatter;

/**
 * Settings screen. It listens on the EventBus for two event ids, registered in onCreate and dropped
 * in onDestroy, so both lists must stay in step.
 */
public class SettingActivity extends BaseActionBarActivity
  implements View.OnClickListener, EventBus.EventListener
{
  /**
   * onClick tells these rows apart only by view id and takes the first check that matches, so each
   * needs a distinct id in the layout.
   */
  public ArrowBtnView aboutUsBtn;
  public ArrowBtnView agreementBtn;
  public ArrowBtnView blackUserBtn;
  public ArrowBtnView clearCacheBtn;
  public ArrowBtnView feedbackBtn;
  public TextView hintText;
  public TextView logoutText;
  /**
   * Its background shows the notification state, set in onCreate and onActivityResult; onEvent
   * also uses it as the sign that views are bound.
   */
  public ImageView permissionIcon;
  public ViewGroup permissionLayout;
  public ArrowBtnView privacyBtn;
  public ArrowBtnView versionBtn;

  /**
   * The tip names the latest version only when the config has one and isVersionNewer rates it
   * above "1.0.0", then returns early; a missing config, a missing version or a false result all
   * fall through to the current-version text.
   */
  public final void updateVersionText()
  {
    if ((AppUtils.globalConfig != null) && (AppUtils.globalConfig.getAppVersion() != null))
    {
      GlobalConfig.AppVersion appVersion = AppUtils.globalConfig.getAppVersion();
      if (UpgradeChecker.isVersionNewer(appVersion.getLatest_version(), "1.0.0"))
      {
        this.versionBtn.setTip(StringFormatter.newBuilder("检测到新版本：").append(appVersion.getLatest_version()).toString());
        return;
      }
    }
    this.versionBtn.setTip("当前版本：1.0.0");
  }

  @Override
  public void onEvent(int eventId, Object... args)
  {
    // Events that arrive before onCreate has bound the views are dropped.
    if (this.permissionIcon == null)
      return;
    if (eventId == 2131165206)
    {
      // clear the stored user and return to the login screen
      UserSession.Holder.INSTANCE.setLoginInfo(null);
      // Listeners on this id hear of the logout before this screen hands over to the login screen.
      EventBus.getInstance().post(R.id.chat_logout_event);
      startActivity(new Intent(this, LoginInputPhoneNumActivity.class));
      // Finishing takes settings off the back stack, so Back from the login screen does not return
      // here.
      finish();
    }
    else if (eventId == 2131165199)
    {
      // With a config version, either the update flow opens or the string resource is toasted, and
      // in both cases the tip is refreshed to match the current config.
      if ((AppUtils.globalConfig != null) && (AppUtils.globalConfig.getAppVersion() != null))
      {
        if (UpgradeChecker.isVersionNewer(AppUtils.globalConfig.getAppVersion().getLatest_version(), "1.0.0"))
        {
          UpgradeChecker.checkUpdate(this, getSupportFragmentManager(), false);
        }
        else
        {
          ToastHelper.showToast(this, getResources().getString(2131427562));
        }
        updateVersionText();
      }
      else
      {
        // The same toast appears with no config or no version, but the tip is left unchanged.
        ToastHelper.showToast(this, getResources().getString(2131427562));
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 10001 is the request code the permission icon uses for the system page. Notification state
    // is read again here because the user may have changed it there, and an event is posted only
    // when it is now on.
    if (requestCode == 10001)
    {
      if (AppUtils.isNotificationEnabled(this))
      {
        this.permissionIcon.setBackgroundResource(2131099851);
        EventBus.getInstance().post(2131165202);
      }
      else
      {
        this.permissionIcon.setBackgroundResource(2131099850);
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // The checks run in order and each branch returns, so only one action runs per tap.
    if (this.blackUserBtn.getId() == id)
    {
      startActivity(new Intent(this, BlackUserListActivity.class));
      return;
    }
    if (this.logoutText.getId() == id)
    {
      // Only the request is queued here; LogoutCallback handles the reply.
      RetrofitManager.Holder.INSTANCE.create(ApiService.class).logout().enqueue(new LogoutCallback());
      return;
    }
    if (this.permissionIcon.getId() == id)
    {
      // When notifications are already on, a toast points to the device settings instead of
      // opening the page.
      if (AppUtils.isNotificationEnabled(this))
      {
        ToastHelper.showToast(this, "可在设备的系统设置中修改");
        return;
      }
      Intent settingsIntent = new Intent();
      settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // A package: URI with this app's name opens the details page for this app; the result
      // arrives in onActivityResult as 10001.
      settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
      startActivityForResult(settingsIntent, 10001);
      return;
    }
    if (this.privacyBtn.getId() == id)
    {
      // With no global config there is no URL to open, so the tap does nothing.
      if (AppUtils.globalConfig == null)
        return;
      startActivity(new Intent(this, WebActivity.class).putExtra(WebActivity.EXTRA_URL, AppUtils.globalConfig.getPrivacy_url()).putExtra(WebActivity.EXTRA_TITLE, getResources().getString(2131427531)));
      return;
    }
    if (this.agreementBtn.getId() == id)
    {
      if (AppUtils.globalConfig == null)
        return;
      startActivity(new Intent(this, WebActivity.class).putExtra(WebActivity.EXTRA_URL, AppUtils.globalConfig.getAgreement_url()).putExtra(WebActivity.EXTRA_TITLE, getResources().getString(2131427533)));
      return;
    }
    if (this.clearCacheBtn.getId() == id)
    {
      // Disabled before the task starts so repeated taps cannot queue a second clear;
      // getClearCacheBtn lets outside code reach this row.
      this.clearCacheBtn.setEnabled(false);
      new ClearCacheTask(this).execute(new Void[0]);
      return;
    }
    if (this.aboutUsBtn.getId() == id)
    {
      startActivity(new Intent(this, AboutUsActivity.class));
      return;
    }
    if (this.versionBtn.getId() == id)
    {
      // Nothing is compared here; the version branch of onEvent does the comparison and refreshes
      // the tip.
      AppUtils.fetchSystemConfig(true);
      return;
    }
    if (this.feedbackBtn.getId() == id)
    {
      new ShareDialog().showDialog(getSupportFragmentManager(), "showDialog");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout has to be in place before the findViewById calls below.
    addLayoutResource(2131296305);
    setTitleText(getResources().getString(2131427524));
    this.permissionLayout = ((ViewGroup)findViewById(2131165298));
    this.permissionIcon = ((ImageView)findViewById(2131165296));
    this.blackUserBtn = ((ArrowBtnView)findViewById(2131165598));
    this.privacyBtn = ((ArrowBtnView)findViewById(2131165601));
    this.agreementBtn = ((ArrowBtnView)findViewById(2131165603));
    this.clearCacheBtn = ((ArrowBtnView)findViewById(2131165600));
    this.versionBtn = ((ArrowBtnView)findViewById(2131165599));
    this.feedbackBtn = ((ArrowBtnView)findViewById(2131165602));
    this.aboutUsBtn = ((ArrowBtnView)findViewById(2131165597));
    this.logoutText = ((TextView)findViewById(2131165472));
    this.hintText = ((TextView)findViewById(2131165376));
    // permissionLayout and hintText get no listener, so onClick never sees them.
    this.permissionIcon.setOnClickListener(this);
    this.blackUserBtn.setOnClickListener(this);
    this.privacyBtn.setOnClickListener(this);
    this.agreementBtn.setOnClickListener(this);
    this.clearCacheBtn.setOnClickListener(this);
    this.versionBtn.setOnClickListener(this);
    this.feedbackBtn.setOnClickListener(this);
    this.aboutUsBtn.setOnClickListener(this);
    this.logoutText.setOnClickListener(this);
    // Each row takes its title from a string resource and a plain typeface.
    StringFormatter.applyTitle(this, 2131427526, this.blackUserBtn, 0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    StringFormatter.applyTitle(this, 2131427531, this.privacyBtn, 0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    StringFormatter.applyTitle(this, 2131427533, this.agreementBtn, 0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    StringFormatter.applyTitle(this, 2131427529, this.clearCacheBtn, 0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    StringFormatter.applyTitle(this, 2131427528, this.versionBtn, 0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    StringFormatter.applyTitle(this, 2131427532, this.feedbackBtn, 0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    StringFormatter.applyTitle(this, 2131427525, this.aboutUsBtn, 0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    // Runs in the background and gets this activity to fill in the cache size.
    new LoadCacheSizeTask(this).execute(new Void[0]);
    updateVersionText();
    // The permission row shows only while notifications are off.
    if (AppUtils.isNotificationEnabled(this))
    {
      this.permissionLayout.setVisibility(View.GONE);
    }
    else
    {
      this.permissionLayout.setVisibility(View.VISIBLE);
      this.permissionIcon.setBackgroundResource(2131099850);
    }
    this.hintText.setVisibility(View.GONE);
    // Registration happens after every view is bound, so an event cannot reach fields that are
    // still unassigned.
    EventBus.getInstance().register(this, 2131165206);
    EventBus.getInstance().register(this, 2131165199);
  }

  @Override
  public void onDestroy()
  {
    // Unregistering before super.onDestroy stops events from reaching an activity that is being
    // torn down.
    EventBus.getInstance().unregister(this, 2131165206);
    EventBus.getInstance().unregister(this, 2131165199);
    super.onDestroy();
  }

  /**
   * Static access to the clear-cache row that onClick disables.
   */
  public static ArrowBtnView getClearCacheBtn(SettingActivity activity)
  {
    return activity.clearCacheBtn;
  }
}
