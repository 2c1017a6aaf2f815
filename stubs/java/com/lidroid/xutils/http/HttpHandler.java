// Stand-in for xUtils 2 (com.lidroid.xutils): a running download. Fetches the URL with HttpURLConnection on its
// own thread, writes the target file, and reports through the RequestCallBack on the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(String url, File target, boolean autoResume, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    /** 取消下载，已写入的部分保留以便续传 */
    public void cancel() {
        cancelled = true;
        if (state != State.SUCCESS && state != State.FAILURE) {
            state = State.CANCELLED;
            post(new Runnable() {
                public void run() {
                    if (callBack != null) callBack.onCancelled();
                }
            });
        }
    }

    public void start() {
        post(new Runnable() {
            public void run() {
                if (callBack != null) callBack.onStart();
            }
        });
        new Thread("xUtils-download") {
            public void run() {
                download();
            }
        }.start();
    }

    @SuppressWarnings("unchecked")
    private void download() {
        state = State.STARTED;
        HttpURLConnection conn = null;
        try {
            long have = autoResume && target.exists() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                if (code == 416 && have > 0) {
                    finish((T) target, code);
                    return;
                }
                throw new HttpException(code + " " + conn.getResponseMessage(), null);
            }
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? have : 0;
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : current + length;
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    state = State.LOADING;
                    final long now = current;
                    // A progress event is posted for every buffer read, with no gap enforced
                    // between calls; in xUtils the RequestCallBack rate, one second by default,
                    // throttles onLoading.
                    post(new Runnable() {
                        public void run() {
                            if (callBack != null && !cancelled) callBack.onLoading(total < 0 ? now : total, now, false);
                        }
                    });
                }
            }
            finish((T) target, code);
        } catch (Exception e) {
            if (cancelled) {
                return;
            }
            state = State.FAILURE;
            final HttpException error = e instanceof HttpException ? (HttpException) e
                    : new HttpException(e.toString(), e);
            post(new Runnable() {
                public void run() {
                    if (callBack != null) callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(T result, int code) {
        if (cancelled) {
            return;
        }
        state = State.SUCCESS;
        final ResponseInfo<T> info = new ResponseInfo<T>(result, code);
        post(new Runnable() {
            public void run() {
                if (callBack != null) callBack.onSuccess(info);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
