package com.zaltavo.dihe.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 在子 View（例如话筒图标）后面画一圈圈向外扩散、逐渐变淡的水波纹，用来表示正在听写。
 * startRippleAnimation 开始（已在播放时不重复开始），stopRippleAnimation 停止并清掉波纹。
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 4;
    private static final long RIPPLE_DURATION = 3000;
    private static final int RIPPLE_COLOR = Color.parseColor("#34a263");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /** 0..1, how far the first ripple has travelled in the current cycle */
    private float mPhase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(RIPPLE_COLOR);
    }

    public void startRippleAnimation() {
        if (isRippleAnimationRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(RIPPLE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    private boolean isRippleAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mAnimator != null) {
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
            float minRadius = maxRadius / 4f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            for (int i = 0; i < RIPPLE_COUNT; i++) {
                // The ripples are spread evenly over one cycle.
                float progress = (mPhase + i / (float) RIPPLE_COUNT) % 1f;
                mPaint.setAlpha((int) (120 * (1f - progress)));
                canvas.drawCircle(cx, cy, minRadius + (maxRadius - minRadius) * progress, mPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
