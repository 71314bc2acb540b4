/*
 * Shows the chat message input panel in a bottom-anchored, undimmed dialog and switches it between
 * the soft keyboard and a voice recording area. The constructor builds the dialog content once:
 * the input panel and a hidden VoiceInputView in an inflated container, wired to listener objects
 * that call back into this controller. showPanel opens the dialog, starts the layout listener and
 * registers for an event; hidePanel undoes each of those steps. The state field tells the
 * listeners which mode is active, and the static keyboardHeight keeps the measured keyboard height
 * once known.
 */
package app.chat.inputpanel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.common.util.event.EventBus;
import app.util.AppUtils;

import com.velbevo.marryme.chat.widget.ConversationInputTypePanel;
import com.velbevo.marryme.chat.widget.VoiceInputView;

/**
 * 管理消息输入面板
 */

public class InputPanelController implements EventBus.EventListener {

    /**
     * PREPARED means text entry with the keyboard, VOICE means the voice area is showing, INVALID
     * means the panel is hidden.
     */
    public static final int INPUT_STATE_PREPARED = 1;
    public static final int INPUT_STATE_VOICE = 2;
    public static final int INPUT_STATE_INVALID = 0;

    public Activity activity;
    public Dialog dialog;
    public InputPanelLayout rootLayout;
    public ViewGroup panelContainer;
    public ConversationInputTypePanel inputPanel;
    public VoiceInputView voiceInputView;

    public int state = INPUT_STATE_INVALID;
    public boolean keyboardShown = false;
    /**
     * Static, so a height measured by KeyboardVisibilityChecker is reused by later controllers; -1
     * means not measured yet, which selects the longer delays in showTextInput and
     * PanelLayoutListener.
     */
    public static int keyboardHeight = -1;
    /**
     * Voice area height in pixels, filled from 218dp on the first showVoicePanel call and posted
     * with the height event.
     */
    public int voicePanelHeight = -1;

    public Handler handler = new Handler(Looper.getMainLooper());

    public InputPanelController(Activity activity, ConversationInputTypePanel inputPanel) {
        this.activity = activity;
        // The root layout must exist before createDialog, which sets it as the dialog content;
        // activity must already be assigned because the layout reads display metrics from it while
        // it is built.
        rootLayout = new InputPanelLayout(this.activity);
        this.inputPanel = inputPanel;
        panelContainer =
                (ViewGroup) this.activity.getLayoutInflater().inflate(2131296319, rootLayout, false);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(panelContainer.getLayoutParams());
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(panelContainer, rootParams);
        if (dialog == null) {
            dialog = createDialog();
        }
        // Add input panel to container
        LinearLayout.LayoutParams contentParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        panelContainer.addView(inputPanel, contentParams);
        // Add voice input panel to container, which hidden below.
        voiceInputView = new VoiceInputView(this.activity);
        panelContainer.addView(voiceInputView);
        // init state
        voiceInputView.setVisibility(View.GONE);

        // init listener
        this.inputPanel.setOnEditTextTouchListener(new EditTextTouchListener(this));
        this.inputPanel.setOnVoiceClickListener(new VoiceButtonClickListener(this));
        this.inputPanel.setOnPicClickListener(new PicButtonClickListener(this));
        this.inputPanel.setOnTakePhotoClickListener(new TakePhotoClickListener(this));
        this.inputPanel.setOnSendClickListener(new SendClickListener(this));
    }


    public void showPanel(int state) {
        if (dialog == null) {
            dialog = createDialog();
        }
        // Start listen keyboard dismiss event.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(rootLayout.layoutListener);
        dialog.show();

        this.state = state;
        if (this.state == InputPanelController.INPUT_STATE_VOICE) {
            showVoicePanel();
        } else if (this.state == InputPanelController.INPUT_STATE_PREPARED) {
            showTextInput();
        }

        EventBus.getInstance().register(this, 2131165193);

    }

