/*
 * Draws a vertical wheel of items around selectedIndex, shifted by scrollOffset px, with two lines
 * framing the middle row. Drags in onTouchEvent change scrollOffset directly; releasing without a
 * fling schedules a SnapScrollTask. Flings go to the GestureDetector's FlingGestureListener, and
 * fling schedules a FlingScrollTask. Every task runs every 10 ms on one daemon Timer, and only one
 * at a time, because schedule cancels the last. finishScroll folds whole rows of the offset into
 * selectedIndex and reports a change through handler.
 */
package com.velbevo.marryme.usercenter.widget.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.picker.FlingGestureListener;
import app.ui.picker.FlingScrollTask;
import app.ui.picker.LoopChoiceHandler;
import app.ui.picker.LoopItemSelectRunnable;
import app.ui.picker.OnItemSelectedListener;
import app.ui.picker.SnapScrollTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wheel picker of text rows. The row at selectedIndex sits in the middle when scrollOffset is 0;
 * a positive offset moves later rows up. Fling and snap run as timer tasks that talk back through
 * handler (1000 redraw, 2000 snap, 3000 scroll finished).
 */
public class LoopChoiceView extends View {

    /**
     * Pixels scrolled away from the selected row; after finishScroll it is under half a row.
     */
    public int scrollOffset;
    public final Handler handler = new LoopChoiceHandler(this);
    public int selectedIndex;
    /**
     * Items are drawn with String.valueOf, so any element type can be shown.
     */
    public List<?> items = new ArrayList<Object>();
    /**
     * With loop, indices wrap around the list; without it, rows past either end are left blank and
     * drags are clamped.
     */
    public boolean loop = true;
    /**
     * Text height in px; one row is itemHeight × lineSpacing.
     */
    public float itemHeight;
    /**
     * Spacing factor: with an itemHeight of 20 px, one row takes 40 px.
     */
    public float lineSpacing = 2.0F;
    public OnItemSelectedListener itemSelectedListener;

    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Timer timer;
    private TimerTask scrollTask;
    private float lastY;

    public LoopChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        textPaint.setColor(0xFFAFAFAF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xFF313131);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        // Setting the size also sets itemHeight, so rows have a height before the first measure.
        setTextSize(16.0F);
    }

    public void setNotLoop() {
        loop = false;
    }

    /**
     * Shows the list and selects its first row. The list is kept, not copied.
     */
    public void setArrayList(ArrayList<?> list) {
        stopScroll();
        // A null list becomes an empty one; onDraw then draws nothing and touches go to View.
        items = list == null ? new ArrayList<Object>() : list;
        selectedIndex = 0;
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Size in sp.
     */
    public void setTextSize(float size) {
        // Converted from sp to px; at a scale of 2, 16 sp gives 32 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        selectedPaint.setTextSize(px);
        Paint.FontMetrics metrics = selectedPaint.getFontMetrics();
        // Never below the text size, so rows keep a height where fonts report no metrics.
        itemHeight = Math.max(metrics.descent - metrics.ascent, px);
        requestLayout();
        invalidate();
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    public void setListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public static int getSelectedIndex(LoopChoiceView view) {
        return view.selectedIndex;
    }

    /**
     * Starts the snap to the nearest row from the current offset.
     */
    public static void settleSnap(LoopChoiceView view) {
        view.schedule(new SnapScrollTask(view, view.scrollOffset));
    }

    public void fling(float velocityY) {
        schedule(new FlingScrollTask(this, velocityY));
    }

    /**
     * Cancels the running task, and purge drops cancelled tasks from the timer's queue. The timer
     * itself is kept for the next schedule.
     */
    public void stopScroll() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.purge();
        }
    }

    /**
     * Called when a snap has ended: the row now in the middle becomes selectedIndex, and the
     * listener hears of it when it changed.
     */
    public void finishScroll() {
        int size = items.size();
        float rowHeight = itemHeight * lineSpacing;
        if (size == 0 || rowHeight <= 0) {
            return;
        }
        // Worked example with rowHeight 40: an offset of 90 gives shift 2 and leaves 10; an offset
        // of -70 gives shift -2 and also leaves 10.
        int shift = Math.round(scrollOffset / rowHeight);
        int index = selectedIndex + shift;
        if (loop) {
            // The double modulo keeps a wrapped index non-negative: with size 5, index -1 becomes
            // 4.
            index = ((index % size) + size) % size;
        } else {
            index = Math.max(0, Math.min(size - 1, index));
        }
        // Taking whole rows out of the offset while selectedIndex moves by the same rows leaves
        // the drawing in place.
        scrollOffset -= (int) (shift * rowHeight);
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        invalidate();
        if (changed && itemSelectedListener != null) {
            // The listener call is posted to handler, not made inside this method.
            handler.post(new LoopItemSelectRunnable(this));
        }
    }

    private void schedule(TimerTask task) {
        stopScroll();
        if (timer == null) {
            // A daemon timer thread does not keep the process alive.
            timer = new Timer(true);
        }
        scrollTask = task;
        // Runs at once and then every 10 ms on the timer's own thread, which is why tasks report
        // through handler.
        timer.schedule(task, 0, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall: an itemHeight of 20 with spacing 2 asks for 200 px, within the parent's
        // limit.
        int height = (int) (itemHeight * lineSpacing * 5);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        float rowHeight = itemHeight * lineSpacing;
        if (size == 0 || rowHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2.0F;
        float centerX = getWidth() / 2.0F;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);

        // Rows drawn on each side of the middle, plus one for partly shown rows: a height of 200
        // with 40 px rows gives ceil(2.5) + 1 = 4.
        int rows = (int) Math.ceil(getHeight() / rowHeight / 2) + 1;
        // first counts whole rows scrolled, and rest is the part of a row left over, from 0 up to
        // rowHeight even for negative offsets: an offset of -10 with 40 px rows gives first -1 and
        // rest 30.
        int first = (int) Math.floor(scrollOffset / rowHeight);
        float rest = scrollOffset - first * rowHeight;
        Paint.FontMetrics metrics = selectedPaint.getFontMetrics();
        // Baseline shift that centres the text vertically on y.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int k = -rows; k <= rows; k++) {
            int index = selectedIndex + first + k;
            if (loop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * rowHeight - rest;
            // The row within half a row of the middle is drawn with the darker selected paint.
            Paint paint = Math.abs(y - centerY) < rowHeight / 2 ? selectedPaint : textPaint;
            canvas.drawText(String.valueOf(items.get(index)), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first; when it reports the event handled, as for a fling,
        // release skips the snap.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the offset grow, which moves later rows up.
                scrollOffset += (int) (lastY - event.getY());
                lastY = event.getY();
                if (!loop) {
                    float rowHeight = itemHeight * lineSpacing;
                    // Without loop, the offset stays between the first and last row: selectedIndex
                    // 2 of 5 with 40 px rows gives a range of -80 to 80.
                    int top = (int) (-selectedIndex * rowHeight);
                    int bottom = (int) ((items.size() - 1 - selectedIndex) * rowHeight);
                    scrollOffset = Math.max(top, Math.min(bottom, scrollOffset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    settleSnap(this);
                }
                break;
        }
        return true;
    }
}
