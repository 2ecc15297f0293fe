/*
 * Drives one fling of a WheelView, one run per timer tick. Each run moves the wheel's total scroll
 * by a step taken from the current velocity, lowers that velocity by 20, and asks the wheel's
 * handler to redraw. Once the velocity is 20 or less, it cancels the wheel's scheduled future and
 * posts a smooth-scroll message instead. A non-looping wheel is held between its first and last
 * item.
 */
package com.BrisaTor.BrisaTor.ui.listener;

import com.BrisaTor.BrisaTor.ui.view.WheelView;

import java.util.TimerTask;

/**
 * @类名: InertiaTimerTask
 */

public final class InertiaTimerTask extends TimerTask {

    /**
     * Integer.MAX_VALUE marks that the first run has not yet taken over the fling velocity.
     */
    private float mCurrentVelocityY = Integer.MAX_VALUE;
    private final WheelView mWheelView;
    private final float mFirstVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
    }

    @Override
    public final void run() {
        if (this.mCurrentVelocityY == Integer.MAX_VALUE) {
            // Limits the fling to ±2000. For example, 3500 becomes 2000, so a step never exceeds
            // 20 px.
            if (Math.abs(this.mFirstVelocityY) > 2000.0F) {
                if (this.mFirstVelocityY > 0.0F) {
                    this.mCurrentVelocityY = 2000.0F;
                } else {
                    this.mCurrentVelocityY = -2000.0F;
                }
            } else {
                this.mCurrentVelocityY = this.mFirstVelocityY;
            }
        }
        if ((Math.abs(this.mCurrentVelocityY) >= 0.0F) && (Math.abs(this.mCurrentVelocityY) <= 20.0F)) {
            this.mWheelView.cancelFuture();
            this.mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }
        // The step is the velocity divided by 100 and truncated: 1500 gives 15. A positive
        // velocity lowers totalScrollY.
        int i = (int) (this.mCurrentVelocityY / 100.0F);
        this.mWheelView.setTotalScrollY(this.mWheelView.getTotalScrollY() - i);
        if (!this.mWheelView.isLoop()) {
            float itemHeight = this.mWheelView.getItemHeight();
            // top and bottom are the scroll values of the first and last item, measured relative
            // to the initial position.
            float top = (-this.mWheelView.getInitPosition()) * itemHeight;
            float bottom =
                (this.mWheelView.getItemsCount() - 1 - this.mWheelView.getInitPosition()) * itemHeight;

            // Within a quarter item of an edge, that bound moves to the position before this step,
            // so a step toward the edge is undone.
            if (this.mWheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                top = this.mWheelView.getTotalScrollY() + i;
            } else if (this.mWheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                bottom = this.mWheelView.getTotalScrollY() + i;
            }

            // At a bound the velocity is set to ±40. After the decay below it is ±20, so the next
            // run stops and smooth-scrolls.
            if (this.mWheelView.getTotalScrollY() <= top) {
                this.mCurrentVelocityY = 40.0F;
                this.mWheelView.setTotalScrollY((int) top);
            } else if (this.mWheelView.getTotalScrollY() >= bottom) {
                this.mWheelView.setTotalScrollY((int) bottom);
                this.mCurrentVelocityY = -40.0F;
            }
        }
        // Decays toward zero by 20 per run, so a fling of 2000 lasts about 100 runs.
        if (this.mCurrentVelocityY < 0.0F) {
            this.mCurrentVelocityY += 20.0F;
        } else {
            this.mCurrentVelocityY -= 20.0F;
        }
        this.mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE);
    }
}
