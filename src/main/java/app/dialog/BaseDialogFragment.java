package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import b.i.a.a_2;
import b.i.a.c_2;
import b.i.a.l;
import b.i.a.s;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply layout, view binding, view setup and window params; bindViews always runs
 * before setupViews.
 */
public abstract class BaseDialogFragment extends c_2 {

    public WeakReference<Activity> activityRef;

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    public abstract void setupViews();

    public abstract void configureWindow(WindowManager.LayoutParams lp);

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The weak reference keeps the fragment from holding the activity alive; dismissIfAlive
        // checks it.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(h()).inflate(getLayoutId(), container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        bindViews(view);
        setupViews();
    }

    public <V extends View> V findView(int viewId) {
        // Throws instead of returning null when K is absent.
        if (K == null) {
            throw new IllegalStateException("View has not created yet");
        }
        return K.findViewById(viewId);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // 无标题栏样式, 使用自定义主题
        Y = 1;
        int style = Y;
        if (style == 2 || style == 3) {
            Z = android.R.style.Theme_Panel;
        }
        Z = 2131492871;
    }

    /**
     * Does nothing when da is null or the activity is gone. activityRef is only set in
     * a(Activity), which must run first.
     */
    public void dismissIfAlive() {
        if (da == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            f(true);
        }
    }

    @Override
    public void y() {
        super.y();
        Dialog dialog = da;
        // configureWindow runs only when both da and its window exist.
        if (dialog != null && dialog.getWindow() != null) {
            final WindowManager.LayoutParams wlp = da.getWindow().getAttributes();
            if (wlp != null) {
                configureWindow(wlp);
                da.getWindow().setAttributes(wlp);
            }
        }
    }

    public void showDialog(l manager, String tag) {
        // Returns without showing when manager is null or its x flag is set.
        if (manager == null || ((s) manager).x) {
            return;
        }
        Fragment mFragment = manager.a(tag);
        a_2 ft = new a_2((s) manager);
        if (mFragment != null) {
            ft.c(mFragment);
        }
        Fragment fragment = this;
        ft.a(0, fragment, tag, 1);
        ft.a(true);
    }
}
