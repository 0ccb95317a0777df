/*
 * Tests GeekHttp against a real local HTTP server that `serve` starts on a free port for each
 * test. The handler records the request line and body into `received` and answers with a fixed
 * JSON reply. Each test sends one request with a callback that stores the Result and whether it
 * ran on the main looper. `awaitResult` then pumps the Robolectric main looper until that callback
 * fires. The cases are a form POST, a multipart upload of a FileBinary, and a refused connection,
 * which still arrives through onSuccess as a failed Result.
 */
package com.alranex.android.geek;

import android.os.Looper;

import com.alranex.android.geek.http.GeekHttp;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.http.ResultCallBack;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.FileBinary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeekHttpTest {

    /**
     * Stays null in the test that never calls serve, which is why stop checks it before stopping.
     */
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes it while the test thread reads it once
     * awaitResult returns.
     */
    private volatile String received;
    /**
     * Written inside onSuccess, which runs only while awaitResult idles the main looper;
     * awaitResult polls it as its stop condition.
     */
    private Result result;
    private boolean onMainThread;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private String serve(final String reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The "\\A" delimiter makes Scanner return the whole body as one token, and putting
            // the method and path first lets tests match them with startsWith.
            received = ex.getRequestMethod() + " " + ex.getRequestURI() + "\n"
                    + new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = reply.getBytes("UTF-8");
            // The length must be the UTF-8 byte count, not the character count, because the
            // replies contain Chinese text: two such characters take six bytes.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The base URL ends in a slash so tests can append paths such as "user/login.do".
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private ResultCallBack callBack() {
        return new ResultCallBack() {
            @Override
            public void onSuccess(int what, Result r) {
                // awaitResult asserts this flag, so a callback delivered on a worker thread fails
                // the test.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                result = r;
            }
        };
    }

    private void awaitResult() throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about ten seconds, before the assertNotNull below
        // fails.
        for (int i = 0; i < 1000 && result == null; i++) {
            Thread.sleep(10);
            // GeekHttp posts the reply to the main looper, and under Robolectric that looper runs
            // only when idled here, so onSuccess would otherwise never run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result);
        assertTrue(onMainThread);
    }

    @Test
    public void postReachesCallbackAsSuccessfulResult() throws Exception {
        String host = serve("{\"code\":\"10000\",\"message\":\"成功\",\"data\":[{\"name\":\"张三\"}]}");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000000");
        // A non-string value is sent in its string form, checked below as "order=2".
        params.put("order", 2);
        GeekHttp.getHttp().post(0, host + "user/login.do", params, callBack());
        awaitResult();
        assertTrue(received.startsWith("POST /user/login.do\n"));
        assertTrue(received.contains("mobile=13800000000") && received.contains("order=2"));
        assertTrue(result.isSuccess());
        // With an array as data, getObj gives null while getListObj parses the elements.
        assertNull(result.getObj(Map.class));
        List<Map> list = result.getListObj(Map.class);
        assertEquals("张三", list.get(0).get("name"));
        // clear must not throw, so the list getListObj returns is modifiable.
        list.clear();
    }

    @Test
    public void fileGoesAsMultipart() throws Exception {
        String host = serve("{\"code\":\"10000\",\"data\":\"key/a.jpg\"}");
        // The temp file name gets a random part, so the assertion below builds the expected
        // filename from file.getName().
        File file = File.createTempFile("upload", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("JPEGDATA".getBytes("UTF-8"));
        }
        Map<String, Object> params = new HashMap<>();
        // A FileBinary value makes GeekHttp send the request as multipart, with the map key as the
        // part name.
        params.put("file", new FileBinary(file));
        GeekHttp.getHttp().post(0, host + "user/upload.do", params, callBack());
        awaitResult();
        // Checks the part's disposition carries the key and file name, and that the file's raw
        // bytes are in the body.
        assertTrue(received.contains("name=\"file\"; filename=\"" + file.getName() + "\"") && received.contains("JPEGDATA"));
        assertEquals("key/a.jpg", result.getData());
    }

    @Test
    public void failedRequestStillReachesOnSuccess() throws Exception {
        int port;
        // Opening and immediately closing a socket on port 0 yields a port that is most likely
        // free, so the request below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // An empty parameter map is allowed for get.
        GeekHttp.getHttp().get(0, "http://127.0.0.1:" + port + "/user/gainlatestVersion.do", new HashMap<String, Object>(), callBack());
        awaitResult();
        assertFalse(result.isSuccess());
        // A network failure is reported through onSuccess as code "-1" with a fixed message, not
        // through a separate error path.
        assertEquals("-1", result.getCode());
        assertEquals("网络异常,请稍后重试", result.getMessage());
    }
}
