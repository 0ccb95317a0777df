// Stand-in for Aliyun OSS and its STS token service: sts/gainToken.do (on the API server) names this store's own
// port as the endpoint; PUT /<key> keeps the object in memory and GET /<key> serves it back.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class OssStore implements HttpHandler {

    public static final String BUCKET = "zhuangneizhu";
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    private OssStore() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the store on a free local port and adds sts/gainToken.do to the API server. */
    public static OssStore register(HttpServer api) throws IOException {
        final OssStore store = new OssStore();
        api.createContext("/sts/gainToken.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                store.token(ex);
            }
        });
        return store;
    }

    /** Where the objects are served: endpoint + "/" + key. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The stored object, or null. */
    public byte[] get(String key) {
        return objects.get(key);
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange ex) throws IOException {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String json = "{\"code\":\"10000\",\"message\":\"成功\",\"data\":{\"accessKeyId\":\"STS.stub\","
                + "\"accessKeySecret\":\"stub-secret\",\"securityToken\":\"stub-token\",\"expiration\":\""
                + iso.format(new Date(System.currentTimeMillis() + 3600000L)) + "\",\"endpoint\":\"" + endpoint()
                + "\",\"bucket\":\"" + BUCKET + "\"}}";
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, json.getBytes("UTF-8"));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // the SDK sends an IP endpoint's objects to "//key", which URI.getPath() would read as a host
        String key = URLDecoder.decode(ex.getRequestURI().toString().replaceFirst("[?].*", "").replaceFirst("^/+", ""), "UTF-8");
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] body = read(ex.getRequestBody());
            objects.put(key, body);
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(body);
                ex.getResponseHeaders().set("ETag", "\"" + String.format("%032X", new BigInteger(1, md5)) + "\"");
            } catch (Exception e) {
                throw new IOException(e);
            }
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(ex, 200, new byte[0]);
        } else {
            byte[] body = objects.get(key);
            send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
