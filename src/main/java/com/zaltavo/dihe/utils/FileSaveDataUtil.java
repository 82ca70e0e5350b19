package com.zaltavo.dihe.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps text in files on external storage (paths relative to it, e.g. "dh/x.txt").
 */
public class FileSaveDataUtil {

    private static final FileSaveDataUtil instance = new FileSaveDataUtil();

    private FileSaveDataUtil() {
    }

    public static FileSaveDataUtil getInstance() {
        return instance;
    }

    /** Writes data to the file, replacing what it held. */
    public void saveExternalData(String fileName, String data) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text of the file, or null if there is no such file. */
    public String readExternalData(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
