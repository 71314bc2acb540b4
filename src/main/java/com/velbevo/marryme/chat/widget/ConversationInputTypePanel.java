/*
 * A vertical chat input bar built from an inflated layout: a text field plus voice, picture,
 * camera and send buttons. Most listeners passed in are set directly on the matching child. The
 * picture button, however, keeps a PickImageClickListener given this panel, while the listener
 * passed to setOnPicClickListener is only stored and read back through the static getter. As a
 * CircleInputCallback, it exposes the typed text, forwards delete keys to the field and shows or
 * hides the soft keyboard for it.
 */
package com.velbevo.marryme.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.inputpanel.PickImageClickListener;
import app.circle.publish.input.CircleInputCallback;

import com.velbevo.marryme.R;

public class ConversationInputTypePanel extends LinearLayout implements CircleInputCallback {

    public EditText inputEditText;

    public LinearLayout voiceButton;

    public LinearLayout picButton;

    public LinearLayout cameraButton;

    public TextView sendButton;

    public View.OnClickListener picClickListener;

    public ConversationInputTypePanel(Context context) {
        this(context, null);
    }

    public ConversationInputTypePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationInputTypePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this panel and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.conversation_input_panel, this, true);
        setBackgroundResource(R.drawable.conversation_input_panel_background_drawable);
        setOrientation(LinearLayout.VERTICAL);
        inputEditText = findViewById(R.id.input);
        voiceButton = findViewById(R.id.voice_button_lo);
        picButton = findViewById(R.id.pic_button_lo);
        cameraButton = findViewById(R.id.camera_button_lo);
        sendButton = findViewById(R.id.send_button);
        // This is the only listener the picture button receives; setOnPicClickListener does not
        // replace it.
        picButton.setOnClickListener(new PickImageClickListener(this));
    }

    public void hideKeyboard() {
        if (inputEditText != null && getContext() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // The keyboard is hidden through the field's window token, which is null while the
                // field is not attached to a window.
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        }

    }

    @Override
    public void onInputShown() {
        if (inputEditText != null && getContext() != null) {
            // Focus is taken before showSoftInput because the input method serves the focused
            // view; SHOW_IMPLICIT marks the request as not coming straight from the user.
            inputEditText.setFocusable( true );
            inputEditText.requestFocus();
            inputEditText.requestFocusFromTouch();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }

    @Override
    public String getMsg() {
        return inputEditText.getText().toString();
    }

    @Override
    public void setMsg(CharSequence s) {
        inputEditText.setText(s);
    }

    @Override
    public boolean handleDeleteKey(KeyEvent event) {
        // The event goes through the field's normal key handling, so a delete acts on the text at
        // its cursor; the return value says whether the field consumed the event.
        return inputEditText.dispatchKeyEvent(event);
    }

    public void setOnVoiceClickListener(View.OnClickListener onClickListener) {
        voiceButton.setOnClickListener(onClickListener);
    }

    public void setOnPicClickListener(View.OnClickListener onClickListener) {
        // Stored only and not set on picButton; outside code reads it back through
        // getPicClickListener.
        picClickListener = onClickListener;
    }

    public void setOnTakePhotoClickListener(View.OnClickListener onClickListener) {
        cameraButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnEditTextTouchListener(OnTouchListener onTouchListener) {
        inputEditText.setOnTouchListener(onTouchListener);
    }

    public void setOnSendClickListener(View.OnClickListener onClickListener) {
        sendButton.setOnClickListener(onClickListener);
    }

    public static View.OnClickListener getPicClickListener(ConversationInputTypePanel conversationInputTypePanel) {
        return conversationInputTypePanel.picClickListener;
    }

}
