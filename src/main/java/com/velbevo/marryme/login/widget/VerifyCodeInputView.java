/*
 * Joins four digit boxes into one verification-code entry. The constructor inflates the layout,
 * collects the boxes left to right and attaches one shared text watcher, key listener and focus
 * listener, each built with this view, to all of them. refreshState scans the boxes from the
 * first, marks each filled one and stops at the first empty box, which gets the cursor and focus.
 * When all four are filled and a finish listener is set, it joins their texts and enqueues a login
 * request with the phone number taken from the login activity. deleteLast clears the rightmost
 * filled box.
 */
package com.velbevo.marryme.login.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velbevo.marryme.R;
import com.velbevo.marryme.login.LoginVerifyCodeActivity;

import app.callback.ApiService;
import app.callback.LoginCallback;
import app.login.listener.VerifyCodeInputListener;
import app.login.widget.listener.VerifyCodeFocusListener;
import app.login.widget.listener.VerifyCodeKeyListener;
import lib.app.core.login.widget.VerifyCodeTextWatcher;
import api.RetrofitManager;

import java.util.ArrayList;

public class VerifyCodeInputView extends LinearLayout {
    /**
     * The order matters: index 0 is the leftmost box, getText joins the texts in this order, and
     * refreshState and deleteLast scan by index.
     */
    public ArrayList<VerifyCodeInputItemView>  itemViews       = new ArrayList<>();

    /**
     * The interface declares no methods; refreshState uses this only as a non-null trigger and as
     * a holder of the activity.
     */
    public OnCodeFinishListener codeFinishListener;
    /**
     * Field initializers run before the constructor body, so these three shared listeners exist
     * when the loop below attaches them.
     */
    public OnFocusChangeListener focusListener         = new VerifyCodeFocusListener(this);
    public TextWatcher           textWatcher           = new VerifyCodeTextWatcher(this);
    public OnKeyListener         keyListener           = new VerifyCodeKeyListener(this);

    public VerifyCodeInputView(Context context) {
        this(context, null);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.meetu_view_verify_code_lay, this,true);
        itemViews.add(findViewById(R.id.vci_meetu_verify_view1));
        itemViews.add(findViewById(R.id.vci_meetu_verify_view2));
        itemViews.add(findViewById(R.id.vci_meetu_verify_view3));
        itemViews.add(findViewById(R.id.vci_meetu_verify_view4));

        // Entry starts in the first box.
        itemViews.get(0).requestEditFocus();
        for (VerifyCodeInputItemView item : itemViews) {
            item.setTextWatcher(textWatcher);
            item.setKeyListener(keyListener);
            item.setFocusChangeListener(focusListener);
        }
    }

    /**
     * Concatenates the box texts left to right, so empty boxes add nothing; for example "1", "2",
     * "", "4" gives "124".
     */
    private String getText() {
        StringBuilder code = new StringBuilder();
        for (VerifyCodeInputItemView item : itemViews) {
            code.append(item.getText());
        }
        return code.toString();
    }

    // Marks filled boxes, focuses the first empty one and sends the code once all boxes are filled.
    public static void refreshState(VerifyCodeInputView codeView) {
        // Example: with boxes "1", "2", "", "" the first two boxes get updateState(true, false),
        // and box index 2 gets the cursor and focus before the loop breaks, so no request is sent.
        for (int index = 0; index < codeView.itemViews.size(); index++) {
            if (TextUtils.isEmpty(codeView.itemViews.get(index).getText())) {
                codeView.itemViews.get(index).updateState(false, true);
                codeView.itemViews.get(index).requestEditFocus();
                break;
            }
            codeView.itemViews.get(index).updateState(true, false);
            // This is reached only when every earlier box was filled, because an empty box breaks
            // out of the loop first.
            if (index == codeView.itemViews.size() - 1) {
                OnCodeFinishListener listener = codeView.codeFinishListener;
                if (listener != null) {
                    String code = codeView.getText();
                    // The cast requires the listener to be a VerifyCodeInputListener; any other
                    // implementation throws ClassCastException here.
                    String phone = LoginVerifyCodeActivity.getPhoneNumber(((VerifyCodeInputListener) listener).activity);
                    // The login call is enqueued asynchronously and LoginCallback handles the
                    // response.
                    RetrofitManager.Holder.INSTANCE
                            .create(ApiService.class)
                            .login(phone, code)
                            .enqueue(new LoginCallback());
                }
            }
        }
    }

    // Clears the last filled box and moves the cursor there.
    public static void deleteLast(VerifyCodeInputView codeView) {
        // Scans backwards; with "1", "2", "", "" it clears index 1, and when all boxes are empty
        // it does nothing.
        for (int index = codeView.itemViews.size() - 1; index >= 0; index--) {
            VerifyCodeInputItemView item = codeView.itemViews.get(index);
            if (!(item.getText().length() < 1)) {
                item.setText("");
                item.requestFocus();
                item.updateState(false, true);
                break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the login step in refreshState.
     */
    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        codeFinishListener = onCodeFinishListener;
    }

    public interface OnCodeFinishListener {
    }
}
