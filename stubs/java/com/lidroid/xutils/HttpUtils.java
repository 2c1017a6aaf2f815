// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils.download, a plain HTTP GET to a file on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

    /** autoResume: 已有部分文件时用 Range 续传 */
    public HttpHandler<File> download(String url, String target, boolean autoResume,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, callBack);
        handler.start();
        return handler;
    }
}
