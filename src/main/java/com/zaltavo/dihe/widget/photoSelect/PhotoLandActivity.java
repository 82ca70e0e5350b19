/*
 * Reuses the preview screen unchanged but feeds it BimpLand.bmp through the bitmaps() hook.
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 已选权证图片预览，同 PhotoActivity。
 */
public class PhotoLandActivity extends PhotoActivity {

    @Override
    protected List<Bitmap> bitmaps() {
        return BimpLand.bmp;
    }
}
