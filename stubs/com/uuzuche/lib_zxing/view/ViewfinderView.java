package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for lib_zxing's ViewfinderView. There is no camera preview to frame here; the
 * view only shows the picture last given to drawResultBitmap, stretched over its area.
 */
public class ViewfinderView extends View {

    private final Rect bounds = new Rect();
    private Bitmap resultBitmap;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resultBitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(resultBitmap, null, bounds, null);
        }
    }
}
