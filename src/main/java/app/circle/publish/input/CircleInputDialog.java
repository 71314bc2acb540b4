/*
 * Shows a comment input view in a transparent dialog pinned to the bottom, and closes it when the
 * soft keyboard goes away. show adds a global layout listener to the root layout, which schedules
 * a keyboard check that measures the visible frame. hide removes that listener, dismisses the
 * dialog, resets the keyboard flag and posts a CommentRequestBuilder built from the view. state
 * stays 1 from show until hide, and it stops hide from acting twice when the back key, an outside
 * touch, a root click, the dismiss listener or the keyboard check calls it.
 */
package app.circle.publish.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.common.util.event.EventBus;
import app.util.AppUtils;

import com.velbevo.marryme.R;
import com.velbevo.marryme.circle.widget.CircleInputTopContainerView;

public class CircleInputDialog implements EventBus.EventListener {
    public Activity        activity;
    public Dialog          dialog;
    public InputRootLayout rootLayout;
    public ViewGroup       contentContainer;
    /**
     * Last keyboard visibility seen by the checker; a change from true to false triggers hide.
     */
    public boolean         keyboardShown;

    /**
     * Must be a View, because the constructor adds it to the container, and a
     * CircleInputTopContainerView, because hide casts it.
     */
    public CircleInputCallback inputView;

    // 0: hidden, 1: input shown
    public int state = 0;

    /**
     * Offset in pixels, -1 until the checker measures it once while the keyboard shows.
     */
    public int       heightOffset = -1;
    public Handler   handler      = new Handler(Looper.getMainLooper());

    public CircleInputDialog(Activity activity, CircleInputCallback inputView) {
        this.keyboardShown = false;
        // activity must be set before the root layout is built, because InputRootLayout reads its
        // display metrics while its fields are set up.
        this.activity = activity;
        this.rootLayout = new InputRootLayout(activity);
        this.inputView = inputView;

        this.contentContainer = (ViewGroup)
            this.activity.getLayoutInflater()
            .inflate(R.layout.view_input_container, this.rootLayout, false);

        // Copies the inflated params, then forces full width and bottom alignment so the input
        // sits against the dialog's lower edge.
        LayoutParams rootLayoutParams = new LayoutParams(this.contentContainer.getLayoutParams());
        rootLayoutParams.width = LayoutParams.MATCH_PARENT;
        rootLayoutParams.height = LayoutParams.WRAP_CONTENT;
        rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        this.rootLayout.addView(this.contentContainer, rootLayoutParams);

        // Built after the root layout is filled, since createDialog sets it as the content view.
        if (this.dialog == null) {
            this.dialog = this.createDialog();
        }

        android.widget.LinearLayout.LayoutParams contentParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                                                              LayoutParams.WRAP_CONTENT);
        this.contentContainer.addView((View) this.inputView, contentParams);
        // Lets a touch on the edit text mark the input shown again.
        this.inputView.setOnEditTextTouchListener(new InputEditTouchListener(this));
    }

    public void show() {

        if (this.dialog == null) {
            this.dialog = this.createDialog();
        }

        // Added on each show and removed in hide, so listeners don't pile up across show and hide
        // cycles.
        this.rootLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(this.rootLayout.layoutListener);
        this.dialog.show();
        this.state = 1;
        this.setStateShown();
        EventBus.getInstance().register(this, 2131165193);
    }

    public Dialog createDialog() {
        Dialog   dialog = new Dialog(this.activity);
        Window   window = dialog.getWindow();
        // Android requires requestFeature before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this.rootLayout);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Resize mode makes the window shrink for the keyboard, so layout passes fire and the
        // visible frame reflects the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);
        window.setFormat(PixelFormat.RGBA_8888);
        dialog.setOnKeyListener(new InputKeyListener(this));
        // An outside touch dismisses, and the dismiss listener routes that into hide.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new InputDismissListener(this));
        return dialog;
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        // The message is cleared before hide, so the request that hide posts carries an empty
        // message.
        if (eventId == 2131165193) {
            CircleInputCallback inputView = this.inputView;
            if (inputView == null) {
                return;
            }
            inputView.setMsg("");
            this.hide();
            EventBus.getInstance().post(R.id.event_on_keyboard_close);
        }
    }

    public void hide() {
        // Runs once per show: the dismiss listener after this hide's own dismiss, or the back key's
        // up after its down, finds state 0 and returns here.
        if (this.rootLayout == null || this.state == 0) {
            return;
        }

        // Removed first so the layout changes from dismissing no longer schedule keyboard checks.
        this.rootLayout.removeLayoutListener();

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        // Reset so a check that is still pending sees no change, and the next show starts from
        // hidden.
        this.keyboardShown = false;
        this.state = 0;
        EventBus.getInstance().unregister(this, 2131165193);
        // Packs the current message and the view's comment and news ids for listeners of this
        // event.
        EventBus.getInstance().post(
            2131165217,
            new CommentRequestBuilder().setMsg(this.inputView.getMsg())
                .setCommentId(((CircleInputTopContainerView) this.inputView).getCommentId())
                .setNewsId(((CircleInputTopContainerView) this.inputView).getNewsId()));
    }

    public final void setStateShown() {
        this.state = 1;
        CircleInputCallback inputView = this.inputView;
        if (inputView != null) {
            inputView.onInputShown();
        }
    }

    class InputRootLayout extends RelativeLayout {
        final CircleInputDialog owner = CircleInputDialog.this;
        public final Rect    visibleRect     = new Rect();

        public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new InputLayoutListener(
            this);
        public Runnable       keyboardCheck   = new InputVisibilityChecker(
            this);
        /**
         * Minimum gap, 100 dp in pixels, between screen height and visible bottom for the keyboard
         * to count as shown.
         */
        public final int        threshold       =
            AppUtils.dpToPx(100.0F);

        public final DisplayMetrics metrics     =
            activity.getResources()
                .getDisplayMetrics();


        public void removeLayoutListener() {
            this.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this.layoutListener);
        }

        public InputRootLayout(Context context) {
            super(context);
            this.setOnClickListener(new InputRootClickListener(this,
                                                               CircleInputDialog.this));
        }


        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Delete keys go to the input view and every other key to the activity; whichever
            // handles it decides the return value.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return this.owner.inputView.handleDeleteKey(event);
            } else {
                return this.owner.activity.dispatchKeyEvent(event);
            }
        }
    }
}
