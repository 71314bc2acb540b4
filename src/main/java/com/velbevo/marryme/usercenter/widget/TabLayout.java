/*
 * Arranges text tabs in wrapping rows, from left to right or from right to left depending on
 * layoutOritation. addTabs fills the view with styled TextViews. onMeasure then measures each tab
 * at its natural size and places it with the recursive computeLeftEdge. It starts a new row when a
 * tab comes near the edge and stores each child's rectangle in childBounds. onLayout only replays
 * those stored rectangles, so it depends on a measure pass having run first.
 */
package com.velbevo.marryme.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import com.velbevo.marryme.R;

import java.util.Hashtable;
import java.util.List;

public class TabLayout extends LinearLayout {

    /**
     * When true, tabs run rightwards from the left padding; when false, they run leftwards from
     * maxWidth.
     */
    public boolean layoutOritation = true;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, int widthSpec, int heightSpec) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTabs(Context context, List<String> tabNames) {
        // Clearing childBounds together with the views drops the rectangles keyed by the children
        // just removed.
        removeAllViews();
        childBounds.clear();

        for (String tabName : tabNames) {
            TextView tabTextView = new TextView(context);
            tabTextView.setText(tabName);
            tabTextView.setTextSize(12);
            tabTextView.setTextColor(getResources().getColor(R.color.c_000_333));
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setBackgroundResource(R.drawable.bg_shape_ff4db8e7_c1c4);
            tabTextView.setMinWidth(AppUtils.dpToPx(51));
            tabTextView.setPadding(AppUtils.dpToPx(13), AppUtils.dpToPx(2), AppUtils.dpToPx(13), AppUtils.dpToPx(2));

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layoutParams.bottomMargin = AppUtils.dpToPx(15);
            tabTextView.setLayoutParams(layoutParams);

            addView(tabTextView);
        }

    }

    private class ChildBounds {
        public int left, top, right, bottom;
    }

    /**
     * Maps each child View to its ChildBounds; each measure pass overwrites the entry for every
     * child.
     */
    public Hashtable childBounds = new Hashtable();

    /**
     * Working state shared across onMeasure; maxVerticalMargin is never reset there, so it keeps
     * the largest vertical margin seen over all passes.
     */
    public int maxVerticalMargin, childLeft, childRight, childBottom, rowTop;
    public LayoutParams currentParams;


    /*
    设置标签顺序
    @param bOritation 如果是true，按从左到右顺序。否则按从右到左顺序排列
     */
    public void setLayoutOritation(boolean bOritation) {
        // Only the field changes and no relayout is requested here, so the new order appears at
        // the next measure pass.
        layoutOritation = bOritation;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params get these, which keeps the LayoutParams cast in onMeasure
        // valid.
        return new LinearLayout.LayoutParams(0, 0);
    }

    /*
    计算position处标签的左侧位置（从右到左排列时为右侧位置）
    rowPosition指标签在所在行中的序号，position指标签所在的位置

     */
    public int computeLeftEdge(int rowPosition, int position, int startWith) {
        // The first tab of a row gets startWith; any later tab recurses once per earlier tab in
        // the row and adds up their widths. Example, left to right with padding 0 and 11dp equal
        // to 33px: widths 100 and 120 put tab 1 at 0+100+33=133 and tab 2 at 133+120+33=286.
        if (rowPosition <= 0) return startWith;

        if (layoutOritation) {
            int leftEdge = computeLeftEdge(rowPosition - 1, position - 1, getPaddingLeft());
            //获取前一个标签
            leftEdge += getChildAt(position - 1).getMeasuredWidth();
            return leftEdge + AppUtils.dpToPx(11);
        }

        // Right-to-left spacing is 8 raw pixels, not dp, and the value returned is a right edge.
        int margin = 8;
        return computeLeftEdge(rowPosition - 1, position - 1, startWith) - getChildAt(position - 1).getMeasuredWidth() - margin;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The 16px taken off the spec width is also left out of the width reported in
        // setMeasuredDimension.
        int maxWidth = MeasureSpec.getSize(widthSpec) - 2 * 8;
        // lastRowTop holds the index of the first tab on the current row, so i - lastRowTop is the
        // tab's position within its row.
        int lastRowTop = 0, nChildCount = getChildCount(), topMargin = 5;
        //上一个标签的顶部位置
        int previousTop = 0;

        childBottom = childLeft = childRight = 0;
        rowTop = topMargin;

        for (int i = 0 ; i < nChildCount ; i++) {
            View cellView = getChildAt(i);
            // A spec of 0 means UNSPECIFIED with size 0, so each tab is measured at its content
            // size.
            cellView.measure(0, 0);

            int childWidth = cellView.getMeasuredWidth(), childHeight = cellView.getMeasuredHeight();

            currentParams = (LayoutParams) cellView.getLayoutParams();

            int verticalMargin = currentParams.topMargin + currentParams.bottomMargin;
            int leftMargin = currentParams.leftMargin, rightMargin = currentParams.rightMargin;

            maxVerticalMargin = Math.max(maxVerticalMargin, verticalMargin);

            ChildBounds bounds = new ChildBounds();

            //按排列方向设置左右位置
            if (layoutOritation) {
                childLeft = computeLeftEdge(i - lastRowTop,  i,  getPaddingLeft() + currentParams.leftMargin);
                childRight = childLeft + cellView.getMeasuredWidth();
            } else {
                childRight = computeLeftEdge(i - lastRowTop,  i,  maxWidth);
                childLeft = childRight - cellView.getMeasuredWidth();
            }

            //如果很接近右边了，就进行换行操作
            // The test takes the tab's real edge, gaps and padding included, not only the widths.
            if ((layoutOritation ? childRight : maxWidth - childLeft) >= maxWidth - 24) {
                // The new row's top is the previous row's top plus the largest vertical margin
                // seen so far plus this tab's height. topMargin then adds 5 more.
                rowTop = previousTop + maxVerticalMargin + childHeight;
                //换行需要重新设置位置
                if (layoutOritation) {
                    // A wrapped tab starts at x 0, not at the left padding.
                    childLeft = 0;
                    childRight = childLeft + cellView.getMeasuredWidth();
                } else {
                    childRight = maxWidth;
                    childLeft = childRight - cellView.getMeasuredWidth();
                }
                // Example: previousTop 5, maxVerticalMargin 45 and height 60 give 110, then 115.
                rowTop += topMargin;
                // Later tabs count their row position from this one, so the next tab is placed
                // after it.
                lastRowTop = i;
            }

            childBottom = rowTop + cellView.getMeasuredHeight();
            previousTop = rowTop;
            bounds.left = childLeft;
            // The top moves down 3px while the bottom stays at rowTop plus the height, so the
            // laid-out tab is 3px shorter than measured.
            bounds.top = previousTop + 3;
            bounds.right = childRight;
            bounds.bottom = childBottom;
            childBounds.put(cellView, bounds);
        }

        // The height is the bottom of the last tab only; with no tabs it is 0.
        setMeasuredDimension(maxWidth, childBottom);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        for (int i = 0 ; i < childCount; i++) {
            View child = getChildAt(i);
            ChildBounds bounds = (ChildBounds)childBounds.get(child);
            // Children with no stored rectangle are skipped.
            if (null != bounds) {
                //指定当前view显示的位置
                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }
}
