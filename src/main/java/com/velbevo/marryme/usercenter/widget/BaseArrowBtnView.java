/*
 * Inflates a row holding a title, an action text, a right-hand edit field and a divider, and
 * exposes these as fields and as chainable setters that each return this. No method here hides the
 * action or the edit field; showAction and showRightEdit only turn them on. Their starting
 * visibility comes from the inflated layout.
 */
package com.velbevo.marryme.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;

import app.util.AppUtils;

public class BaseArrowBtnView extends FrameLayout {
    public TextView titleView;
    public TextView actionView;
    public EditText rightEditText;
    public View divider;

    public BaseArrowBtnView(Context context) {
        this(context, null, 0);
    }

    public BaseArrowBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseArrowBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children are attached directly to this frame, which lets the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(2131296364, this, true);

        titleView = (TextView) findViewById(R.id.title_view);
        actionView = (TextView) findViewById(R.id.action_view);
        rightEditText = (EditText) findViewById(R.id.right_edit_text);
        divider = findViewById(R.id.divider);
    }

    public BaseArrowBtnView showAction() {
        actionView.setVisibility(VISIBLE);
        return this;
    }

    public BaseArrowBtnView setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
        return this;
    }

    public BaseArrowBtnView setActionClickListener(OnClickListener l) {
        actionView.setOnClickListener(l);
        return this;
    }

    public BaseArrowBtnView setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Only true has an effect: it removes the action's drawables and sets its right padding to
     * 11dp. Passing false later does not restore them.
     */
    public BaseArrowBtnView setActionArrowHidden(boolean hidden) {
        if (hidden) {
            actionView.setCompoundDrawables(null, null, null, null);
            actionView.setPadding(0, 0, AppUtils.dpToPx(11.0F), 0);
        }
        return this;

    }

    public BaseArrowBtnView showRightEdit() {
        rightEditText.setVisibility(VISIBLE);
        return this;
    }

    public BaseArrowBtnView setTitleRes(int resId) {
        titleView.setText(resId);
        return this;
    }

    public BaseArrowBtnView setActionText(String action) {
        actionView.setText(action);
        return this;
    }

    public BaseArrowBtnView setRightEditEnabled(boolean enabled) {
        rightEditText.setEnabled(enabled);
        return this;
    }


    public BaseArrowBtnView setRightEditHint(int hintResId) {
        rightEditText.setHint(hintResId);
        return this;
    }

    public BaseArrowBtnView setRightEditText(String defaultValue) {
        rightEditText.setText(defaultValue);
        return this;
    }

    /**
     * Returns the field's current text as a String; an empty field gives an empty string.
     */
    public String getRightEdtTextString() {
        return rightEditText.getText().toString();
    }
}
