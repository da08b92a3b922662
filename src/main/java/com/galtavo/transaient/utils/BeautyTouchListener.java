/*
 * Turns the raw touch events of a view into gesture callbacks: a single click, a long press, an
 * extra-long hold, and a release sorted by hold length and by whether the finger ended inside the
 * view. onTouch updates shared flags on each DOWN, MOVE and UP and posts three kinds of Runnable
 * to the view's message queue. One fires the long press 500 ms after DOWN, and that one may post
 * the extra-long hold notification. UP posts a delayed click, which a following DOWN removes. The
 * runnables read and write the enclosing instance's counters and flags, so gesture state belongs
 * to the instance rather than to a view, and release must get the view they were posted to.
 */
package com.galtavo.transaient.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class BeautyTouchListener implements View.OnTouchListener {
    // 处理点击拖动的变量
    private int mDownInScreenX, mDownInScreenY;
    /**
     * Screen position of the latest event, set at the top of every onTouch call; together with the
     * DOWN position above, it feeds the 5-pixel test in isMoved.
     */
    private int mCurrentInScreenX, mCurrentInScreenY;
    private boolean touchOutside = false; //点击外部
    private boolean touchInSide = false; //点击内部
    /**
     * Set by the extra-long hold runnable and cleared on every UP or CANCEL; it picks the MUCH or
     * FEW variant of the release callbacks.
     */
    private boolean longClickThreeMuch = false; //长按时间过多
    /**
     * Limits LONG_MUCH_OUT_MOVE to at most one per gesture; cleared on DOWN and at the end of UP
     * or CANCEL.
     */
    private boolean haveTip = false; //是否提示过
    private static final long LONG_PRESS_TIME = 500;//长按时间
    private static final long CLICK_SPACING_TIME = 300;//点击事件间隔

    private OnBeautyTouchLisener mOnBeautyTouchLisener;
    private LongPressedThread mLongPressedThread;//长按线程
    private LongTimePressThread mLongTimePressThread; // 持续操作线程
    private ClickPressedThread mPrevClickThread;//点击线程
    /**
     * Taps in the current sequence: DOWN adds one, while MOVE and a fired long press set it to
     * zero. The delayed click reports CLICK only when the count is exactly 1, so a quick double
     * tap (count 2) reports nothing.
     */
    private int mClickCount = 0;
    private long mCurrentClickTime;//点击的时间
    private float xClick, yClick;//点击的坐标
    /**
     * -1 means no long press has fired in this gesture; the extra-long hold runnable checks it so
     * that a hold already released does not report.
     */
    private long mLongClickStartTime = -1;//长按的时间
    /**
     * Delay after the long press before LONG_TOUCH_MUCH_TIME is sent; zero or negative, including
     * the default 0, disables it. Example: 2000 sends it 2500 ms after DOWN.
     */
    private long longPressTipTime; //提示时间


    /**
     * 长按线程
     */
    public class LongPressedThread implements Runnable {
        /**
         * Only a weak reference to the view is held while the runnable waits in the queue.
         */
        private WeakReference<View> viewWeakReference;

        public LongPressedThread(View view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            //长按的 线程
            if (mOnBeautyTouchLisener != null) {
                // The hold runnable is posted before the start time is set two lines below, yet it
                // still sees that time, because a posted runnable cannot run until this one
                // returns on the same queue.
                if (longPressTipTime > 0) {
                    mLongTimePressThread = new LongTimePressThread(viewWeakReference.get());
                    viewWeakReference.get().postDelayed(mLongTimePressThread, longPressTipTime); //首次提示
                }
                mOnBeautyTouchLisener.onBeautyTouchLisener(viewWeakReference.get(), OnBeautyTouchLisener.LONG_CLICK);
                mLongClickStartTime = Calendar.getInstance().getTimeInMillis();//长按的开始时间
            }
            // A fired long press clears the tap count, so the press is never also counted toward a
            // click.
            mClickCount = 0;
        }
    }

    public class LongTimePressThread implements Runnable {
        private WeakReference<View> weakReference;

        public LongTimePressThread(View view) {
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            //长按的 线程
            if (mLongClickStartTime != -1) {
                // The flag is set before notifying, so later MOVE events outside the view and the
                // final UP use the MUCH variants.
                longClickThreeMuch = true;
                mOnBeautyTouchLisener.onBeautyTouchLisener(weakReference.get(), OnBeautyTouchLisener.LONG_TOUCH_MUCH_TIME);
            }
        }
    }

    /**
     * 点击线程
     */
    public class ClickPressedThread implements Runnable {
        private WeakReference<View> weakReference;

        public ClickPressedThread(View view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            //点击的 线程
            if (mClickCount == 1 && mOnBeautyTouchLisener != null) {
                mOnBeautyTouchLisener.onBeautyTouchLisener(weakReference.get(), OnBeautyTouchLisener.CLICK);
            }
            mClickCount = 0;
        }
    }


    /**
     * Callback type codes for onBeautyTouchLisener; the IntDef below lets lint check that only
     * these values are passed.
     */
    public interface OnBeautyTouchLisener {
        int CLICK = 0; //点击

        int LONG_CLICK = 1; //长按 首次

        int LONG_MUCH_OUT_MOVE = 2;// 长按时间过多 首次 外部 移动

        int LONG_MUCH_OUT_UP = 3; //长按时间过多 抬起 外部

        int LONG_MUCH_IN_UP = 4; //长按时间过多 抬起 内部

        int LONG_FEW_IN_UP = 5; //长按时间较少 抬起 内部

        int LONG_FEW_OUT_UP = 6; //长按时间较少 抬起 外部

        int LONG_CLICK_UP = 7; //长按抬起

        int TOUCH_UP_COMPLETE = 8; // touch事件处理完成

        int LONG_TOUCH_MUCH_TIME = 9; //长时间touch

        int DOWN = 10; //点下

        @IntDef({CLICK, LONG_CLICK, LONG_MUCH_OUT_MOVE, LONG_MUCH_OUT_UP, LONG_MUCH_IN_UP, LONG_FEW_IN_UP, LONG_FEW_OUT_UP, LONG_CLICK_UP, TOUCH_UP_COMPLETE, LONG_TOUCH_MUCH_TIME, DOWN})
        @interface onTouchType {
        }

        void onBeautyTouchLisener(View view, @onTouchType int type);

        /**
         * Receives the raw screen coordinates of every MOVE, not coordinates relative to the view.
         */
        void onBeautyTouchMove(View view, float x, float y);
    }


    public float getxClick() {
        return xClick;
    }

    public float getyClick() {
        return yClick;
    }

    /**
     * With no listener, every callback is skipped until setOnBeautyTouchLisener is called.
     */
    public BeautyTouchListener() {

    }

    public BeautyTouchListener(OnBeautyTouchLisener onBeautyTouchLisener) {
        mOnBeautyTouchLisener = onBeautyTouchLisener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are screen-based, which matches the on-screen rectangle that isInside
        // builds.
        mCurrentInScreenX = (int) event.getRawX();
        mCurrentInScreenY = (int) event.getRawY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                float xDownClick = event.getRawX();
                float yDownClick = event.getRawY();
                xClick = xDownClick;
                yClick = yDownClick;

                if (mOnBeautyTouchLisener != null) {
                    mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.DOWN);
                }

                // Re-arms the one-time outside-move notification for the new gesture.
                haveTip = false;

                if (isInside(v, xDownClick, yDownClick)) {
                    touchInSide = true;
                    touchOutside = false;
                } else {
                    touchInSide = false;
                    touchOutside = true;
                }

                mDownInScreenX = (int) event.getRawX();
                mDownInScreenY = (int) event.getRawY();
                //点击数加1
                mCurrentClickTime = Calendar.getInstance().getTimeInMillis();//点击事件逻辑
                mLongClickStartTime = -1;//长按时间
                mClickCount++;
                // Removing the pending click is what makes two taps within 300 ms a double tap:
                // the count reaches 2, and the next click runnable sees 2 and only resets it.
                if (null != mPrevClickThread) {
                    v.removeCallbacks(mPrevClickThread);
                }
                mLongPressedThread = new LongPressedThread(v);
                v.postDelayed(mLongPressedThread, LONG_PRESS_TIME);
                break;

            case MotionEvent.ACTION_MOVE:

                float xMove = event.getRawX();
                float yMove = event.getRawY();
                if (isInside(v, xMove, yMove)) {
                    touchInSide = true;
                    touchOutside = false;
                } else {
                    touchInSide = false;
                    touchOutside = true;
                }

                if (longClickThreeMuch && touchOutside && !haveTip) {
                    if (mOnBeautyTouchLisener != null) {
                        mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.LONG_MUCH_OUT_MOVE);
                        haveTip = true;
                    }
                }
                if (mOnBeautyTouchLisener != null) {
                    mOnBeautyTouchLisener.onBeautyTouchMove(v, xMove, yMove);
                }
                // Any move, however small, zeroes the count. A quick release inside the view sets
                // it back to 1 on UP, so a drag that ends inside within 500 ms still clicks.
                mClickCount = 0;

                break;

            case MotionEvent.ACTION_UP:
                //点击事件
                long cacheTime = Calendar.getInstance().getTimeInMillis();
                // Time since DOWN picks the branch. Example: DOWN at 1000 and UP at 1400 gives
                // 400, a tap; UP at 1600 gives 600, a long-press release.
                if (cacheTime - mCurrentClickTime <= LONG_PRESS_TIME) {
                    // Removes the long-press runnable so that a tap never reports LONG_CLICK.
                    v.removeCallbacks(this.mLongPressedThread);
                    this.mLongPressedThread = null;
                    this.mPrevClickThread = new ClickPressedThread(v);
                    if (isInside(v, event.getRawX(), event.getRawY())) {
                        // Only a count of 0 is raised; a count of 2 from a double tap stays 2 and
                        // suppresses CLICK.
                        if (mClickCount == 0) {
                            mClickCount = 1;
                        }
                    }
                    v.postDelayed(this.mPrevClickThread, CLICK_SPACING_TIME);
                } else {
                    // Removes a pending extra-long hold notification so it cannot fire after
                    // release.
                    if (null != mLongTimePressThread) {
                        v.removeCallbacks(this.mLongTimePressThread);
                    }
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (mOnBeautyTouchLisener != null) {
                        mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.LONG_CLICK_UP);
                    }
                    if (isInside(v, x, y)) {
                        touchInSide = true;
                        touchOutside = false;
                    } else {
                        touchInSide = false;
                        touchOutside = true;
                    }

                    //点击最后处理操作
                    /**
                     *  1  long_touch = true && outside = true  (外部 长按时间过多)
                     *  2  long_touch = false && outside = true (外部 长按时间较少)
                     *  3  long_touch = true inside 内部 && inside = true (内部  长按时间过多)
                     *  4  long_touch = false && inside = true (内部 长按时间较少)
                     */
                    boolean p1 = touchInSide;
                    boolean p2 = longClickThreeMuch;
                    boolean p3 = touchOutside;

                    // isInside sets exactly one of the two position flags, so exactly one of these
                    // four branches runs.
                    if (p3 && p2) {
                        if (mOnBeautyTouchLisener != null) {
                            mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.LONG_MUCH_OUT_UP);
                        }
                    } else if (p3 && !p2) {
                        if (mOnBeautyTouchLisener != null) {
                            mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.LONG_FEW_OUT_UP);
                        }
                    } else if (p1 && p2) {
                        if (mOnBeautyTouchLisener != null) {
                            mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.LONG_MUCH_IN_UP);
                        }
                    } else if (p1 && !p2) {
                        if (mOnBeautyTouchLisener != null) {
                            mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.LONG_FEW_IN_UP);
                        }
                    }
                }
                // Sent after both tap and long-press releases, before the gesture flags are
                // cleared.
                if (mOnBeautyTouchLisener != null) {
                    mOnBeautyTouchLisener.onBeautyTouchLisener(v, OnBeautyTouchLisener.TOUCH_UP_COMPLETE); //提示外部处理完毕
                }
                // mClickCount is left as it is, because the click runnable posted above reads it
                // later.
                resetTouchEvent();
                break;

            case MotionEvent.ACTION_CANCEL:
                // The click runnable is not removed here, but the count is zeroed, so a pending
                // click still runs and reports nothing.
                v.removeCallbacks(this.mLongPressedThread);
                v.removeCallbacks(this.mLongTimePressThread);
                mClickCount = 0;
                resetTouchEvent();
                break;

            default:
                break;
        }
        // Returning true consumes every event, so the view receives the whole gesture and its own
        // onTouchEvent handling, including ordinary click listeners, is skipped.
        return true;
    }

    /**
     * Builds the view's on-screen rectangle and truncates the point to int. Rect.contains includes
     * left and top and excludes right and bottom. Example: a view at (100,200) sized 50x40 gives
     * (100,200,150,240); (149.7,239.9) becomes (149,239) and is inside, while (150,210) is
     * outside.
     */
    private boolean isInside(View view, float xInside, float yInside) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Rect rect = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
        if (rect.contains((int) xInside, (int) yInside)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the up point if it lies within a box around the down point, the box being plus or
     * minus the smaller of 50 and the view's size on each axis. Example: a view 30 wide allows a
     * horizontal drift of up to 30 pixels.
     */
    private boolean isClickFaultToleranceRate(View v, float xDown, float yDown, float xUp, float yUp) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int WidthError = 50;
        int HeightError = 50;
        int cacheWidthError = WidthError > v.getWidth() ? v.getWidth() : WidthError;
        int cacheHeightError = HeightError > v.getHeight() ? v.getHeight() : HeightError;
        Rect rect = new Rect((int) (xDown - cacheWidthError), (int) yDown - cacheHeightError, (int) xDown + cacheWidthError, (int) yDown + cacheHeightError);
        if (rect.contains((int) xUp, (int) yUp)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the DOWN position with the latest event position. Example: DOWN at (100,100) and
     * current at (104,106) gives dy 6 > 5, so it counts as moved.
     */
    private boolean isMoved() {
        //为了增加点击的成功率，会增加好几个点击容错值
        if (Math.abs(mDownInScreenX - mCurrentInScreenX) > 5 || Math.abs(mDownInScreenY - mCurrentInScreenY) > 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears only the gesture flags and the long-press start time; the tap count and any posted
     * runnables are left alone.
     */
    private void resetTouchEvent() {
        touchOutside = false;
        touchInSide = false;
        longClickThreeMuch = false;
        mLongClickStartTime = -1;//长按的 开始时间
        haveTip = false;
    }

    /**
     * 释放资源
     *
     * @param view
     */
    public void release(View view) {
        // Needs the same view the runnables were posted to, since removeCallbacks only removes
        // them from that view's queue.
        if (null != mLongPressedThread) {
            view.removeCallbacks(this.mLongPressedThread);
        }
        if (null != mLongTimePressThread) {
            view.removeCallbacks(this.mLongTimePressThread);
        }
        if (null != mPrevClickThread) {
            view.removeCallbacks(this.mPrevClickThread);
        }
    }

    /**
     * Read when a long press fires, so a change applies from the next long press.
     */
    public void setLongPressTipTime(long longPressTipTime) {
        this.longPressTipTime = longPressTipTime;
    }

    public long getLongPressTipTime() {
        return this.longPressTipTime;
    }

    public void setOnBeautyTouchLisener(OnBeautyTouchLisener onBeautyTouchLisener) {
        this.mOnBeautyTouchLisener = onBeautyTouchLisener;
    }
}
