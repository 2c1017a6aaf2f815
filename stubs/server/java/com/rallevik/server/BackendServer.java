// Local stand-in for the app's backend and for Qiniu's cloud: a small HTTP/1.1 proxy-style server
// (absolute-form requests, CONNECT uc.qbox.me with TLS), answering from in-memory state (see Api).
package com.rallevik.server;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import javax.net.ssl.*;

public final class BackendServer {
    private static final java.nio.charset.Charset L1 = StandardCharsets.ISO_8859_1;
    private final ServerSocket server;
    private final Path dir;
    private final Api api;
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
    private SSLContext ssl;
    /** 打开着的连接：停止时一并关闭，免得保持的连接还由旧的数据回答 */
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private BackendServer(int port, Path dataFile) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        api = new Api(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** 在 127.0.0.1:port 上启动，立即返回 */
    public static BackendServer start(int port, Path dataFile) {
        try {
            BackendServer s = new BackendServer(port, dataFile);
            daemon(() -> {
                while (!s.server.isClosed()) {
                    try {
                        Socket c = s.server.accept();
                        s.open.add(c);
                        daemon(() -> s.serve(c));
                    } catch (IOException e) {
                        // closed
                    }
                }
            });
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 服务器持有的数据（测试用它设定状态） */
    public com.alibaba.fastjson.JSONObject data() {
        return api.db();
    }

    public void stop() {
        try {
            server.close();
            for (Socket c : open) c.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(Integer.getInteger("server.port", 18931), Paths.get(System.getProperty("server.data", "stubs/server/data.json")));
        Thread.currentThread().join();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        try (s) {
            loop(s, new BufferedInputStream(s.getInputStream()), s.getOutputStream());
        } catch (IOException | RuntimeException ignored) {
            // 连接断开或请求不完整
        } finally {
            open.remove(s);
        }
    }

    private void loop(Socket s, InputStream in, OutputStream out) throws IOException {
        String line;
        while ((line = readLine(in)) != null) {
            if (line.isEmpty()) continue;
            String[] rl = line.split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l; !(l = readLine(in)).isEmpty(); ) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
            }
            if (rl[0].equals("CONNECT")) {
                if (!rl[1].startsWith("uc.qbox.me")) {
                    reply(out, 403, "text/plain", new byte[0], true);
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(L1));
                out.flush();
                byte[] early = in.readNBytes(in.available());
                // Conscrypt (Robolectric's provider) has no socket over already read bytes; the client waits for the 200 anyway
                SSLSocket t = (SSLSocket) (early.length == 0 ? ssl().getSocketFactory().createSocket(s, "uc.qbox.me", 443, true)
                        : ssl().getSocketFactory().createSocket(s, new ByteArrayInputStream(early), true));
                t.setUseClientMode(false);
                loop(t, new BufferedInputStream(t.getInputStream()), t.getOutputStream());
                return;
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(L1));
            byte[] body = body(in, h);
            String url = rl[1].replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int q = url.indexOf('?');
            String path = q < 0 ? url : url.substring(0, q);
            if (path.isEmpty()) path = "/";
            boolean close = "close".equalsIgnoreCase(h.get("connection")) || "close".equalsIgnoreCase(h.get("proxy-connection"));
            Object[] r;
            try {
                r = handle(rl[0], path, q < 0 ? "" : url.substring(q + 1), h.getOrDefault("content-type", ""), h.getOrDefault("authorization", ""), body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Object[] {500, "text/plain", String.valueOf(e)};
            }
            byte[] b = r[2] instanceof byte[] ? (byte[]) r[2] : r[2].toString().getBytes(StandardCharsets.UTF_8);
            reply(out, (Integer) r[0], (String) r[1], b, close);
            if (close) return;
        }
    }

    /** 分派：XML 接口、JSON 接口、七牛、文件 */
    private Object[] handle(String method, String path, String query, String type, String auth, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        String json = "application/json";
        if (path.startsWith("/v2/query")) {
            // The region query always answers with the same single upload host and a one-day ttl,
            // whatever access key or bucket the query names, unlike Qiniu, which answers for the
            // bucket asked about.
            return new Object[] {200, json, "{\"ttl\":86400,\"up\":{\"acc\":{\"main\":[\"upload.qiniup.com\"]},\"src\":{\"main\":[]},"
                    + "\"old_acc\":{\"main\":[]},\"old_src\":{\"main\":[]}}}"};
        }
        if (path.endsWith("/joined_chatgroups")) return new Object[] {200, json, api.chatGroups(path.split("/")[path.split("/").length - 2])};
        if (method.equals("GET") && path.endsWith("queryKJDetail.action")) {
            String page = api.detail(query.replaceFirst("^(.*&)?model\\.ItemId=([^&]*).*$", "$2"));
            return page == null ? new Object[] {404, "text/plain", "not found"} : new Object[] {200, "text/html; charset=UTF-8", page};
        }
        if (method.equals("GET")) return file(path);
        if (path.endsWith("/Service")) return new Object[] {200, "text/xml; charset=UTF-8", api.xml(text)};
        int c = path.indexOf("/controller/");
        if (c >= 0) return new Object[] {200, json + "; charset=UTF-8", api.json(path.substring(c + 12), text)};
        // The upload token is never checked for these block uploads or for the later mkfile, so
        // any token, even a missing or expired one, still leads to a stored file; Qiniu rejects
        // such a request.
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/")) {
            String ctx = path.startsWith("/bput/") ? path.split("/")[2] : "ctx" + blocks.size() + "x" + System.nanoTime();
            blocks.computeIfAbsent(ctx, k -> new ByteArrayOutputStream()).writeBytes(body);
            CRC32 crc = new CRC32();
            crc.update(body);
            return new Object[] {200, json, "{\"ctx\":\"" + ctx + "\",\"crc32\":" + crc.getValue() + "}"};
        }
        if (path.startsWith("/mkfile/")) {
            String[] p = path.split("/");
            String key = null;
            for (int i = 0; i + 1 < p.length; i++) if (p[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : text.split(",")) {
                ByteArrayOutputStream b = blocks.remove(ctx.trim());
                if (b != null) all.writeBytes(b.toByteArray());
            }
            return uploaded(key, all.toByteArray(), auth.replaceFirst("^UpToken ", ""));
        }
        // Form uploads are also accepted without any check of the token part, unlike Qiniu, which
        // refuses an upload whose token is bad.
        if (path.equals("/") && type.startsWith("multipart/form-data")) return form(type, body);
        if (path.startsWith("/log/")) return new Object[] {200, json, "{}"};
        return new Object[] {404, "text/plain", "not found"};
    }

    /** 七牛表单上传：file、key、token 三段 */
    private Object[] form(String type, byte[] body) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, L1);
        String key = null, token = "";
        byte[] data = new byte[0];
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int e = part.indexOf("\r\n\r\n");
            if (e < 0) continue;
            String head = part.substring(0, e);
            String value = part.substring(e + 4, Math.max(e + 4, part.length() - 2));
            if (head.contains("name=\"file\"")) data = value.getBytes(L1);
            else if (head.contains("name=\"key\"")) key = new String(value.getBytes(L1), StandardCharsets.UTF_8);
            else if (head.contains("name=\"token\"")) token = value;
        }
        return uploaded(key, data, token);
    }

