package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply layout, view binding, view setup and window params; bindViews always runs
 * before setupViews.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public WeakReference<Activity> activityRef;

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    public abstract void setupViews();

    public abstract void configureWindow(WindowManager.LayoutParams lp);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The weak reference keeps the fragment from holding the activity alive; dismissIfAlive
        // checks it.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        setupViews();
    }

    public <V extends View> V findView(int viewId) {
        // Throws instead of returning null when the view is absent.
        if (getView() == null) {
            throw new IllegalStateException("View has not created yet");
        }
        return getView().findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏样式, 使用自定义主题
        setStyle(STYLE_NO_TITLE, 2131492871);
    }

    /**
     * Does nothing when the dialog is null or the activity is gone. activityRef is only set in
     * onAttach(Activity), which must run first.
     */
    public void dismissIfAlive() {
        if (getDialog() == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // configureWindow runs only when both the dialog and its window exist.
        if (dialog != null && dialog.getWindow() != null) {
            final WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
            if (wlp != null) {
                configureWindow(wlp);
                getDialog().getWindow().setAttributes(wlp);
            }
        }
    }

    public void showDialog(FragmentManager manager, String tag) {
        // Returns without showing when manager is null or its state is already saved.
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        Fragment mFragment = manager.findFragmentByTag(tag);
        FragmentTransaction ft = manager.beginTransaction();
        if (mFragment != null) {
            ft.remove(mFragment);
        }
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
