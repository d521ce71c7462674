// Stand-in for the Aliyun OSS storage service (can't be had here): a small in-memory HTTP server on
// 127.0.0.1 that answers the REST calls the served OSS Android SDK 2.9.5 makes for the app
// (MyApplication.getOss): PutObject, GetObject, HeadObject (doesObjectExist) and ListObjects with
// prefix, delimiter, marker and max-keys (XML ListBucketResult with Contents and CommonPrefixes).
// Objects are kept by bucket + key. How the SDK names the bucket depends on the endpoint's host
// (RequestMessage.buildCanonicalURL): an oss-*.aliyuncs.com host gets bucket.host (virtual host);
// an IP address (and, under Robolectric, any other host: InetAddresses.isNumericAddress is true
// there) gets http://127.0.0.1:port//key with no bucket in the URL and the Host header taken
// from ClientConfiguration.setIpWithHeader (unset, OkHttp refuses the request), so that header
// must name the bucket's host, bucket.oss-cn-hangzhou.aliyuncs.com. Path style (/bucket/key with
// another Host) is answered too: the app's image hosts, pointed here by the address setting,
// fetch an object as GET /bucket/key. Any signature is accepted. Errors are OSS's XML <Error> bodies (NoSuchKey,
// NoSuchBucket) with x-oss-request-id, as the SDK parses them. A bucket exists once an object is
// put into it. A plain HTTP/1.1 server on a ServerSocket (the JDK's
// com.sun.net.httpserver refuses the "//key" request target), one request per connection.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each connection is parsed on a pool thread and then answered under the store's lock, so puts and
 * lists never interleave. Objects keep only their bytes, content type, ETag and time, so
 * x-oss-meta-* user metadata sent with a put is dropped, where OSS stores it and returns it on GET
 * and HEAD.
 */
public final class OssStandIn {

    private static final class Obj {
        byte[] data;
        String contentType, etag;
        long lastModified;
    }

    /** One request and its answer. */
    private static final class Exchange {
        String method, rawPath, query;
        final Map<String, String> requestHeaders = new HashMap<>();   // lower-case names
        final Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body;
        final OutputStream out;

        Exchange(OutputStream out) { this.out = out; }
    }

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Map<String, TreeMap<String, Obj>> buckets = new HashMap<>();