    /**
     * Closes everything showPanel opened and resets state to INVALID. Dismissing the dialog calls
     * DialogDismissListener, which calls this method again, so the isShowing check keeps the
     * dialog from being dismissed twice.
     */
    public void hidePanel() {
        if (rootLayout == null) {
            return;
        }
        rootLayout.removeLayoutListener();
        if (inputPanel != null) {
            inputPanel.hideKeyboard();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        keyboardShown = false;
        state = INPUT_STATE_INVALID;

        EventBus.getInstance().unregister(this, 2131165193);
        // Posts whatever text is still in the field; onEvent and SendClickListener clear it first,
        // so in those cases an empty string is posted.
        EventBus.getInstance().post(2131165217, this.inputPanel.getMsg());
    }


    /**
     * Builds a full-width, wrap-height dialog anchored to the bottom with a transparent background
     * and no dim; ADJUST_RESIZE lets the window resize for the soft keyboard, and outside touches
     * dismiss it through DialogDismissListener.
     */
    public Dialog createDialog() {
        Dialog dialog = new Dialog(activity);
        Window dialogWindow = dialog.getWindow();
        // Hide title
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLayout);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Remove background dim
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setFormat(PixelFormat.RGBA_8888);
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        return dialog;
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        if (eventId == 2131165193) {
            if (inputPanel == null) {
                return;
            }
            inputPanel.setMsg("");
            hidePanel();
        }

    }

    /**
     * KeyboardVisibilityChecker calls this only when its flag flips; a flip to hidden, with
     * keyboard and voice area both gone, closes the panel, and a flip to shown does nothing.
     */
    public final void handleKeyboardVisibility(boolean isShown) {
        if (!isShown) {
            hidePanel();
        }
    }

    public final void resetInputPanel() {
        if (inputPanel != null) {
            inputPanel.hideKeyboard();
        }
    }

    /**
     * 修改layout高度，实现跟键盘同效的动画估计
     */
    public final void showTextInput() {
        state = INPUT_STATE_PREPARED;
        // Shrinks the voice view to 0.1dp but keeps it VISIBLE; HideVoicePanelTask sets it GONE
        // 300 ms later.
        ViewGroup.LayoutParams params = voiceInputView.getLayoutParams();
        params.height = AppUtils.dpToPx(0.1f);
        voiceInputView.setLayoutParams(params);

        if (inputPanel != null) {
            inputPanel.onInputShown();
        }
        // Delay hide voice input panel, ensure keyboard slide animation completed.
        voiceInputView.postDelayed(new ShowPanelOffsetTask(this), keyboardHeight > 0 ? 150 : 400);
        // With keyboardHeight known, the offset event fires at 150 ms, before this 300 ms hide; on
        // first use it waits 400 ms, after the hide, giving the checker time to measure.
        voiceInputView.postDelayed(new HideVoicePanelTask(this), 300);
    }

    /**
     * 显示语音面板
     */
    public final void showVoicePanel() {
        // Restores the full 218dp height that showTextInput and VoiceButtonClickListener shrink to
        // 0.1dp.
        ViewGroup.LayoutParams params = voiceInputView.getLayoutParams();
        if (params != null) {
            params.height = AppUtils.dpToPx(218);
            voiceInputView.setLayoutParams(params);
        }
        voiceInputView.setVisibility(View.VISIBLE);

        state = INPUT_STATE_VOICE;

        // Posts on the same event id ShowPanelOffsetTask uses for the keyboard offset, so
        // listeners receive one height per mode.
        if (voicePanelHeight <= 0) {
            voicePanelHeight = AppUtils.dpToPx(218);
        }
        EventBus.getInstance()
                .post(2131165218, voicePanelHeight);

    }


    //-----------------------
    //输入面板布局
    class InputPanelLayout extends RelativeLayout {

        /**
         * Dialog root view; its fields hold what PanelLayoutListener and KeyboardVisibilityChecker
         * share: a reused frame rect, the debounced check task and a 100dp margin for detecting
         * the keyboard.
         */
        final InputPanelController controller = InputPanelController.this;
        public final Rect windowFrame = new Rect();
        public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PanelLayoutListener(this);
        public Runnable checkKeyboardTask = new KeyboardVisibilityChecker(this);
        public final int minVisibleHeight = AppUtils.dpToPx(100);

        public final DisplayMetrics displayMetrics = InputPanelController.this.activity.getResources().getDisplayMetrics();

        public InputPanelLayout(Context context) {
            super(context);
            setOnClickListener(new PanelOverlayClickListener(this, InputPanelController.this));
        }

        public void removeLayoutListener() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        /**
         * Delete keys go to the input panel's own handler; all other keys are forwarded to the
         * activity, and its result is returned as whether the event was handled.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Dialog will intercept all key events.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return controller.inputPanel.handleDeleteKey(event);
            } else {
                return controller.activity.dispatchKeyEvent(event);
            }
        }
    }
}
