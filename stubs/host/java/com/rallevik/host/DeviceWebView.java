package com.rallevik.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The device's WebView, stood in for by the host (not part of the app; registered in robolectric.properties):
 * a plain stand-in for the browser engine, no renderer and no scripts. It fetches the page (through the JVM's
 * proxy, as the app's other traffic) and tells the page's clients what a phone's would: started, an error where
 * the page does not answer, the title (the page's, else its address), progress 100, finished. Pages are read as UTF-8;
 * the view takes its place on the screen.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {
    @RealObject
    private WebView real;
    private String text = "";

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url == null || url.isEmpty()) return;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String html = "", error = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (headers != null) headers.forEach(c::setRequestProperty);
                try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
                    html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8); // a server's error page shows as on a phone
                }
            } catch (IOException | RuntimeException e) {
                error = String.valueOf(e);
            }
            String page = html, failed = error;
            main.post(() -> {
                if (wasDestroyCalled()) return;
                WebViewClient client = getWebViewClient();
                if (client != null) client.onPageStarted(real, url, null);
                if (failed != null && client != null) client.onReceivedError(real, WebViewClient.ERROR_CONNECT, failed, url);
                java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(page);
                String title = t.find() && !t.group(1).isBlank() ? t.group(1).trim() : url;
                text = page.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onReceivedTitle(real, title);
                    getWebChromeClient().onProgressChanged(real, 100);
                }
                if (client != null) client.onPageFinished(real, url);
            });
        }, "WebView").start();
    }

    /** the view takes the place its parent gives it, as the engine lets a phone's (Robolectric's engine leaves it 0×0) */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return real.new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    /** the page's text, its tags stripped */
    public String text() {
        return text;
    }
}
