/*
 * Hosts a comment input box with a send button and sends its text either as a comment on a news
 * item or as a reply to a comment. setNewsId and setCommentId each clear the other id, so at most
 * one target is set at a time, and onClick checks the news id first. The text watcher and editor
 * action listener are built with this view and share its timestamp field through the static
 * accessors. The CircleInputCallback methods let outside code show the keyboard, forward delete
 * keys, and read or replace the text.
 */
package com.velbevo.marryme.circle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;

import app.util.AppUtils;
import app.circle.publish.input.CircleInputCallback;
import app.circle.publish.input.CommentTextWatcher;
import app.circle.publish.input.InputEditorActionListener;

/**
 * 圈子评论自顶向下view
 */
public class CircleInputTopContainerView extends RelativeLayout implements View.OnClickListener,CircleInputCallback {

    public EditText editText;

    public TextView sendButton;

    public String newsId;
    public String commentId;

    /**
     * Starts at 0 and is read and written only through getTimestamp and setTimestamp; setTimestamp
     * returns the value it stored.
     */
    public long timestamp = 0;

    /**
     * Field initializers run after the super call in the three-argument constructor and before
     * initView, so this watcher and the action listener below already exist when initView attaches
     * them.
     */
    public TextWatcher textWatcher = new CommentTextWatcher(this);

    public TextView.OnEditorActionListener editorActionListener = new InputEditorActionListener(this);

    public CircleInputTopContainerView(Context context) {
        this(context,null);
    }

    public CircleInputTopContainerView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public CircleInputTopContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // Accessors used by the text watcher and the editor action listener
    public static long getTimestamp(CircleInputTopContainerView view) {
        return view.timestamp;
    }

    public static long setTimestamp(CircleInputTopContainerView view, long timestamp) {
        view.timestamp = timestamp;
        return timestamp;
    }

    @Override
    public void onInputShown() {
        // Does nothing until initView has bound editText. Focus is requested first because the
        // input method attaches to the focused view, then SHOW_IMPLICIT asks for the keyboard
        // without forcing it.
        if (editText != null && getContext() != null) {
            editText.setFocusable(true);
            editText.requestFocus();
            editText.requestFocusFromTouch();

            InputMethodManager imm = ((InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_input_top_view,this,true);

        editText = findViewById(R.id.id_et_input);

        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        editText.setCursorVisible(true);
        editText.addTextChangedListener(textWatcher);
        // Labels the keyboard's action key with the send string and tags it IME_ACTION_SEND, the
        // action id that the editor action listener receives when the key is pressed.
        editText.setImeActionLabel(getContext().getString(R.string.circle_send),
                EditorInfo.IME_ACTION_SEND);
        editText.setOnEditorActionListener(editorActionListener);

        // Gives the view full width and a fixed 50 dp height, converted to pixels by AppUtils.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(50)));
    }

    @Override
    public boolean handleDeleteKey(KeyEvent event) {
        // Sends the key event straight to the edit text, so it acts as if it were typed there; the
        // result is whether the edit text handled it.
        return editText.dispatchKeyEvent(event);
    }


    @Override
    public void setOnEditTextTouchListener(OnTouchListener l) {
        if(editText != null){
            editText.setOnTouchListener(l);
        }
    }

    public String getCommentId() {
        return commentId;
    }

    @Override
    public String getMsg() {
        // Returns null instead of throwing when the edit text holds no text object.
        return editText.getText() != null ? editText.getText().toString(): null;
    }

    public String getNewsId() {
        return newsId;
    }

    @Override
    public void onClick(View v) {
        // The news id wins when both ids are non-empty, and a click sends nothing when both are
        // null or empty. The text is passed exactly as typed, even when it is empty.
        if(v.getId() == sendButton.getId()){
            if(!TextUtils.isEmpty(newsId)){
                AppUtils.commentNews(newsId,editText.getText().toString());
            }else if(!TextUtils.isEmpty(commentId)){
                AppUtils.replyComment(commentId,editText.getText().toString());
            }
        }
    }

    public void setCommentId(String commentId) {
        // Clearing the news id to an empty string makes onClick fall through to the reply branch.
        this.newsId = "";
        this.commentId = commentId;
    }

    public void setHint(CharSequence hint){
        editText.setHint(hint);
    }

    @Override
    public void setMsg(CharSequence text) {
        editText.setText(text);
        // Moves the cursor past the last character; for "hi" the selection is set to 2.
        editText.setSelection(text.length());
    }

    public void setNewsId(String newsId) {
        // Emptying commentId leaves the news id as the only send target.
        this.commentId = "";
        this.newsId = newsId;
    }
}
