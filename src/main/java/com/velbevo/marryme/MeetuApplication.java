/*
 * Sets up process-wide libraries and shared state when the app process starts, before any activity
 * runs. It initialises image loading, the API client context and environment, a main-thread
 * handler and screen metrics. It also registers a tracker that keeps ActivityStack's list and
 * current activity in step with activity lifecycles. The chat SDK and its listeners are set up
 * only when the process name equals the package name, and further setup then runs on a new thread.
 * On Android 9 and later, any other process gets its own WebView data directory.
 */
package com.velbevo.marryme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import app.callback.AppInitTask;
import api.RetrofitManager;
import api.env.ApiEnvironments;
import app.chat.media.ActivityStack;
import app.chat.media.ChatController;
import app.util.AppUtils;

import java.util.List;

public class MeetuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this, null, null);

        RetrofitManager.Holder.INSTANCE.context = this;
        // Selects the second entry of ENVIRONMENTS as the API environment for later requests.
        ApiEnvironments.current = ApiEnvironments.ENVIRONMENTS[1];

        // The handler is bound to the main looper, so work posted through it runs on the UI
        // thread, whatever thread posts it.
        AppUtils.mainHandler = new Handler(getMainLooper());
        // dpToPx reads the density set here.
        AppUtils.initScreenMetrics(this);

        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
        registerActivityLifecycleCallbacks(tracker);
        registerComponentCallbacks(tracker);

        String currentProcessName = null;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        getPackageManager();
        // Finds this process's name by matching its pid among the running processes; the name
        // stays null if no entry matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    currentProcessName = appProcess.processName;
                    break;
                }
            } catch (Exception ignored) {
            }
        }
        // The comparison ignores case, and a null name skips chat setup.
        if (currentProcessName != null && currentProcessName.equalsIgnoreCase(getPackageName())) {
            //sdk初始化
            EMOptions options = new EMOptions();
            // 默认添加好友时，是不需要验证的，改成需要验证
            options.setAcceptInvitationAlways(false);
            options.setAutoTransferMessageAttachments(true);
            options.setAutoDownloadThumbnail(true);
            EMClient.getInstance().init(this, options);
            //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
            EMClient.getInstance().setDebugMode(false);

            // Listeners are registered only after EMClient.init, and only in the same process.
            ChatController.Holder.INSTANCE.registerListeners();
        }

        //启动一个新的线程来处理初始化任务
        new Thread(new AppInitTask(this, this)).start();

        //Android 9.0 起，不同进程的 WebView 需要使用不同的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int pid1 = android.os.Process.myPid();
            //获取进程名
            String processName = null;
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info.pid == pid1) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            //非主进程时为 WebView 设置数据目录后缀
            if (!getApplicationContext().getPackageName().equals(processName)) {
                // This must be done before any WebView is created in the process; the main process
                // keeps the default directory.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * One object serves both callback interfaces; only create, resume and destroy touch
     * ActivityStack.
     */
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Each created activity joins the shared ActivityStack.activities list and is removed
            // again in onActivityDestroyed.
            ActivityStack.activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The current activity is updated only here, so it names the most recently resumed
            // activity; MainActivity checks it before opening login.
            ActivityStack.INSTANCE.setCurrent(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity != null && ActivityStack.INSTANCE.getCurrent() != null && activity.getComponentName().getClassName().equals(ActivityStack.INSTANCE.getCurrent().getComponentName().getClassName()) && activity.equals(ActivityStack.INSTANCE.getCurrent())) {
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.activities.remove(activity);
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {

        }

        @Override
        public void onLowMemory() {

        }

        @Override
        public void onTrimMemory(int i) {

        }
    }
}
