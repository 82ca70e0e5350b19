package com.zaltavo.dihe.widget.photoSelect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选地块图片（静态，跨页面共享）。
 * drr holds the chosen file paths; bmp holds the thumbnails of drr[0..max-1], made by
 * SelectorPhotoAdapter.update(); max counts the paths already turned into thumbnails. Removing a
 * picture removes the same index from drr and bmp and lowers max by one.
 */
public class Bimp {
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<>();
    public static List<String> drr = new ArrayList<>();
}