    private OssStandIn() throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-oss");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    pool.execute(() -> handle(c));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    return; // stopped
                }
            }
        });
    }

    /** Starts an empty store on a free port of 127.0.0.1. */
    public static OssStandIn start() {
        try {
            return new OssStandIn();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the OSS stand-in", e);
        }
    }

    /** The endpoint to give the SDK in place of http://oss-cn-hangzhou.aliyuncs.com. */
    public String endpoint() { return "http://127.0.0.1:" + socket.getLocalPort(); }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    // ================= helpers for tests =================

    /** Stores an object as PutObject would. */
    public synchronized void put(String bucket, String key, byte[] data) { store(bucket, key, data, "application/octet-stream"); }

    /** The object's bytes, or null. */
    public synchronized byte[] get(String bucket, String key) {
        Obj o = find(bucket, key);
        return o == null ? null : o.data.clone();
    }

    /** The keys of a bucket that begin with the prefix, in order. */
    public synchronized List<String> keys(String bucket, String prefix) {
        List<String> out = new ArrayList<>();
        TreeMap<String, Obj> b = buckets.get(bucket);
        if (b != null) for (String k : b.tailMap(prefix, true).keySet()) {
            if (!k.startsWith(prefix)) break;
            out.add(k);
        }
        return out;
    }

    // ================= HTTP =================

    private void handle(Socket c) {
        try (Socket conn = c) {
            conn.setSoTimeout(15000);
            InputStream in = conn.getInputStream();
            Exchange ex = new Exchange(conn.getOutputStream());
            String[] line = readLine(in).split(" ");
            if (line.length < 3) return;
            ex.method = line[0].toUpperCase(Locale.ROOT);
            int q = line[1].indexOf('?');
            ex.rawPath = q < 0 ? line[1] : line[1].substring(0, q);
            ex.query = q < 0 ? null : line[1].substring(q + 1);
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) ex.requestHeaders.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            if ("chunked".equalsIgnoreCase(ex.requestHeaders.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(readN(in, n));
                while (!readLine(in).isEmpty()) { } // trailers
                ex.body = b.toByteArray();
            } else {
                String len = ex.requestHeaders.get("content-length");
                ex.body = readN(in, len == null ? 0 : Integer.parseInt(len));
            }
            serve(ex);
        } catch (IOException | RuntimeException e) {
            // a broken connection: the client sees it as a network error
        }
    }

    private void serve(Exchange ex) throws IOException {
        {
            String method = ex.method;
            String rawPath = ex.rawPath;
            String query = ex.query;
            byte[] body = ex.body;
            String host = ex.requestHeaders.get("host");
            String contentType = ex.requestHeaders.get("content-type");
            ex.responseHeaders.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
            ex.responseHeaders.put("Date", httpDate(System.currentTimeMillis()));
            ex.responseHeaders.put("Server", "AliyunOSS");

            // bucket: the first label of bucket.oss-*.aliyuncs.com, else the first path segment
            String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            String bucket;
            String hostName = host == null ? "" : host.replaceAll(":\\d+$", "");
            if (hostName.matches("[^.]+\\.oss-[^.]+\\.aliyuncs\\.com")) {
                bucket = hostName.substring(0, hostName.indexOf('.'));
                path = path.replaceFirst("^/+", "");
            } else {
                int slash = path.indexOf('/');
                bucket = slash < 0 ? path : path.substring(0, slash);
                path = slash < 0 ? "" : path.substring(slash + 1);
            }
            String key = decode(path);
            Map<String, String> params = params(query);

            synchronized (this) {
                // A request with no bucket gets AccessDenied here, while OSS answers a GET on the
                // bare endpoint with the bucket list (GetService).
                if (bucket.isEmpty()) {
                    error(ex, 403, "AccessDenied", "No bucket in the request.");
                } else if (key.isEmpty()) {
                    if (method.equals("GET")) listObjects(ex, bucket, params);
                    else error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
                } else if (method.equals("PUT")) {
                    // A Content-MD5 request header is never checked against the body, whereas OSS
                    // rejects a mismatch with InvalidDigest.
                    Obj o = store(bucket, key, body, contentType == null ? "application/octet-stream" : contentType);
                    ex.responseHeaders.put("ETag", o.etag);
                    send(ex, 200, null, null);
                } else if (method.equals("GET") || method.equals("HEAD")) {
                    // Range, If-Modified-Since and If-None-Match headers are ignored, so the whole
                    // object always comes back with 200, where OSS can answer 206 or 304.
                    Obj o = find(bucket, key);
                    if (!buckets.containsKey(bucket)) error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.");
                    else if (o == null) error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    else {
                        ex.responseHeaders.put("ETag", o.etag);
                        ex.responseHeaders.put("Last-Modified", httpDate(o.lastModified));
                        // Object type and storage class are fixed values, where OSS reports
                        // Appendable or Multipart objects and other storage classes as they are.
                        ex.responseHeaders.put("x-oss-object-type", "Normal");
                        ex.responseHeaders.put("x-oss-storage-class", "Standard");
                        send(ex, 200, o.contentType, o.data); // HEAD: the headers only
                    }
                } else if (method.equals("DELETE")) {
                    TreeMap<String, Obj> b = buckets.get(bucket);
                    // A bucket that does not exist still gets 204 here, whereas OSS answers
                    // NoSuchBucket.
                    if (b != null) b.remove(key);
                    send(ex, 204, null, null);
                } else {
                    error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
                }
            }
        }
    }

    private void listObjects(Exchange ex, String bucket, Map<String, String> p) throws IOException {
        TreeMap<String, Obj> b = buckets.get(bucket);
        if (b == null) {
            error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.");
            return;
        }
        String prefix = p.getOrDefault("prefix", ""), delimiter = p.getOrDefault("delimiter", "");
        String marker = p.getOrDefault("marker", "");
        int maxKeys = 100;
        if (p.containsKey("max-keys")) {
            try {
                maxKeys = Integer.parseInt(p.get("max-keys"));
            } catch (NumberFormatException e) {
                maxKeys = -1;
            }
            if (maxKeys < 0 || maxKeys > 1000) {
                error(ex, 400, "InvalidArgument", "Argument max-keys must be between 0 and 1000.");
                return;
            }
        }
        boolean url = "url".equals(p.get("encoding-type"));
        List<String> contents = new ArrayList<>();
        TreeSet<String> common = new TreeSet<>();
        boolean truncated = false;
        String last = null;
        for (String k : b.tailMap(marker, false).keySet()) {
            if (!k.startsWith(prefix)) {
                if (k.compareTo(prefix) > 0) break;
                continue;
            }
            String group = null;
            if (!delimiter.isEmpty()) {
                int d = k.indexOf(delimiter, prefix.length());
                if (d >= 0) group = k.substring(0, d + delimiter.length());
            }
            if (group != null && common.contains(group)) {
                last = k;
                continue;
            }
            if (contents.size() + common.size() >= maxKeys) {
                truncated = true;
                break;
            }
            if (group != null) common.add(group);
            else contents.add(k);
            last = k;
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult>");
        tag(x, "Name", bucket);
        tag(x, "Prefix", enc(prefix, url));
        tag(x, "Marker", enc(marker, url));
        tag(x, "MaxKeys", String.valueOf(maxKeys));
        tag(x, "Delimiter", enc(delimiter, url));
        if (url) tag(x, "EncodingType", "url");
        tag(x, "IsTruncated", String.valueOf(truncated));
        if (truncated && last != null) tag(x, "NextMarker", enc(last, url));
        for (String k : contents) {
            Obj o = b.get(k);
            x.append("<Contents>");
            tag(x, "Key", enc(k, url));
            tag(x, "LastModified", isoDate(o.lastModified));
            tag(x, "ETag", o.etag);
            tag(x, "Type", "Normal");
            tag(x, "Size", String.valueOf(o.data.length));
            tag(x, "StorageClass", "Standard");
            // Owner ID and DisplayName are always 0, where OSS gives the bucket owner's account.
            x.append("<Owner><ID>0</ID><DisplayName>0</DisplayName></Owner></Contents>");
        }
        for (String c : common) {
            x.append("<CommonPrefixes>");
            tag(x, "Prefix", enc(c, url));
            x.append("</CommonPrefixes>");
        }
        x.append("</ListBucketResult>");
        send(ex, 200, "application/xml", x.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ================= store =================

    private Obj store(String bucket, String key, byte[] data, String contentType) {
        Obj o = new Obj();
        o.data = data.clone();
        o.contentType = contentType;
        o.lastModified = System.currentTimeMillis();
        o.etag = "\"" + md5Hex(data) + "\"";
        buckets.computeIfAbsent(bucket, b -> new TreeMap<>()).put(key, o);
        return o;
    }

    private Obj find(String bucket, String key) {
        TreeMap<String, Obj> b = buckets.get(bucket);
        return b == null ? null : b.get(key);
    }

    // ================= plumbing =================

    private void error(Exchange ex, int status, String code, String message) throws IOException {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>");
        tag(x, "Code", code);
        tag(x, "Message", message);
        tag(x, "RequestId", ex.responseHeaders.get("x-oss-request-id"));
        tag(x, "HostId", "127.0.0.1");
        x.append("</Error>");
        send(ex, status, "application/xml", x.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the answer and ends the connection; a HEAD answer gets the headers only. */
    private static void send(Exchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.responseHeaders.put("Content-Type", type);
        int length = body == null ? 0 : body.length;
        if (status != 204) ex.responseHeaders.put("Content-Length", String.valueOf(length));
        ex.responseHeaders.put("Connection", "close");
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        for (Map.Entry<String, String> e : ex.responseHeaders.entrySet()) h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        h.append("\r\n");
        ex.out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (length > 0 && !ex.method.equals("HEAD")) ex.out.write(body);
        ex.out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            default: return "Method Not Allowed";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) throw new IOException("connection closed");
            if (ch != '\r') b.write(ch);
        }
        return b.toString("ISO-8859-1");
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) {
            r = in.read(b, off, n - off);
            if (r < 0) throw new IOException("connection closed");
        }
        return b;
    }

    private static void tag(StringBuilder x, String name, String value) {
        x.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;")).append("</").append(name).append('>');
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s, boolean url) {
        if (!url) return s;
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte v : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02X", v));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    private static String isoDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }
}
