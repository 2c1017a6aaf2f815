/*
 * Sends requests to two kinds of endpoint and reports the outcome to a NetWorkCallBack on the main
 * thread: an XML envelope posted to GlobalConstant.BASE_URL, or a JSON body posted to
 * Constant.BASE_URL plus a path. Both sendConnection overloads build a body and pass it to
 * request. request can show the activity's progress dialog, runs post on a shared thread pool, and
 * lets the callback parse the reply before falling back to parse. finish then hides the dialog and
 * calls onSuccess or onFailure based on the entity's response code. The executor is static, so
 * every helper instance shares its threads.
 */
package com.kids.commonframe.base.util.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.config.Constant;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.utils.Object2Xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: XML报文接口和JSON接口, 后台线程执行, 主线程回调
 */
public class NetWorkHelper<T> {
    private static final String TAG = "NetWorkHelper";
    /**
     * Shared by all instances; a cached pool reuses idle threads and creates new ones on demand,
     * so concurrent requests do not wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Response code that finish treats as success, compared after trimming.
     */
    private static final String SUCCESS = "0000";
    private final Context context;
    private final NetWorkCallBack<T> callBack;

    public interface NetWorkCallBack<T> {
        void onSuccess(BaseEntity result, int where);

        /**
         * result is null when the request or the parsing failed; otherwise it holds the entity
         * whose code did not match SUCCESS.
         */
        void onFailure(String errMsg, BaseEntity result, int where);

        /** 自定义解析, 返回 null 时按默认方式解析 */
        BaseEntity onParse(int where, Class<?> targetClass, String rawResult);
    }

    public NetWorkHelper(Context context, NetWorkCallBack<T> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * XML接口: names[i] 为空时 values[i] 原样放入 Request
     */
    public void sendConnection(String bizCode, String[] names, String[] values, int where, boolean showDialog, Class<?> cls) {
        // The envelope fields come first, and the request payload is wrapped in CDATA inside
        // SvcContent.
        StringBuilder sb = new StringBuilder("<Root><BizCode>").append(bizCode).append("</BizCode>")
                .append("<ClientType>Android_Phone_Teacher</ClientType>")
                .append("<ClientOS>").append(CommonUtils.getVersionName(context)).append("</ClientOS>")
                .append("<ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>")
                .append("<SvcContent><![CDATA[<Request>");
        // names and values are read index by index, so values must be at least as long as names;
        // names {"Id", ""} with values {"7", "<X/>"} append <Id>7</Id><X/>.
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null || names[i].length() == 0) {
                sb.append(values[i]);
            } else {
                sb.append('<').append(names[i]).append('>').append(values[i]).append("</").append(names[i]).append('>');
            }
        }
        sb.append("</Request>]]></SvcContent></Root>");
        request(GlobalConstant.BASE_URL, sb.toString(), false, where, showDialog, cls);
    }

    /** JSON接口: 地址为 Constant.BASE_URL + path */
    public void sendConnection(String path, Object requestBean, int where, boolean showDialog, Class<?> cls) {
        // The bean is serialized with fastjson, and the reply is later parsed into cls as JSON.
        request(Constant.BASE_URL + path, JSON.toJSONString(requestBean), true, where, showDialog, cls);
    }

    private void request(String url, String body, boolean json, int where, boolean showDialog, Class<?> cls) {
        // The dialog is shown only when requested and the context is a BaseActivity; otherwise
        // activity stays null and finish skips dismissing.
        final BaseActivity activity = showDialog && context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity != null) {
            activity.showIProgressDialog();
        }
        // Bound to the main looper, so callbacks posted through it run on the UI thread whatever
        // thread called request.
        Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String raw;
            try {
                raw = post(url, body, json ? "application/json; charset=UTF-8" : "text/xml; charset=UTF-8");
            } catch (Exception e) {
                Log.e(TAG, url, e);
                // Any transport failure, including a non-200 status thrown by post, reaches
                // onFailure with a null result and the network error message.
                handler.post(() -> finish(activity, null, "网络异常，请检查网络", where));
                return;
            }
            // onParse runs on the worker thread, not the main thread; a non-null return skips the
            // default parse.
            BaseEntity parsed = callBack.onParse(where, cls, raw);
            BaseEntity result = parsed != null ? parsed : parse(raw, json, cls);
            // A null result here makes finish report failure with the parse error message.
            handler.post(() -> finish(activity, result, "数据解析异常", where));
        });
    }

    /**
     * Returns null when parsing throws or yields something that is not a BaseEntity, which finish
     * treats as a parse failure.
     */
    private static BaseEntity parse(String raw, boolean json, Class<?> cls) {
        try {
            Object o = json ? JSON.parseObject(raw, cls) : Object2Xml.getObjects(raw, cls);
            return o instanceof BaseEntity ? (BaseEntity) o : null;
        } catch (Exception e) {
            Log.e(TAG, "parse", e);
            return null;
        }
    }

    private void finish(BaseActivity activity, BaseEntity result, String errMsg, int where) {
        if (activity != null) {
            activity.dismissIProgressDialog();
        }
        if (result == null) {
            callBack.onFailure(errMsg, null, where);
            return;
        }
        // When getRspCode is null, a getRespCode method is looked up by reflection; any failure
        // there leaves code null, which counts as failure.
        String code = result.getRspCode();
        if (code == null) {
            try {
                code = (String) result.getClass().getMethod("getRespCode").invoke(result);
            } catch (Exception ignored) {
            }
        }
        // A code of " 0000 " succeeds after trim; null or any other value goes to onFailure with
        // the entity's getRspInfo text.
        if (code != null && SUCCESS.equals(code.trim())) {
            callBack.onSuccess(result, where);
        } else {
            callBack.onFailure(result.getRspInfo(), result, where);
        }
    }

    /** POST 报文, 返回应答内容 */
    public static String post(String url, String body, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            // Fixed-length streaming sends the body with a Content-Length header instead of
            // buffering or chunking it.
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            // Any status other than 200 becomes an IOException, which request reports as a network
            // error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                // The whole reply is buffered in memory and decoded as UTF-8 regardless of the
                // charset the server declares.
                return bos.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including when an exception is thrown.
            conn.disconnect();
        }
    }
}
