/*
 * Builds in code a vertical, centered stack: a bold 18sp number above a 12sp name, with a 7dp gap
 * between them. setNum and setRelationName only replace the text of these two views.
 */
package com.velbevo.marryme.usercenter.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

public class RelationBtnView extends LinearLayout {
    public TextView numView;
    public TextView relationNameView;

    public RelationBtnView(Context context) {
        this(context, null, 0);
    }

    public RelationBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelationBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER on a vertical layout centers both texts horizontally and centers the pair
        // vertically.
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        numView = new TextView(context);
        numView.setTextColor(getResources().getColor(2130968622));
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        numView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // This 0 is shown until setNum replaces it.
        numView.setText("0");

        LinearLayout.LayoutParams numViewLayoutParams = new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(numView, numViewLayoutParams);

        relationNameView = new TextView(context);
        relationNameView.setTextColor(getResources().getColor(2130968628));
        relationNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams relationNameViewLayoutParams = new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        relationNameViewLayoutParams.topMargin = AppUtils.dpToPx(7.0F);
        addView(relationNameView, relationNameViewLayoutParams);

    }

    /**
     * The count arrives as text and is shown exactly as given, so any number formatting is up to
     * the caller.
     */
    public void setNum(String num) {
        numView.setText(num);
    }

    public void setRelationName(String name) {
        relationNameView.setText(name);
    }
}
