/*
 * Displays a drawable through an image matrix that is the product of two parts: a base matrix that
 * fits the whole image centred in the padded area, and a user matrix of pinch, drag and double-tap
 * changes. Every change goes through applyMatrix, which shifts the user matrix so that no gap
 * opens at an edge and a small image stays centred. The matrix is then pushed to the view. A new
 * drawable or a frame size change rebuilds the base and clears the user matrix. Zoom is measured
 * from the user matrix alone, so 1 means fitted.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放、单指拖动的图片：图片先整张居中显示，可放大到 4 倍；放大后可拖动查看，
 * 拖动不会把图片边缘拖进视图内部。双击在原始大小和 2 倍之间切换。
 */
public class ImageTouchView extends ImageView {

    /**
     * Both limits are multiples of the fitted size, not of the image's pixel size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** fits the whole image, centred */
    private final Matrix mBaseMatrix = new Matrix();
    /** the user's zoom and pan on top of the base matrix */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Rebuilt as base times user on every applyMatrix call; it is the matrix the view draws with.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * A scratch array for getScale's readout.
     */
    private final float[] mMatrixValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ImageTouchView(Context context) {
        super(context);
        init(context);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The image matrix only takes effect under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // The factor is clamped so the result lands exactly on a limit. Example:
                        // at scale 3.5, a factor of 1.5 would give 5.25, so the factor becomes
                        // 4/3.5 ≈ 1.143 and the scale ends at 4. The lower bound keeps the image
                        // from shrinking below its fitted size.
                        if (scale * factor > MAX_SCALE) {
                            factor = MAX_SCALE / scale;
                        } else if (scale * factor < 1f) {
                            factor = 1f / scale;
                        }
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll events are ignored during a pinch so that two-finger motion does not also
                // pan the image.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The detector reports the old position minus the new one, hence the negation.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above fitted returns to exactly 1; for example, at 3 the factor is 1/3.
                // At 1, the image doubles around the tap point.
                float factor = getScale() > 1f ? 1f / getScale() : DOUBLE_TAP_SCALE;
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor calls this for an android:src before the matrices exist; the
        // first layout fits that image.
        if (mSuppMatrix != null) {
            // Java field initialisers run after the super constructor, so the matrices are still
            // null during that call.
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real size change resets, so zoom and pan survive relayouts at the same size.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, gestures are not tracked and default handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // A parent pager or scroll view leaves the gesture to the image while it is zoomed.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // The user matrix only ever gets equal x and y scaling plus translation, so MSCALE_X is
        // its uniform scale.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout, or for a drawable with no intrinsic size, the base stays the
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the image from being pulled away from the view's edges, then shows the result.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // This gives where the drawable's bounds currently land within the padded area.
            mDrawMatrix.mapRect(mDisplayRect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction goes into the user matrix rather than only the draw matrix, so the
            // clamped position becomes the starting point for the next gesture.
            mSuppMatrix.postTranslate(correction(mDisplayRect.left, mDisplayRect.right, viewWidth),
                    correction(mDisplayRect.top, mDisplayRect.bottom, viewHeight));
        }
        // The draw matrix is rebuilt so it includes the correction just applied.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /**
     * The shift along one axis that centres an image smaller than the view, or closes a gap
     * at either edge of a larger one.
     */
    private static float correction(float start, float end, int viewSize) {
        // Examples on a 500-wide view: an image 300 wide starting at 50 gets (500-300)/2-50 = 50
        // and is centred at 100; an image 800 wide starting at 20 gets -20; one 800 wide ending at
        // 450 gets +50.
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
