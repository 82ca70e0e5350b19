package com.zaltavo.dihe.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folder size and clean-up, and files for camera pictures.
 */
public class FileUtil {

    /** Size in bytes of everything under the file or folder. */
    public static long getFolderSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under filePath; with deleteThisPath the folder (or file) itself goes
     * too.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * A new picture file ("<time>.jpg") in the folder under external storage; the folder is
     * created if needed.
     */
    public static File getFilePic(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory() + folder);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
