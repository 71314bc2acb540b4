/*
 * Holds the logged-in user's LoginInfo in a singleton and mirrors it as JSON in preferences, so
 * the token survives restarts; getAccessToken reloads from that JSON when the in-memory token is
 * empty.
 */
package app.chat.media;

import android.text.TextUtils;

import com.velbevo.marryme.login.bean.LoginInfo;

import api.RetrofitManager;
import app.common.util.PreferenceHelper;

public class UserSession {

    public LoginInfo loginInfo;

    public String getAccessToken() {
        // Only an empty in-memory token triggers the reload; a parsed record replaces loginInfo,
        // otherwise the empty token is returned.
        if (TextUtils.isEmpty(getLoginInfo().getAccessToken())) {
            String loginInfoJson = PreferenceHelper.getString(RetrofitManager.Holder.INSTANCE.context, PreferenceHelper.AppPrefKeys.AUTH_TOKEN, "");
            if (!TextUtils.isEmpty(loginInfoJson)) {
                LoginInfo info = RetrofitManager.Holder.INSTANCE.gson.fromJson(loginInfoJson, LoginInfo.class);
                if (info != null) {
                    loginInfo = info;
                    return info.getAccessToken();
                }
            }
        }
        return getLoginInfo().getAccessToken();
    }


    public void setLoginInfo(LoginInfo info) {
        loginInfo = info;
        PreferenceHelper.putString(RetrofitManager.Holder.INSTANCE.context, PreferenceHelper.AppPrefKeys.AUTH_TOKEN, null == loginInfo ? "" : RetrofitManager.Holder.INSTANCE.gson.toJson(info));
    }

    public LoginInfo getLoginInfo() {
        // A missing record yields a fresh empty LoginInfo that is not stored, so changes made to
        // it are lost.
        return null == loginInfo ? new LoginInfo() : loginInfo;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public void clearLoginInfo() {
        setLoginInfo(null);
    }


    public static class Holder {
        public static final UserSession INSTANCE = new UserSession();
    }

}
