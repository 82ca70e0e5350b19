package com.zaltavo.dihe.engine;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file with a number of threads, each fetching its own byte range.
 * The listener hears every chunk written (update), then how many threads finished their range
 * (downLoadFinish; equal to the thread count when the whole file arrived), or downLoadError if
 * the file could not be reached at all. After cancel() the threads stop and nothing more is
 * reported.
 */
public class DownLoadTask implements Runnable {

    public interface DownlaodListener {
        /**
         * @param total    size of the whole file in bytes
         * @param len      bytes just written
         * @param threadid the thread that wrote them (0 .. thread count - 1)
         */
        void update(int total, int len, int threadid);

        /** @param totalSucess number of threads that fetched their whole range */
        void downLoadFinish(int totalSucess);

        /** @param type 1: the URL gave no file; 2: the target file could not be written */
        void downLoadError(int type);
    }

    /** The URL gave no file (network error, HTTP error or unknown size). */
    private static final int ERROR_CONNECT = 1;
    /** The target file could not be written. */
    private static final int ERROR_FILE = 2;

    private static final int TIMEOUT = 30000;

    private final String url;
    private final String filePath;
    private final int threadCount;
    private DownlaodListener listener;
    private volatile boolean canceled;
    private int successCount;

    public DownLoadTask(String url, String filePath, int threadCount) {
        this.url = url;
        this.filePath = filePath;
        this.threadCount = threadCount;
    }

    public void setListener(DownlaodListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        int total;
        try {
            HttpURLConnection conn = open();
            int code = conn.getResponseCode();
            total = conn.getContentLength();
            conn.disconnect();
            if (code != HttpURLConnection.HTTP_OK || total <= 0) {
                reportError(ERROR_CONNECT);
                return;
            }
        } catch (IOException e) {
            reportError(ERROR_CONNECT);
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            file.setLength(total);
        } catch (IOException e) {
            reportError(ERROR_FILE);
            return;
        }

        int block = total / threadCount;
        Thread[] threads = new Thread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            int start = i * block;
            int end = i == threadCount - 1 ? total - 1 : start + block - 1;
            threads[i] = new Thread(new Part(i, start, end, total));
            threads[i].start();
        }
        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (!canceled && listener != null) {
            listener.downLoadFinish(successCount);
        }
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("GET");
        return conn;
    }

    private void reportError(int type) {
        if (!canceled && listener != null) {
            listener.downLoadError(type);
        }
    }

    private synchronized void partDone() {
        successCount++;
    }

    /** Fetches bytes start..end (inclusive) into the same place of the file. */
    private class Part implements Runnable {
        private final int threadId;
        private final int start;
        private final int end;
        private final int total;

        Part(int threadId, int start, int end, int total) {
            this.threadId = threadId;
            this.start = start;
            this.end = end;
            this.total = total;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile file = null;
            try {
                conn = open();
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
                    return;
                }
                InputStream in = conn.getInputStream();
                // A server that ignores Range sends the whole file: skip to this part.
                if (code == HttpURLConnection.HTTP_OK) {
                    long skipped = 0;
                    while (skipped < start) {
                        long n = in.skip(start - skipped);
                        if (n <= 0) {
                            return;
                        }
                        skipped += n;
                    }
                }
                file = new RandomAccessFile(filePath, "rw");
                file.seek(start);
                int remaining = end - start + 1;
                byte[] buffer = new byte[8192];
                while (remaining > 0 && !canceled) {
                    int len = in.read(buffer, 0, Math.min(buffer.length, remaining));
                    if (len == -1) {
                        break;
                    }
                    file.write(buffer, 0, len);
                    remaining -= len;
                    if (listener != null) {
                        listener.update(total, len, threadId);
                    }
                }
                if (remaining == 0) {
                    partDone();
                }
            } catch (IOException e) {
                // This part failed; downLoadFinish reports one success fewer.
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
