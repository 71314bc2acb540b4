/*
 * One digit box of the verification-code entry. It inflates an item layout that holds an EditText
 * and an indicator bar, and passes listener registration, focus requests and text reads and writes
 * on to that EditText. updateState paints the indicator in the focus or neutral color and sets
 * cursor visibility, and VerifyCodeInputView drives it.
 */
package com.velbevo.marryme.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velbevo.marryme.R;

public class VerifyCodeInputItemView extends RelativeLayout {

    public View 				indicatorView;
    public EditText			editText;

    public VerifyCodeInputItemView(Context context) {
        this(context, null);
    }

    public VerifyCodeInputItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeInputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing attachToRoot as true adds the inflated children to this view, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.meetu_view_verify_code_item, this, true);
        editText 		= findViewById(R.id.et_meetu_verifycodeinput_item);
        indicatorView 	= findViewById(R.id.v_meetu_verifycodeinput_indicator);
    }

    /**
     * focus only chooses the indicator color, pink for true and light gray for false, whatever the
     * EditText's real focus is; showCursor only toggles the cursor.
     */
    public void updateState(boolean focus, boolean showCursor) {
        indicatorView.setBackgroundColor(Color.parseColor(focus ? "#ff6283" : "#eaeaea"));
        editText.setCursorVisible(showCursor);
    }

    public void setText(String text)
    {
        editText.setText(text);
    }

    public void setKeyListener(View.OnKeyListener listener)
    {
        editText.setOnKeyListener(listener);
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener)
    {
        editText.setOnFocusChangeListener(listener);
    }

    /**
     * addTextChangedListener appends to the EditText's watchers, so calling this twice registers
     * the watcher twice.
     */
    public void setTextWatcher(TextWatcher textWatcher)
    {
        editText.addTextChangedListener(textWatcher);
    }

    public void requestEditFocus()
    {
        editText.requestFocus();
    }

    public Editable getText()
    {
        return editText.getText();
    }
}
