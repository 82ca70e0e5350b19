/*
 * Draws a thin translucent black rectangle around its full bounds, on top of its children, after
 * they have been drawn.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * 给一页内容（第一个子 View）描一圈细边框的容器，用在轮播图的页面外面。
 */
public class OutlineContainer extends FrameLayout {

    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOutlineRect = new RectF();

    public OutlineContainer(Context context) {
        this(context, null);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        // The colour is black with a low alpha, so the line darkens whatever lies beneath it
        // instead of covering it.
        mOutlinePaint.setColor(Color.parseColor("#33000000"));
        mOutlinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is drawn after the children so that they cannot paint over it.
        super.dispatchDraw(canvas);
        // A stroke is centred on its path, so insetting by half the width keeps the whole line
        // inside the view.
        float inset = mOutlinePaint.getStrokeWidth() / 2;
        mOutlineRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRect(mOutlineRect, mOutlinePaint);
    }
}
