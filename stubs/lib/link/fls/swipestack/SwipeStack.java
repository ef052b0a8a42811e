// Stand-in for SwipeStack (link.fls.swipestack, not served by any registry here): a stack of the
// adapter's views; the top card is swiped left or right by a drag/fling or on request, each swipe is
// reported with the card's adapter position, and an empty stack is reported too.
package link.fls.swipestack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

public class SwipeStack extends ViewGroup {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    private static final int STACK_SIZE = 3;

    private Adapter mAdapter;
    private SwipeStackListener mListener;
    // adapter position of the top card
    private int mCurrentIndex = 0;
    private boolean mSwiping, mDragging;
    private float mDownX, mDownY;
    private VelocityTracker mVelocity;
    private final int mTouchSlop, mMinFling;

    public SwipeStack(Context context) {
        this(context, null);
    }

    /**
     * The library's XML attributes, such as stack_size, stack_spacing and stack_rotation, are not
     * read here, so the stack's size, spacing and card scaling are fixed.
     */
    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * The adapter gets no data-set observer here, so notifyDataSetChanged() does not refill the
     * stack the way the library does; only setAdapter or resetStack rebuilds it.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        resetStack();
    }

    public void setListener(SwipeStackListener listener) {
        mListener = listener;
    }

    /** Shows the stack again from the adapter's first item. */
    public void resetStack() {
        mCurrentIndex = 0;
        mSwiping = false;
        removeAllViews();
        fillStack();
    }

    public void swipeTopViewToRight() {
        swipe(true);
    }

    public void swipeTopViewToLeft() {
        swipe(false);
    }

    // Adds cards under the top one until STACK_SIZE are shown; the last child is the top card.
    private void fillStack() {
        while (mAdapter != null && getChildCount() < STACK_SIZE && mCurrentIndex + getChildCount() < mAdapter.getCount()) {
            addView(mAdapter.getView(mCurrentIndex + getChildCount(), null, this), 0);
        }
        float step = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            int depth = getChildCount() - 1 - i;
            View child = getChildAt(i);
            child.setScaleX(1 - 0.05f * depth);
            child.setScaleY(1 - 0.05f * depth);
            child.setTranslationY(step * depth);
        }
    }

    private View getTopView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void swipe(final boolean right) {
        final View top = getTopView();
        if (top == null || mSwiping) return;
        mSwiping = true;
        float distance = getResources().getDisplayMetrics().widthPixels + top.getWidth();
        top.animate().translationX(right ? distance : -distance).rotation(right ? 30 : -30).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (top.getParent() != SwipeStack.this) return; // the stack was reset meanwhile
                        mSwiping = false;
                        removeView(top);
                        int position = mCurrentIndex++;
                        fillStack();
                        if (mListener == null) return;
                        if (right) mListener.onViewSwipedToRight(position);
                        else mListener.onViewSwipedToLeft(position);
                        if (getChildCount() == 0) mListener.onStackEmpty();
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) mDragging = true;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopView();
        if (top == null || mSwiping) return false;
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(ev);
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setRotation(dx / Math.max(1, getWidth()) * 20);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000);
                float vx = mVelocity.getXVelocity();
                mVelocity.recycle();
                mVelocity = null;
                mDragging = false;
                if (dx > getWidth() / 3f || (dx > 0 && vx > mMinFling)) swipe(true);
                else if (dx < -getWidth() / 3f || (dx < 0 && vx < -mMinFling)) swipe(false);
                else top.animate().translationX(0).rotation(0).setDuration(200).setListener(null);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            w = Math.max(w, getChildAt(i).getMeasuredWidth());
            h = Math.max(h, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (width - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
