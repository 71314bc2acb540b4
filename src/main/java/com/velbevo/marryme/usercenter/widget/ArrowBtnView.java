/*
 * Builds a 55dp-tall, full-width row in code: a bold title sits on the left and a 20dp arrow is
 * pinned to the right edge. The subtitle, action and tip text views all sit just left of that
 * arrow. The constructor creates and places every child once. The public fields and the chainable
 * setters then fill those children in, and each setter returns this. The subtitle, action and tip
 * share one position, so any of them that have content draw over one another.
 */
package com.velbevo.marryme.usercenter.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;

import app.util.AppUtils;

public class ArrowBtnView extends RelativeLayout {
    public TextView titleView;
    public TextView arrowIcon;
    public TextView subtitleView;
    public TextView actionView;
    public TextView tipView;

    public ArrowBtnView(Context context) {
        this(context, null, 0);
    }

    public ArrowBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A parent that adds this row with its own layout params replaces this 55dp height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(55.0F)));
        setPadding(AppUtils.dpToPx(15.0F), 0, AppUtils.dpToPx(15.0F), 0);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(getResources().getColor(2130968622));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setCompoundDrawablePadding(AppUtils.dpToPx(5.0F));
        LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(titleView, titleViewLayoutParams);

        arrowIcon = new TextView(context);
        arrowIcon.setBackgroundResource(2131099840);
        // The arrow needs an id because the subtitle, action and tip are placed with LEFT_OF
        // relative to it.
        arrowIcon.setId(R.id.arrow_icon);
        LayoutParams arrowIconLayoutParams = new LayoutParams(AppUtils.dpToPx(20.0F),
                AppUtils.dpToPx(20.0F));
        arrowIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowIconLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        arrowIconLayoutParams.leftMargin = AppUtils.dpToPx(2.0F);
        addView(arrowIcon, arrowIconLayoutParams);

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setTextColor(getResources().getColor(2130968639));
        LayoutParams subtitleViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        subtitleViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        subtitleViewLayoutParams.addRule(RelativeLayout.LEFT_OF, arrowIcon.getId());
        addView(subtitleView, subtitleViewLayoutParams);

        actionView = new TextView(context);
        // The action keeps a fixed 46 by 25 dp box, so a background from setActionBackground is
        // drawn at that size whatever its text.
        LayoutParams actionViewLayoutParams = new LayoutParams(AppUtils.dpToPx(46.0F),
                AppUtils.dpToPx(25.0F));
        actionViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionViewLayoutParams.addRule(RelativeLayout.LEFT_OF, arrowIcon.getId());
        addView(actionView, actionViewLayoutParams);

        tipView = new TextView(context);
        // The one-argument setTextSize also uses sp, so the tip matches the title's 16sp.
        tipView.setTextSize(16);
        tipView.setTextColor(getResources().getColor(2130968630));
        LayoutParams tipViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tipViewLayoutParams.addRule(RelativeLayout.LEFT_OF, arrowIcon.getId());
        addView(tipView, tipViewLayoutParams);
        // The tip starts hidden, so an empty tip takes no room; only setTip and setTipIcon make it
        // visible.
        tipView.setVisibility(GONE);
    }

    public ArrowBtnView setActionBackground(int actionBg) {
        // Ids of 0 or below are ignored, and any earlier background stays.
        if (actionBg > 0) {
            actionView.setBackgroundResource(actionBg);
        }
        return this;
    }

    /**
     * The icon is drawn left of the title, 5dp from the text. An id of 0 or below still passes
     * null to setCompoundDrawables, which clears any earlier icon.
     */
    public ArrowBtnView setTitleWithIcon(int iconResId, String title) {
        titleView.setText(title);
        Drawable drawable = null;
        if (iconResId > 0) {
            drawable = getResources().getDrawable(iconResId);
            if (drawable != null) {
                // A drawable with empty bounds draws at zero size, so its bounds are set to its
                // minimum size; for example, a 24 by 24 px icon gets bounds 0,0,24,24.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }
        titleView.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public ArrowBtnView setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
        return this;
    }

    public ArrowBtnView setTip(String tip) {
        // Null or empty text hides the tip. setTipIcon also sets this visibility, so whichever of
        // the two is called later wins.
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        tipView.setText(tip);
        return this;
    }

    public ArrowBtnView setSubtitle(String subtitle) {
        this.subtitleView.setText(subtitle);
        return this;
    }

    /**
     * The hint shows in the subtitle place until setSubtitle gives it text.
     */
    public ArrowBtnView withHint(String hint) {
        subtitleView.setHint(hint);
        return this;
    }

    /**
     * An iconResId of 0 or below hides the tip; any other id shows that icon as the tip.
     */
    public ArrowBtnView setTipIcon(int iconResId) {
        // Passing 0 removes the drawable, so a hidden tip keeps no old icon.
        tipView.setCompoundDrawablesWithIntrinsicBounds(iconResId > 0 ? iconResId : 0, 0, 0, 0);
        tipView.setVisibility(iconResId > 0 ? VISIBLE : GONE);
        return this;
    }
}
