/*
 * Ties saving, deleting and clearing of picture files to one external-storage folder by passing
 * SDPATH to the matching FileUtils calls.
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * 权证图片的压缩副本目录，用法同 FileUtils。
 */
public class FileLandUtils {

    /**
     * Built once, when the class loads, from the external storage root.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/dh/photo_land/";

    public static void saveBitmap(Bitmap bm, String picName) {
        FileUtils.save(SDPATH, bm, picName);
    }

    public static void delFile(String fileName) {
        FileUtils.delete(SDPATH, fileName);
    }

    public static void deleteDir() {
        FileUtils.deleteFiles(SDPATH);
    }
}
