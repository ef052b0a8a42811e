// Stand-in for ActSwitchAnimTool (yellow5a5.actswitchanimtool, not served by any registry here): shows a
// container view over the activity's content, growing out of a target view over a tinted backdrop
// (anim type 0), or shrinks it back into the target and removes it (anim type 1), with a ValueAnimator
// whose progress (0..100) goes to the callback.
package yellow5a5.actswitchanimtool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class ActSwitchAnimTool {

    public interface SwitchAnimCallback {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationUpdate(int progress);
    }

    private final Activity mActivity;
    private final View mBackdrop;
    private View mTarget, mContainer;
    private int mColorStart, mColorEnd, mAnimType;
    private SwitchAnimCallback mCallback;

    public ActSwitchAnimTool(Activity activity) {
        mActivity = activity;
        mBackdrop = new View(activity);
        mBackdrop.setClickable(true); // the screen under the container takes no touches
    }

    public ActSwitchAnimTool target(View target) {
        mTarget = target;
        return this;
    }

    public ActSwitchAnimTool setmColorStart(int color) {
        mColorStart = color;
        return this;
    }

    public ActSwitchAnimTool setmColorEnd(int color) {
        mColorEnd = color;
        return this;
    }

    /** 0 opens the container, 1 closes it. */
    public ActSwitchAnimTool setAnimType(int type) {
        mAnimType = type;
        return this;
    }

    public ActSwitchAnimTool addContainerView(View container, SwitchAnimCallback callback) {
        mContainer = container;
        mCallback = callback;
        return this;
    }

    public ActSwitchAnimTool removeContainerView(View container) {
        mContainer = container;
        mCallback = null;
        return this;
    }

    public ActSwitchAnimTool build() {
        final ViewGroup root = mActivity.findViewById(android.R.id.content);
        final boolean open = mAnimType == 0;
        final View container = mContainer;
        final SwitchAnimCallback callback = mCallback;
        if (open && container.getParent() == null) {
            root.addView(mBackdrop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // the animation grows from (or shrinks into) the target's centre
        int[] rootPos = new int[2], targetPos = new int[2];
        root.getLocationInWindow(rootPos);
        if (mTarget != null) mTarget.getLocationInWindow(targetPos);
        container.setPivotX(mTarget == null ? 0 : targetPos[0] - rootPos[0] + mTarget.getWidth() / 2f);
        container.setPivotY(mTarget == null ? 0 : targetPos[1] - rootPos[1] + mTarget.getHeight() / 2f);
        final ArgbEvaluator argb = new ArgbEvaluator();
        ValueAnimator animator = open ? ValueAnimator.ofInt(0, 100) : ValueAnimator.ofInt(100, 0);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                float f = progress / 100f;
                container.setScaleX(f);
                container.setScaleY(f);
                container.setAlpha(f);
                int color = (Integer) argb.evaluate(f, mColorStart, mColorEnd);
                mBackdrop.setBackgroundColor(Color.argb((int) (Color.alpha(color) * f), Color.red(color), Color.green(color), Color.blue(color)));
                if (callback != null) callback.onAnimationUpdate(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) callback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!open) {
                    root.removeView(container);
                    root.removeView(mBackdrop);
                }
                if (callback != null) callback.onAnimationEnd();
            }
        });
        animator.start();
        return this;
    }
}
