/*
 * Names an external-storage folder for downloaded pictures and clears its files through
 * FileUtils.deleteFiles.
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.os.Environment;

/**
 * 编辑时从服务器下载的已有图片所在目录。
 */
public class FileLandSaveRequestImgUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/dh/photo_down/";

    public static void deleteDir() {
        FileUtils.deleteFiles(SDPATH);
    }
}
