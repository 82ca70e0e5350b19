// Replacement for KJFrame (not served by any registry): loads images from URLs into views, or into files, on background threads.
package org.kymjs.kjframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.kjframe.http.HttpCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads with HttpURLConnection and decodes with BitmapFactory off the main thread; the views
 * are set on the main thread. Decoded bitmaps are kept in a small memory cache by URL. When a view
 * is asked for a second URL before the first arrives (a recycled list row), only the last one is
 * shown.
 */
public class KJBitmap {

    private static final int TIMEOUT = 15000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "KJBitmap");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The URL each view is waiting for (main thread only). */
    private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public KJBitmap() {
    }

    /** Shows the image at url in the view (as its image if it is an ImageView, else as background). */
    public void display(View imageView, String url) {
        load(imageView, url, 0);
    }

    /** Shows loadingResId while url loads, and errorResId when it cannot be loaded. */
    public void displayLoadAndErrorBitmap(ImageView imageView, String url, int loadingResId, int errorResId) {
        imageView.setImageResource(loadingResId);
        load(imageView, url, errorResId);
    }

    /**
     * Downloads url into absoluteFilePath (its folder is made if needed). With overwrite false an
     * existing file is kept and not downloaded again. The callback gets onSuccess(absoluteFilePath)
     * or onFailure, then onFinish, once per call, on the main thread.
     */
    public void saveImage(Context cxt, final String url, final String absoluteFilePath, final boolean overwrite,
                          final HttpCallBack cb) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(absoluteFilePath);
                int errorNo = 0;
                String message = null;
                if (overwrite || !file.exists()) {
                    HttpURLConnection conn = null;
                    boolean writing = false;
                    try {
                        conn = open(url);
                        int code = conn.getResponseCode();
                        if (code < 200 || code >= 300) {
                            errorNo = code;
                            message = conn.getResponseMessage();
                        } else {
                            File dir = file.getParentFile();
                            if (dir != null) {
                                dir.mkdirs();
                            }
                            writing = true;
                            copy(conn.getInputStream(), new FileOutputStream(file));
                        }
                    } catch (Exception e) {
                        errorNo = -1;
                        message = e.toString();
                        if (writing) {
                            file.delete();
                        }
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                final int finalErrorNo = errorNo;
                final String finalMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalErrorNo == 0) {
                            cb.onSuccess(absoluteFilePath);
                        } else {
                            cb.onFailure(finalErrorNo, finalMessage);
                        }
                        cb.onFinish();
                    }
                });
            }
        });
    }

    private void load(final View view, final String url, final int errorResId) {
        WANTED.put(view, url);
        Bitmap cached = MEMORY.get(url);
        if (cached != null) {
            show(view, cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    if (conn.getResponseCode() / 100 == 2) {
                        InputStream in = conn.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (bitmap != null) {
                    MEMORY.put(url, bitmap);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(WANTED.get(view))) {
                            return;
                        }
                        WANTED.remove(view);
                        if (result != null) {
                            show(view, result);
                        } else if (errorResId != 0) {
                            ((ImageView) view).setImageResource(errorResId);
                        }
                    }
                });
            }
        });
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
