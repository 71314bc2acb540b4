/*
 * Base activity for the other screens. onCreate sets the window background and keeps the system
 * content frame as contentContainer. On API 23 and up it also makes the status bar transparent
 * with dark icons. Loading and error overlays are created lazily, added to that frame when shown
 * and removed by the hide methods, and containsView stops either from being added twice.
 * Permission results are forwarded to PermissionRequester.
 */
package com.velbevo.marryme.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velbevo.marryme.R;

import app.common.util.PermissionRequester;
import app.util.AppUtils;
import app.chat.base.ActivityActionClickListener;
import app.chat.base.NoOpClickListener;

public class MeetuBaseActivity extends AppCompatActivity {

    public LottieAnimationView loadingView;
    public View errorView;

    public ViewGroup contentContainer;

    public void setWindowBackground(Window window) {
        window.setBackgroundDrawableResource(R.color.background_common);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses can override this to choose another background; it runs before the status bar
        // flags are set.
        setWindowBackground(getWindow());
        // dark status bar icons over a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Overlays are added to this frame after the layout set by setContentView, so they draw on
        // top of it.
        contentContainer = findViewById(android.R.id.content);
    }

    /**
     * Hands the user's answer to the callback that PermissionRequester keeps for the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults);
    }

    public final boolean containsView(View view) {
        boolean contains = false;
        for (int i = 0, size = contentContainer.getChildCount(); i < size; i++) {
            if (contentContainer.getChildAt(i) == view) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * setStatusBarStyle returns early when its mode equals this value; the starting -1 lets a call
     * through until a mode is stored here.
     */
    public int lastUiMode = -1;

    // mode 2 switches to dark status bar icons, any other mode keeps light ones
    public void setStatusBarStyle(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lastUiMode == mode) return;
            // LAYOUT_FULLSCREEN is kept in every mode. Mode 2 adds dark icons, and any other mode
            // adds LAYOUT_STABLE instead. Because the whole flag word is replaced, a mode other
            // than 2 also clears the light-bar flag that onCreate set.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            switch (mode) {
                case 2:
                    flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    break;
                case 1:
                default:
                    flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    break;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && contentContainer != null) {
            // The animation repeats forever, so it is stopped before the view is detached.
            if (loadingView.isAnimating()) {
                loadingView.cancelAnimation();
            }
            contentContainer.removeView(loadingView);
        }
    }

    public void hideErrorView() {
        if (errorView != null && contentContainer != null) {
            // The view object is kept, so showErrorView reuses it with its listeners instead of
            // inflating it again.
            contentContainer.removeView(errorView);
        }
    }

    public void showErrorView() {
        if (contentContainer == null) return;
        if (errorView == null) {
            errorView = LayoutInflater.from(this).inflate(R.layout.layout_error, contentContainer, false);
            errorView.findViewById(R.id.btn_refresh).setOnClickListener(new ActivityActionClickListener(this));
            // Giving the error view its own click listener makes it clickable, so taps on it are
            // not passed to the content beneath.
            errorView.setOnClickListener(new NoOpClickListener(this));
        }
        if (!containsView(errorView)) {
            contentContainer.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void onPrepare() {
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LottieAnimationView(this);
            loadingView.setAnimation("loading.json");
            loadingView.setImageAssetsFolder("images-loading/");
            loadingView.setRepeatCount(LottieDrawable.INFINITE);
        }
        // If the view is attached and animating, nothing happens; if it is attached but stopped,
        // the animation restarts; if it is not attached, it is added as a centred 48dp square and
        // started.
        if (containsView(loadingView)) {
            if (loadingView.isAnimating()) return;
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dpToPx(48.0F),
                    AppUtils.dpToPx(48.0F));
            params.gravity = Gravity.CENTER;
            contentContainer.addView(loadingView, params);
        }
        loadingView.playAnimation();
    }

}
