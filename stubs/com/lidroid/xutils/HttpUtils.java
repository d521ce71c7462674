// Small replacement of xUtils 2's HttpUtils (com.lidroid.xutils), written from the app's calls:
// download(url, target, autoResume, callback) fetches the URL into the target file with
// HttpURLConnection on a background thread (following redirects); with autoResume a partial target
// file is continued with a Range request. The callback's onStart, onLoading, onSuccess and onFailure
// run on the main Looper (onStart at once when download is called there).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int MAX_REDIRECTS = 5;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * Returns nothing, unlike xUtils 2, whose download returns an HttpHandler that can cancel the
     * transfer; a download started here cannot be stopped.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final RequestCallBack<File> callBack) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onStart();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, callBack);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The status given is always 200, even after a 206 answer to a Range
                            // request; xUtils passes the status code the server sent.
                            callBack.onSuccess(new ResponseInfo<File>(file, 200));
                        }
                    });
                } catch (final HttpException e) {
                    fail(callBack, e);
                } catch (final Exception e) {
                    fail(callBack, new HttpException(String.valueOf(e.getMessage()), e));
                }
            }
        }, "HttpUtils-download");
        worker.start();
    }

    private File fetch(String url, File target, boolean autoResume, RequestCallBack<File> callBack)
            throws IOException, HttpException {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long existing = autoResume && target.isFile() ? target.length() : 0;
        URL current = new URL(url);
        HttpURLConnection conn = null;
        for (int hop = 0; ; hop++) {
            conn = (HttpURLConnection) current.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setInstanceFollowRedirects(false);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300 && code < 400 && conn.getHeaderField("Location") != null && hop < MAX_REDIRECTS) {
                current = new URL(current, conn.getHeaderField("Location"));
                conn.disconnect();
                continue;
            }
            break;
        }
        try {
            int code = conn.getResponseCode();
            if (code == 416 && existing > 0) {
                // The partial file is already complete.
                return target;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new HttpException("HTTP " + code + " " + conn.getResponseMessage(), null);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && existing > 0;
            long done = append ? existing : 0;
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : length + done;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buf = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        progress(callBack, total, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            progress(callBack, total < 0 ? done : total, done);
            return target;
        } finally {
            conn.disconnect();
        }
    }

    private void progress(final RequestCallBack<File> callBack, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
