/*
 * Runs a self-reposting Runnable on a main-looper Handler that advances one page per interval,
 * wrapping at the end. startAutoScroll and stopAutoScroll add and remove that Runnable, and
 * detaching from the window stops it. dispatchTouchEvent separately treats a down and up pair that
 * moved less than the touch slop as a tap on the current page, while still passing every event on
 * for normal paging.
 */
package tw.com.sylenia.gonews.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval ms (wrapping to the first) and reports a tap
 * on the current page.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager view, int position);
    }

    /**
     * Delay in ms between page moves; a new value takes effect at the next repost.
     */
    private long interval = 3000;
    private OnPageClickListener onPageClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private float downX, downY;

    /**
     * Reposts itself even when there is no adapter or only one page, so the loop keeps going until
     * stopAutoScroll. With 4 pages and page 3 current, (3 + 1) % 4 = 0 wraps to the first page.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first leaves only one pending task, so repeated calls do not speed up
        // scrolling.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap needs less than touchSlop of movement on both axes between down and up; the event
        // still reaches super, so swiping works as usual.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onPageClickListener != null
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            onPageClickListener.onPageClick(this, getCurrentItem());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler does not keep paging a view that has left the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
