/*
 * Writes bitmaps as JPEG files into a directory and deletes them by name. The public methods pin
 * the directory to SDPATH, while the package-level helpers accept any directory. A name passed to
 * delFile must be the one given to saveBitmap, without the ".jpg" suffix.
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 地块图片的压缩副本目录：SDPATH + 文件名 + ".jpg" is the copy that gets uploaded.
 * The package-level helpers serve the other photo directories as well.
 */
public class FileUtils {

    /**
     * Ends with a separator, which delete needs because it joins directory and name as plain
     * strings.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/dh/photo/";

    /**
     * 保存为 SDPATH + picName + ".jpg"
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        save(SDPATH, bm, picName);
    }

    /**
     * 删除 SDPATH + fileName + ".jpg"
     */
    public static void delFile(String fileName) {
        delete(SDPATH, fileName);
    }

    /**
     * 清空 SDPATH 下的文件
     */
    public static void deleteDir() {
        deleteFiles(SDPATH);
    }

    /**
     * Creates the directory when missing, then writes picName + ".jpg" at JPEG quality 80,
     * replacing any file of that name; an IOException is only printed, so the caller never learns
     * that a write failed.
     */
    static void save(String dir, Bitmap bm, String picName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, picName + ".jpg"));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void delete(String dir, String fileName) {
        File file = new File(dir + fileName + ".jpg");
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Removes only plain files and leaves subdirectories; for a missing directory listFiles
     * returns null, which ends the call.
     */
    static void deleteFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