    private Object[] uploaded(String key, byte[] data, String token) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // The hash is built from the CRC-32 and the length of the data, unlike Qiniu's hash, which
        // is derived from SHA-1 of the content, so the same file gives a different hash here than
        // in the cloud.
        String hash = "Fq" + Long.toHexString(crc.getValue()) + data.length;
        if (key == null) key = hash;
        stored.put(key, data);
        persist(token, data);
        return new Object[] {200, "application/json", "{\"hash\":\"" + hash + "\",\"key\":\"" + key.replace("\"", "\\\"")
                + "\",\"persistentId\":\"p" + hash + "\"}"};
    }

    /** 凭证里上传策略的持久化处理（persistentOps）：每个处理的结果存在它 saveas 的名字下；本机没有转码器，结果就是上传的原文件 */
    private void persist(String token, byte[] data) {
        String[] t = token.split(":");
        String ops = t.length < 3 ? null : com.alibaba.fastjson.JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8))
                .getString("persistentOps");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\|saveas/([\\w=-]+)").matcher(ops == null ? "" : ops);
        while (m.find()) {
            String entry = new String(Base64.getUrlDecoder().decode(m.group(1)), StandardCharsets.UTF_8);
            stored.put(entry.substring(entry.indexOf(':') + 1), data);
        }
    }

    /** 上传过的文件按 key 取；其余按文件名取 files/ 下的文件；网页给一个小页面 */
    private Object[] file(String path) {
        String key = URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8);
        byte[] b = stored.get(key);
        String name = key.substring(key.lastIndexOf('/') + 1);
        Path f = dir.resolve("files").resolve(name);
        if (b == null && !name.isEmpty() && Files.isRegularFile(f)) {
            try {
                b = Files.readAllBytes(f);
            } catch (IOException ignored) {
            }
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "mp4", "video/mp4", "amr", "audio/amr",
                "apk", "application/vnd.android.package-archive").getOrDefault(ext, "application/octet-stream");
        if (b != null) return new Object[] {200, type, b};
        if (type.startsWith("application/octet") || ext.equals("html") || ext.equals("action"))
            return new Object[] {200, "text/html; charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h3>" + name + "</h3><p>本地页面</p></body></html>"};
        return new Object[] {404, "text/plain", "not found"};
    }

    private synchronized SSLContext ssl() throws IOException {
        if (ssl == null) {
            try (InputStream in = Files.newInputStream(dir.resolve("uc.qbox.me.jks"))) {
                KeyStore ks = KeyStore.getInstance("JKS");
                ks.load(in, "changeit".toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, "changeit".toCharArray());
                ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return ssl;
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
            while (!readLine(in).isEmpty()) ;
            return b.toByteArray();
        }
        return in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) if (c < 0) return b.size() == 0 ? null : b.toString(L1);
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void reply(OutputStream out, int code, String type, byte[] b, boolean close) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length
                + (close ? "\r\nConnection: close" : "") + "\r\n\r\n";
        out.write(head.getBytes(L1));
        out.write(b);
        out.flush();
    }
}
