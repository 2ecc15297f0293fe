/*
 * Draws the adapter's items as rows around the vertical centre and keeps the scroll as
 * initPosition, the row set at the centre, plus totalScrollY, a pixel offset; the centre row is
 * their sum in rows. A drag changes the offset directly, a release or tap hands a target to
 * smoothScrollTo, and a fling hands its velocity to an InertiaTimerTask. These tasks run on one
 * shared background thread and post redraws, settling and the selection back through the
 * main-thread handler. The future field holds the running task and is only read or replaced under
 * the wheel's lock.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.BrisaTor.BrisaTor.ui.adapter.WheelAdapter;
import com.BrisaTor.BrisaTor.ui.listener.InertiaTimerTask;
import com.BrisaTor.BrisaTor.ui.listener.OnItemSelectedListener;
import com.BrisaTor.BrisaTor.vo.JsonBean;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One scrolling wheel of a picker: the items of a {@link WheelAdapter} in rows, the centre row is
 * the chosen one. A drag moves the rows, a fling runs {@link InertiaTimerTask}, and when the wheel
 * comes to rest on a row the {@link OnItemSelectedListener} gets its index.
 */
public class WheelView extends View {

    /** Handler codes: redraw, settle on the nearest row, report the chosen row. */
    public static final int WHAT_INVALIDATE = 1000, WHAT_SMOOTH_SCROLL = 2000, WHAT_ITEM_SELECTED = 3000;
    private static final int VISIBLE_ROWS = 5;

    /** One daemon thread steps the scrolling of every wheel. */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WheelView");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> future;
    private final Handler handler;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label = "";
    private int initPosition;
    /**
     * Volatile because the background tasks write it while the main thread reads it for drawing
     * and touch.
     */
    private volatile float totalScrollY;
    private float itemHeight;
    private int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8, dividerColor = 0xFFD5D5D5;
    private float downY, lastY;

    public WheelView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == WHAT_INVALIDATE) {
                invalidate();
            } else if (msg.what == WHAT_SMOOTH_SCROLL) {
                // Rounds the offset to the nearest whole row and glides there; with rows of 40 px
                // an offset of 95 goes to 80.
                smoothScrollTo(Math.round(totalScrollY / itemHeight) * itemHeight);
            } else if (msg.what == WHAT_ITEM_SELECTED && onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getCurrentItem());
            }
            return true;
        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                synchronized (WheelView.this) {
                    cancelFuture();
                    // Any running scroll task is cancelled first, so only the inertia task moves
                    // the wheel; it runs every 5 ms from now until it is cancelled.
                    future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY),
                            0, 5, TimeUnit.MILLISECONDS);
                }
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        // The index is not checked here; getCurrentItem clamps it into the items when it is read.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /** The row at the centre, kept within the items. */
    public int getCurrentItem() {
        int n = getItemsCount();
        if (n == 0) {
            return 0;
        }
        // With initPosition 3, rows of 40 px and an offset of -90, round(-2.25) is -2, so row 1 is
        // the current item.
        int i = initPosition + Math.round(totalScrollY / itemHeight);
        return Math.max(0, Math.min(n - 1, i));
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /** Text size in sp; the row height follows it. */
    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // Each row is 2.2 text sizes tall, and layout is requested again because the measured
        // height is five rows.
        itemHeight = paint.getTextSize() * 2.2f;
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    // ---- used by InertiaTimerTask ----

    public synchronized void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(false);
            future = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** These wheels stop at their first and last items; none wraps round. */
    public boolean isLoop() {
        return false;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    // ---- scrolling ----

    /** Moves to the given scroll offset in small steps, then reports the chosen row. */
    private synchronized void smoothScrollTo(float target) {
        cancelFuture();
        // The one-element array lets the task, which is written before its future exists, reach
        // that future once it is scheduled.
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        future = self[0] = executor.scheduleWithFixedDelay(() -> {
            float diff = target - totalScrollY;
            if (Math.abs(diff) <= 1) {
                totalScrollY = target;
                synchronized (this) { // stop this task only, not one started since
                    self[0].cancel(false);
                    if (future == self[0]) {
                        future = null;
                    }
                }
                handler.sendEmptyMessage(WHAT_INVALIDATE);
                // Only a finished glide reports a selection, and the report runs on the main
                // thread through the handler.
                handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                return;
            }
            // Farther than 5 px it covers a fifth of the gap per 10 ms step, and nearer it moves 1
            // px per step; a gap of 100 px shrinks to 80, 64, 51.2 and so on.
            totalScrollY += Math.abs(diff) > 5 ? diff * 0.2f : Math.signum(diff);
            handler.sendEmptyMessage(WHAT_INVALIDATE);
        }, 10, 10, TimeUnit.MILLISECONDS);
    }

    private float clampScroll(float y) {
        // Limits the offset so that row 0 and the last row can each reach the centre and go no
        // further; for 10 items, initPosition 3 and rows of 40 px that is -120 to 240.
        float top = -initPosition * itemHeight, bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        return Math.max(top, Math.min(bottom, y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a fling it consumes the event, so that release does not start
        // a settle that would cancel the new inertia task.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                downY = lastY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers the raw Y, which raises the offset and brings later
                // items to the centre.
                totalScrollY = clampScroll(totalScrollY + lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                float aligned = Math.round(totalScrollY / itemHeight) * itemHeight;
                // A release that moved less than the touch slop counts as a tap; with a wheel 200
                // px tall, rows of 40 px and a tap at y 180, the row two below the centre is
                // brought to it.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getRawY() - downY) < touchSlop) {
                    // a tap on a row above or below the centre turns the wheel to it
                    aligned += Math.round((event.getY() - getHeight() / 2f) / itemHeight) * itemHeight;
                }
                smoothScrollTo(clampScroll(aligned));
                break;
        }
        return true;
    }

    // ---- drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is five rows, but resolveSize lets the parent's measure spec cap or
        // fix it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    /**
     * Every row's text carries the wheel's label after it, so a labelled wheel shows the label
     * after each value.
     */
    private String itemText(Object item) {
        // province beans show their name, everything else its own text
        return (item instanceof JsonBean ? ((JsonBean) item).getPickerViewText() : String.valueOf(item)) + label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int n = getItemsCount();
        if (n == 0) {
            return;
        }
        float position = initPosition + totalScrollY / itemHeight;
        // Ascent is negative, so half of descent plus ascent is the distance from a line's middle
        // to its baseline; subtracting it centres each row's text on its row.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // Rows from three below the position's floor to three above its ceiling are tried, enough
        // to cover the visible rows while the wheel is between rows; those outside the items are
        // skipped.
        for (int j = (int) Math.floor(position) - VISIBLE_ROWS / 2 - 1; j <= Math.ceil(position) + VISIBLE_ROWS / 2 + 1; j++) {
            if (j < 0 || j >= n) {
                continue;
            }
            // Only the row within half a row of the centre gets the centre colour, as row 3 does
            // at position 3.25.
            paint.setColor(Math.abs(j - position) < 0.5f ? textColorCenter : textColorOut);
            canvas.drawText(itemText(adapter.getItem(j)), getWidth() / 2f,
                    centerY + (j - position) * itemHeight - textOffset, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shared thread from stepping a wheel that has left the window.
        cancelFuture();
    }
}
