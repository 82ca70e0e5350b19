// Replacement for KJFrame (not served by any registry): path of a folder on external storage.
package org.kymjs.kjframe.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** The absolute path of folderName under the external storage directory (not created here). */
    public static String getSavePath(String folderName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;
    }
}
