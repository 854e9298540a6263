/*
 * Intercepts a mostly sideways drag that starts on a row with at least two children, then scrolls
 * that row's content with scrollTo, clamped between 0 and the last child's width. Every down
 * passes onInterceptTouchEvent, which closes any other open row and records touchRow. The slide
 * can then start there, or in onTouchEvent when no child consumed the down. openRow remembers the
 * single row left open, and the list's own gesture is cancelled when a slide ends.
 */
package hookup.sugarmomma.hookupapps.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A RecyclerView whose rows slide left on a horizontal drag to show a menu. A row is a ViewGroup whose last
 * child (the delete button) lies just past its right edge; sliding scrolls the row by up to that child's
 * width. On release the row opens if more than half of the menu shows, else it closes. Only one row is open
 * at a time: touching another row, or closeMenu(), slides the open one back.
 */
public class SlideRecyclerView extends RecyclerView {
    /**
     * Distance in pixels a finger must travel before a move counts as a slide rather than a tap.
     */
    private final int touchSlop;
    private ViewGroup touchRow;
    private ViewGroup openRow;
    private boolean sliding;
    private float downX;
    private float downY;
    private float lastX;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Slides the open row, if any, back. */
    public void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            sliding = false;
            View row = findChildViewUnder(downX, downY);
            if (openRow != null && openRow != row) {
                closeMenu();
            }
            // A row with one child has no menu to reveal, so touchRow stays null and startSlide
            // never fires for it.
            touchRow = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1 ? (ViewGroup) row : null;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startSlide(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    /** A move mostly sideways, past the touch slop, over a row, while the list is not being dragged. */
    private boolean startSlide(MotionEvent e) {
        float dx = e.getX() - downX;
        float dy = e.getY() - downY;
        // While the list itself is being dragged, no row can start sliding. With a slop of 24: dx
        // 30 and dy 10 start a slide; dx 30 and dy 40 do not.
        if (touchRow != null && getScrollState() != SCROLL_STATE_DRAGGING
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            sliding = true;
            lastX = e.getX();
            // Keeps ancestor views from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returns the flag rather than this move's test, so once set it stays true until UP or
        // CANCEL clears it.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Moves come here without passing onInterceptTouchEvent when no row took the down.
        if (!sliding && !(e.getActionMasked() == MotionEvent.ACTION_MOVE && startSlide(e))) {
            return super.onTouchEvent(e);
        }
        // Read from the last child on every event, so the menu width follows the current layout.
        int menuWidth = touchRow.getChildAt(touchRow.getChildCount() - 1).getWidth();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers x, so lastX minus x adds to the scroll: scrollX
                // 40, lastX 300 and x 280 give 60, then the result is clamped to the range 0 to
                // menuWidth.
                int scroll = (int) (touchRow.getScrollX() + lastX - e.getX());
                touchRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with menuWidth 160 the row opens above 80 px; at exactly 80 it closes.
                if (touchRow.getScrollX() > menuWidth / 2) {
                    touchRow.scrollTo(menuWidth, 0);
                    openRow = touchRow;
                } else {
                    touchRow.scrollTo(0, 0);
                    openRow = null;
                }
                sliding = false;
                // Ends the gesture the list itself saw from its down.
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
        }
        // Every event of a slide is consumed here, so the rows never see them.
        return true;
    }
}
