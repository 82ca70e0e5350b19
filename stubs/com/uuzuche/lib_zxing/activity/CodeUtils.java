package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.uuzuche.lib_zxing.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;

/**
 * Replacement for lib_zxing's CodeUtils. createImage encodes a QR code with zxing core and
 * draws a logo in its centre. The camera side (scan screen arguments, torch) is a plain
 * stand-in: there is no camera here.
 */
public class CodeUtils {

    /** Argument of CaptureFragment: the layout it shows. */
    public static final String LAYOUT_ID = "layout_id";

    /** The logo covers at most this share of the code's width (and height). */
    private static final int LOGO_SHARE = 5;

    /**
     * Encodes text as a QR code of w x h pixels (black on white). A logo, if given, is scaled
     * to a fifth of the code and drawn in the middle; the high error-correction level keeps the
     * code readable under it. Returns null when the text cannot be encoded.
     */
    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            drawLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void drawLogo(Bitmap code, Bitmap logo) {
        int maxW = code.getWidth() / LOGO_SHARE;
        int maxH = code.getHeight() / LOGO_SHARE;
        float scale = Math.min(maxW / (float) logo.getWidth(), maxH / (float) logo.getHeight());
        int logoW = Math.round(logo.getWidth() * scale);
        int logoH = Math.round(logo.getHeight() * scale);
        int left = (code.getWidth() - logoW) / 2;
        int top = (code.getHeight() - logoH) / 2;
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
    }

    /**
     * Gives the scan fragment the layout to show.
     */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /**
     * Torch on/off: there is no camera here, so nothing is switched.
     */
    public static void isLightEnable(boolean isEnable) {
    }

    /**
     * Told what a scan found.
     */
    public interface AnalyzeCallback {

        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();

        void onAnalyzeView(ViewfinderView mViewfinderView);
    }
}
