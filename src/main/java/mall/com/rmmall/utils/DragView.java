/*
 * A horizontal swipe-to-reveal container: its first child fills the width and its second sits just
 * past the right edge, and dragging either one moves both, so a left swipe uncovers the second
 * child. A ViewDragHelper clamps positions and, on release, settles the first child at zero
 * (closed) or at minus the second child's width (open), animating through computeScroll. After
 * each position change the state is recomputed from the first child's left edge, and a listener
 * hears close, open and start-of-swipe transitions.
 */
package mall.com.rmmall.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragView extends FrameLayout {

    private int mwidth;
    private int mheight;
    private View left_menu;
    private View right_menu;
    private int backWidth;
    private float mDownX;
    private State currentState=State.close;
    private State last;

    private enum State {
        open, close, swiping
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child can start a drag; the clamps below keep both of them in range.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With width 1080 and back width 200, the first child's left is held in [-200, 0] and
            // the second's in [880, 1080], the same 200-pixel travel for both.
            if (child == left_menu) {
                if (left < -backWidth) {
                    left = -backWidth;
                } else if (left > 0) {
                    left = 0;
                }
            } else if (child == right_menu) {
                if (left < mwidth - backWidth) {
                    left = mwidth - backWidth;
                } else if (left > mwidth) {
                    left = mwidth;
                }
            }
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper start horizontal drags on children that handle
            // clicks themselves.
            return 10;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == left_menu) {
                // Only the dragged child is moved by the helper, so the other is shifted by the
                // same dx to keep the two edge to edge.
                right_menu.offsetLeftAndRight(dx);
            } else if (changedView == right_menu) {
                left_menu.offsetLeftAndRight(dx);
            }
            dispatchDragEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // With back width 200 and no fling, a release at left -120 is past the -100 midpoint
            // and opens, while -80 closes; any leftward fling opens and any rightward fling
            // closes.
            if (xvel == 0 && child.getLeft() < -backWidth * 0.5f) {
                open();
            } else if (xvel < 0) {

                open();
            } else {
                close();
            }
        }
    };


    private void close() {
        close(true);
    }

    public void close(boolean smooth) {
        int finalLeft = 0;
        if (smooth) {
            if (helper.smoothSlideViewTo(left_menu, finalLeft, 0)) {
                // smoothSlideViewTo returns true while motion remains, and the posted frame starts
                // the computeScroll loop.
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layout_menu(false);
        }
    }

    private void open() {
        open(true);
    }

    public void open(boolean smooth) {
        int finalLeft = -backWidth;
        if (smooth) {
            if (helper.smoothSlideViewTo(left_menu, finalLeft, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layout_menu(true);
        }

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle by one frame and keeps requesting frames until the helper reports it
        // has finished.
        if (helper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Fields initialise in declaration order, so callback is already assigned when this helper is
     * created.
     */
    private ViewDragHelper helper = ViewDragHelper.create(this, 1f, callback);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveX = event.getRawX();
                float detaX = mMoveX - mDownX;
                // Once horizontal movement passes the touch slop, the parent is told not to
                // intercept, so a scrolling parent cannot take over the gesture midway.
                if (Math.abs(detaX) > helper.getTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                mDownX = 0;
                break;
        }
        // Exceptions from the helper are printed and swallowed, and returning true keeps this view
        // receiving the rest of the gesture.
        try {
            helper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order in the layout sets the roles: index 0 is the content and index 1 is the
        // revealed part.
        left_menu = getChildAt(0);
        right_menu = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mheight = getMeasuredHeight();
        mwidth = getMeasuredWidth();
        backWidth = right_menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass replaces FrameLayout's placement with the closed arrangement.
        layout_menu(false);
    }

    private void layout_menu(boolean isOpen) {
        Rect left_rect = compute_leftMenu(isOpen);
        left_menu.layout(left_rect.left, left_rect.top, left_rect.right, left_rect.bottom);
        Rect right_rect = compute_rightMenu(left_rect);
        right_menu.layout(right_rect.left, right_rect.top, right_rect.right, right_rect.bottom);
    }

    public Rect compute_rightMenu(Rect rect) {

        // The second child starts at the first child's right edge: open with width 1080 and back
        // width 200 puts the first at (-200, 880) and the second at (880, 1080).
        int left = rect.right;
        return new Rect(left, 0, left + backWidth, mheight);
    }

    public Rect compute_leftMenu(boolean isOpen) {
        int left = 0;
        if (isOpen == false) {
            left = 0;
        } else {
            left = -backWidth;
        }
        return new Rect(left, 0, mwidth + left, mheight);
    }

    private OnChangeState mOnChangeState;

    public void setOnChangeState(OnChangeState mOnChangeState) {
        this.mOnChangeState = mOnChangeState;
    }

    public interface OnChangeState {
        void onclose(DragView dragView);

        void onopen(DragView dragView);

        void onstartclose(DragView dragView);

        void onstartopen(DragView dragView);
    }

    public void dispatchDragEvent() {

        last = currentState;
        // Callbacks fire only when the state changes; a swipe that starts from close reports the
        // start of opening, and one from open reports the start of closing.
        currentState = update();
        if (currentState!=last && mOnChangeState!=null) {
            if (currentState==State.close) {
                mOnChangeState.onclose(this);
            }else if (currentState==State.open) {
                mOnChangeState.onopen(this);
            }else if (currentState==State.swiping) {
                if (last == State.close) {
                    mOnChangeState.onstartopen(this);
                } else if (last == State.open) {
                    mOnChangeState.onstartclose(this);
                }
            }
        }
    }

    public State update() {
        int left = left_menu.getLeft();
        if (left == 0) {
            return State.close;
        } else if (left == -backWidth) {
            return State.open;
        }
        return State.swiping;
    }
}
