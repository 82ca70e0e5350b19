/*
 * Static picture selection shared across screens: drr paths, bmp thumbnails and the max thumbnail
 * count, kept as in Bimp.
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选权证图片（静态，跨页面共享），用法同 Bimp；缩略图由 SelectorLandPhotoAdapter 生成。
 */
public class BimpLand {
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<>();
    public static List<String> drr = new ArrayList<>();
}
