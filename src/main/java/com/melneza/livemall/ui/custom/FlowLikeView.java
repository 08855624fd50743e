/*
 * A layer that sends a like icon floating up from its bottom centre on each call to addLike or
 * addRandomLike. Each call adds an ImageView showing one of nine preloaded drawables. A 2.2-second
 * animator then moves it along a cubic Bezier curve from just above the bottom to the top edge,
 * through two random control points, while FlowFrameUpdater fades and scales it on every frame.
 * When the animation ends the view is removed again. The size recorded in onSizeChanged drives
 * every path, so nothing is added before the layer has a height.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneza.livemall.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlowLikeView extends RelativeLayout {

    /**
     * One params object shared by every icon: sized to the first drawable and centred at the
     * bottom.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private List<Drawable> drawables;// 点赞时显示的图片
    /**
     * Taken from the first drawable and used for every icon, whatever that icon's own size.
     */
    private int itemWidth, itemHeight;// 每一个图片的宽高
    private int parentHeight;// 整体的高度
    private int parentWidth;// 整体的宽度


    private Random random;

    private int totalChildHeight;

    public FlowLikeView(Context context) {
        this(context, null);
    }

    public FlowLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final String TAG = FlowLikeView.class.getSimpleName();

    public FlowLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    private void initDrawables() {
        drawables = new ArrayList<>();
        drawables.add(getDrawable(R.drawable.live_like_heart));
        drawables.add(getDrawable(R.drawable.live_like_666));
        drawables.add(getDrawable(R.drawable.live_like_donut));
        drawables.add(getDrawable(R.drawable.live_like_flower));
        drawables.add(getDrawable(R.drawable.live_like_logo));
        drawables.add(getDrawable(R.drawable.live_like_love_thumb));
        drawables.add(getDrawable(R.drawable.live_like_mouth));
        drawables.add(getDrawable(R.drawable.live_like_ok));
        drawables.add(getDrawable(R.drawable.live_like_thumb));
        itemWidth = drawables.get(0).getIntrinsicWidth();
        itemHeight = drawables.get(0).getIntrinsicHeight();

        itemLayoutParams = new LayoutParams(itemWidth, itemHeight);
        itemLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        random = new Random();
    }

    private Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are summed only while the total is still zero or less, so with no children, or
        // with children that measure zero high, the loop runs again on later passes.
        if (totalChildHeight <= 0) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                totalChildHeight += child.getMeasuredHeight();
            }
            // The margin goes onto the shared params, so it applies to every icon that uses them.
            itemLayoutParams.bottomMargin = DensityUtil.dp2px(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        parentWidth = getWidth();
        parentHeight = getHeight();
    }

    public void addRandomLike() {
        // nextInt(9) gives 0..8, which covers each of the nine drawables.
        int index = random.nextInt(drawables.size());
        addLike(index);
    }


    public void addLike(int index) {
        // Before onSizeChanged has run the height is 0, and the like is dropped rather than
        // queued.
        if (parentHeight <= 0) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        // index must be 0..8; any other value makes drawables.get throw IndexOutOfBoundsException.
        imageView.setImageDrawable(drawables.get(index));
        imageView.setLayoutParams(itemLayoutParams);
        addView(imageView);
        startFlow(imageView);

    }

    private void startFlow(View view) {
        // Pivots the icon on its centre; the set started below runs the path animator, and when it
        // ends it removes the view, so finished icons don't pile up as children.
        createFadeScaleAnimator(view);
        ValueAnimator animator = createPathAnimator(view);
        AnimatorSet set = new AnimatorSet();
        set.setTarget(view);
        set.playSequentially(animator);
        set.addListener(new RemoveOnEndListener(view));
        set.start();
    }

    private AnimatorSet createFadeScaleAnimator(View target) {

        // Integer division: a 75-pixel icon pivots at 37.
        target.setPivotX(itemWidth / 2);
        target.setPivotY(itemHeight / 2);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1f);
        ObjectAnimator scalex = ObjectAnimator.ofFloat(target, "scaleX", 0.2f, 0.5f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(target, "scaleY", 0.2f, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scalex, scaley);
        animatorSet.setDuration(150);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    private ValueAnimator createPathAnimator(View target) {

        // randomPoint calls nextInt(parentHeight - 150), with the bound kept at 1 or more when
        // parentHeight is 150 or less. With height 1000, point1.y falls in 0..424 and point2.y in 0..849.
        PointF point1 = randomPoint(2);
        PointF point2 = randomPoint(1);

        BezierEvaluator bezierEvaluator = new BezierEvaluator(point1, point2);
        // The start is horizontally centred (width 1080 and icon 120 give x 480) and sits one icon
        // height plus 10dp above the bottom, matching the margin set in onMeasure.
        PointF pointA = new PointF((parentWidth - itemWidth) / 2, parentHeight - itemHeight - DensityUtil.dp2px(10));
        // The end is on the top edge, 0..99 pixels left or right of centre: with width 1080, x
        // falls in 441..639.
        PointF pointB = new PointF(parentWidth / 2 + (random.nextBoolean() ? 1 : -1) * random.nextInt(100), 0);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(bezierEvaluator, pointA, pointB);
        valueAnimator.setDuration(2200);
        valueAnimator.addUpdateListener(new FlowFrameUpdater(target));
        valueAnimator.setTarget(target);
        return valueAnimator;
    }

    private PointF randomPoint(int yOffset) {
        PointF pointF = new PointF();
        // Control x is the centre minus 0..99, so both control points pull the curve to the left
        // of centre; with width 1080, x falls in 441..540.
        pointF.x = parentWidth / 2 - random.nextInt(100);
        pointF.y = random.nextInt(Math.max(1, parentHeight - 150)) / yOffset;
        return pointF;
    }

    /**
     * Cubic Bezier from the start value through the two fixed control points to the end value,
     * weighting them (1-t) cubed, 3t(1-t) squared, 3t squared (1-t), and t cubed. At t 0.5 the
     * weights are 0.125, 0.375, 0.375 and 0.125, and at every t they add up to 1, so t 0 and t 1
     * return exactly the start and the end.
     */
    private class BezierEvaluator implements TypeEvaluator<PointF> {

        private PointF pointF1;
        private PointF pointF2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            float oneMinusT = 1f - fraction;

            // A new point is built for each frame, so the value handed to listeners is never
            // shared between frames.
            PointF point = new PointF();

            point.x = (float) (startValue.x * (Math.pow(oneMinusT, 3))
                    + pointF1.x * 3 * fraction * (oneMinusT * oneMinusT)
                    + pointF2.x * 3 * oneMinusT * (fraction * fraction)
                    + endValue.x * (Math.pow(fraction, 3)));

            point.y = (float) (startValue.y * (Math.pow(oneMinusT, 3))
                    + pointF1.y * 3 * fraction * (oneMinusT * oneMinusT)
                    + pointF2.y * 3 * oneMinusT * (fraction * fraction)
                    + endValue.y * (Math.pow(fraction, 3)));
            return point;
        }
    }

    /**
     * Places the icon on the path each frame and sets its fade and size from the animated
     * fraction.
     */
    private class FlowFrameUpdater implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public FlowFrameUpdater(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            // setX and setY move the view's top-left corner to the path point, overriding the
            // centred bottom position its layout rules give it.
            ViewCompat.setX(target, pointF.x);
            ViewCompat.setY(target, pointF.y);

            // Alpha climbs from 0.5 towards 1 over the first half, then falls from 1 to 0: at
            // fraction 0.25 it is 0.75, at 0.75 it is 0.5, and the icon is invisible at the end.
            if (animation.getAnimatedFraction() < 0.5f) {
                ViewCompat.setAlpha(target, 0.5f + animation.getAnimatedFraction());
                ViewCompat.setAlpha(target, 0.5f + animation.getAnimatedFraction());
            } else {
                ViewCompat.setAlpha(target, 1 - (animation.getAnimatedFraction() - 0.5f) * 2);
                ViewCompat.setAlpha(target, 1 - (animation.getAnimatedFraction() - 0.5f) * 2);
            }


            // Scale rises from 0.5 to 1.1 and falls back to 0.5, peaking at fraction 0.5;
            // fractions 0.25 and 0.75 both give 0.8.
            if (animation.getAnimatedFraction() < 0.5f) {
                ViewCompat.setScaleX(target, 0.5f + 1.2f * animation.getAnimatedFraction());
                ViewCompat.setScaleY(target, 0.5f + 1.2f * animation.getAnimatedFraction());
            } else {
                ViewCompat.setScaleX(target, 1.1f - (animation.getAnimatedFraction() - 0.5f) * 1.2f);
                ViewCompat.setScaleY(target, 1.1f - (animation.getAnimatedFraction() - 0.5f) * 1.2f);
            }
        }
    }

    /**
     * Takes the icon out of this layer once its animation set ends.
     */
    private class RemoveOnEndListener extends AnimatorListenerAdapter {

        private View view;

        public RemoveOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
        }
    }
}
