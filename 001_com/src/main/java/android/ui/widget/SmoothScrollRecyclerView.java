package android.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import com.lorridor.ikantv.R;

/**
 * Drives scrolling from its own OverScroller frame by frame instead of RecyclerView's smooth
 * scroll, and always installs LinearFocusFinder.
 */
public class SmoothScrollRecyclerView extends FocusRecyclerView {

    private int duration = 150;
    private OverScroller scroller;
    private ScrollRunnable scrollRunnable;
    /**
     * Scroller positions already applied via scrollBy; each frame applies only the difference.
     */
    private int lastScrollX, lastScrollY;

    public SmoothScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tag = context.getResources().getString(R.string.tag_recycler);
        scrollRunnable = new ScrollRunnable();
        scroller = new OverScroller(context, new LinearInterpolator());
        initFocusManager(context);
    }

    private void initFocusManager(Context context) {
        setFocusManager(new LinearFocusFinder());
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Jumps the scroller back to the origin in zero time and shows item 0; the applied offsets are
     * cleared so the next frame's delta starts from 0.
     */
    public void resetScroll() {
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        lastScrollX = 0;
        lastScrollY = 0;
        if (x != 0 || y != 0) {
            scroller.startScroll(x, y, -x, -y, 0);
            scroller.computeScrollOffset();
            scrollToPosition(0);
        }
    }

    /**
     * @param dx 坐标轴向下正方向，到达滚动顶部，继续向上，y < 0方向被重置为0
     * @param dy 同上
     */
    public void startSmoothScroll(int dx, int dy) {
        startSmoothScroll(dx, dy, duration);
    }

    /**
     * Clamps so the accumulated offset never goes below 0. For example, currentY 30 and dy -100
     * gives dy -30, ending at 0.
     */
    public void startSmoothScroll(int dx, int dy, int duration) {
        int currentX = scroller.getCurrX();
        int currentY = scroller.getCurrY();
        if (currentY + dy < 0) {
            dy = -currentY;
        }
        if (currentX + dx < 0) {
            dx = -currentX;
        }
        Log.d(tag, "cur:(" + currentX + "," + currentY + "),dx:(" + dx + "," + dy + ")");
        scroller.startScroll(currentX, currentY, dx, dy, duration);
        scrollRunnable.schedule();
    }

    private int scrollDirection = 0;

    @Override
    public void smoothScrollBy(int dx, int dy) {
        //禁用
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == scrollState) {
            return;
        }
        Log.d(tag, "scroll state change:" + state);
        scrollState = state;
    }

    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Reports state from the scroller, not from scrollState: dragging while an animation is
     * unfinished, idle otherwise. FocusRecyclerView's finder reads this.
     */
    @Override
    public int getScrollState() {
        return scroller.isFinished() ?
                SCROLL_STATE_IDLE : SCROLL_STATE_DRAGGING;
    }

    private final String tag;

    class ScrollRunnable implements Runnable {

        @Override
        public void run() {
            // A frame that finds touch mode finishes the scroller, so the animation ends below as
            // on its last frame and the state goes back to idle.
            if (isInTouchMode()) {
                //当触摸屏幕时，停止自动滚动
                scroller.forceFinished(true);
            }
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                // scrollBy takes relative pixels; for example, a scroller at 120 after 90 already
                // applied scrolls by 30.
                scrollBy(x - lastScrollX, y - lastScrollY);
                lastScrollX = x;
                lastScrollY = y;
                onScrollStateChanged(SCROLL_STATE_DRAGGING);
                if (scrollCallback != null) {
                    scrollCallback.onScroll(scroller.getCurrY());
                }
                // A detached view means the tracked view was recycled, so it is looked up again by
                // targetPosition.
                if (focusedView != null && focusedView.getParent() == null) {
                    getRealView();
                }
                if (focusedView != null && !focusedView.isFocused()) {
                    // 焦点丢失时，重新获取目标view并请求焦点
                    if ((scrollDirection == -1
                            && focusedView.getBottom() > getTop())
                            || (scrollDirection == 1
                            && focusedView.getTop() < getBottom())
                            || (scrollDirection == -2
                            && focusedView.getRight() > getLeft())
                            || (scrollDirection == 2
                            && focusedView.getLeft() > getRight())
                            ) {
                        getRealView();
                        focusedView.requestFocus();
                    }
                }
                // Reschedules until the scroller reports it has finished.
                schedule();
            } else {
                // On the final frame, a relayout is requested and the direction resets.
                requestLayout();
                scrollDirection = 0;
                onScrollStateChanged(SCROLL_STATE_IDLE);
            }
            if (scrollCallback != null) {
                scrollCallback.onStateChanged(scrollState);
            }
        }

        void schedule() {
            // Removes any pending run first so that only one frame callback is ever queued.
            removeCallbacks(this);
            ViewCompat.postOnAnimation(SmoothScrollRecyclerView.this, this);
        }
    }

    /**
     * Replaces focusedView with the view now bound to targetPosition if the old one is detached,
     * belongs elsewhere or shows another item. It is kept unchanged when that position has no view
     * laid out.
     */
    private void getRealView() {
        if (focusedView.getParent() == null || focusedView.getParent() != this ||
                getChildAdapterPosition(focusedView) != targetPosition) {
            View view = getLayoutManager().findViewByPosition(targetPosition);
            if (view != null) {
                focusedView = view;
            }
        }
    }

    private ScrollCallback scrollCallback;

    public void setOnScrollListener(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    private View focusedView;
    private int targetPosition;

    public interface ScrollCallback {
        void onScroll(int scrollY);

        void onStateChanged(int state);
    }

}
