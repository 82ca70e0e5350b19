/*
 * initWidget reads the UCrop extras, decodes the input picture at a reduced size and computes one
 * frame in decoded-bitmap pixels. The bitmap and the frame are shared state: CropView draws them,
 * and saveCrop cuts from them. The frame is computed once, and CropView has no touch handling, so
 * the crop area comes entirely from centredRect. Any I/O failure, whether in decoding or in
 * saving, goes through finishWithError.
 */
package com.zaltavo.dihe.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kevin.crop.UCrop;
import com.zaltavo.dihe.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.zaltavo.dihe.utils.UiUtils;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 图片裁剪：started by UCrop with the input and output uris. It shows the picture with the crop
 * frame (the largest centred area of the requested aspect ratio, the whole picture for a free
 * crop); "确定" writes that area, scaled down to the maximum result size, as JPEG to the output
 * uri and answers RESULT_OK with the output uri; a failure answers UCrop.RESULT_ERROR with the
 * error; "取消" answers RESULT_CANCELED.
 */
public class CropActivity extends KJActivity {

    /**
     * Upper bound for each side of the decoded bitmap, reached by power-of-two subsampling so that
     * large photos stay within bounded memory.
     */
    private static final int MAX_DECODE = 2048;

    private Uri inputUri;
    private Uri outputUri;
    private float ratioX;
    private float ratioY;
    private int maxWidth;
    private int maxHeight;
    private Bitmap bitmap;
    private Rect cropRect;
    @BindView(id = R.id.crop_view)
    private CropView cropView;
    @BindView(id = R.id.crop_tv_cancel, click = true)
    private TextView tvCancel;
    @BindView(id = R.id.crop_tv_ok, click = true)
    private TextView tvOk;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_crop);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        // The ratio and maximum-size extras default to 0, which later means "free ratio" and "no
        // size limit".
        inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        try {
            bitmap = decode(inputUri);
        } catch (IOException e) {
            // On a decode failure the activity answers with the error and returns before cropView
            // receives a bitmap.
            finishWithError(e);
            return;
        }
        // cropRect is in decoded-bitmap pixels, so after subsampling it describes the reduced
        // picture, not the original file.
        cropRect = centredRect(bitmap.getWidth(), bitmap.getHeight());
        // CropView's private fields are set directly from the outer class, and onDraw uses them
        // without null checks, so both must be set before the first draw.
        cropView.bitmap = bitmap;
        cropView.cropRect = cropRect;
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == tvOk) {
            try {
                saveCrop();
                // The output uri goes back under the same extra key that carried it in.
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
                finish();
            } catch (IOException e) {
                finishWithError(e);
            }
        }
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    /**
     * Decodes the picture, halving it until neither side exceeds MAX_DECODE.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // Example: for 5000 x 3000, sample 1 gives 5000 > 2048, sample 2 gives 2500 > 2048, and
        // sample 4 gives 1250 x 750, so the loop stops at 4.
        int sample = 1;
        while (options.outWidth / sample > MAX_DECODE || options.outHeight / sample > MAX_DECODE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        Bitmap result;
        try {
            result = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // decodeStream returns null for data it cannot decode, and that case is turned into the
        // same IOException as an unreadable uri.
        if (result == null) {
            throw new IOException("无法读取图片");
        }
        return result;
    }

    /**
     * Largest centred rectangle with the requested aspect ratio; the whole picture without one.
     */
    private Rect centredRect(int width, int height) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        // Example: for 4000 x 3000 at 1:1, h = 4000 exceeds 3000, so h = 3000 and w = 3000; left =
        // 500 and top = 0, giving Rect(500, 0, 3500, 3000).
        int h = Math.round(width * ratioY / ratioX);
        if (h > height) {
            h = height;
            w = Math.round(height * ratioX / ratioY);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void saveCrop() throws IOException {
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        // scale starts at 1 and each limit can only lower it, so the picture is never enlarged and
        // the tighter limit wins. Example: a 3000 x 3000 crop with maxima 1000 x 800 gives
        // min(0.333, 0.267), which saves an 800 x 800 image.
        float scale = 1f;
        if (maxWidth > 0 && cropped.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / cropped.getWidth());
        }
        if (maxHeight > 0 && cropped.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / cropped.getHeight());
        }
        if (scale < 1f) {
            // Math.max(1, …) keeps a side from rounding to zero on extreme downscales.
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        OutputStream out = getContentResolver().openOutputStream(outputUri);
        if (out == null) {
            throw new IOException("无法保存图片");
        }
        try {
            // JPEG has no alpha channel, so any transparency in the source is lost at quality 90.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Draws the picture fitted to the view, dims everything outside the crop frame and outlines it.
     */
    static class CropView extends View {

        private final Paint shade = new Paint();
        private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap bitmap;
        private Rect cropRect;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // A semi-transparent black is used so that the picture stays visible under the shade.
            shade.setColor(Color.parseColor("#99000000"));
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.WHITE);
            frame.setStrokeWidth(UiUtils.dip2px(context, 2));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Taking the smaller of the two ratios fits the whole picture inside the view, and
            // left and top centre it, leaving empty bars on one axis.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, image, null);
            // The frame is mapped from bitmap pixels to view coordinates with the same scale and
            // offset as the picture.
            RectF crop = new RectF(left + cropRect.left * scale, top + cropRect.top * scale,
                    left + cropRect.right * scale, top + cropRect.bottom * scale);
            // The top and bottom bands span the full image width, while the left and right bands
            // cover only the frame's height, so the corners are not dimmed twice.
            canvas.drawRect(image.left, image.top, image.right, crop.top, shade);
            canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shade);
            canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shade);
            canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shade);
            canvas.drawRect(crop, frame);
        }
    }
}
