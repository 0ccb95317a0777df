package com.garvorix.zhuangneizhu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alranex.android.geek.cache.StringCache;
import com.alranex.android.geek.http.GeekHttp;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.http.ResultCallBack;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import apistub.ApiServer;

/**
 * The jobs' tests run the app against the API stand-in: one server for the whole run, the app's
 * "url" setting pointed at it before bo/URL loads.
 */
public final class TestServer {

    private static ApiServer server;
    private static Object settledFor;

    public static ApiServer start() {
        if (settledFor != RuntimeEnvironment.getApplication()) {
            settledFor = RuntimeEnvironment.getApplication();
            settle();
        }
        try {
            if (server == null) {
                server = ApiServer.start(0);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StringCache.put("url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /**
     * Replies to an earlier test's requests land on this test's main looper: wait for them and let
     * them run, without this test seeing what they throw at that test's closed screens.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !settled()) {
            try {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // thrown by a callback of the earlier test
            }
        }
    }

    /** No request is in flight and every reply has run. */
    public static boolean settled() {
        ThreadPoolExecutor requests = ReflectionHelpers.getField(GeekHttp.getHttp(), "executor");
        return requests.getActiveCount() == 0 && requests.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until the condition holds: replies arrive from GeekHttp's thread. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a company for the mobile (if new), logs in and caches the user as LoginActivity does. */
    public static User signIn(String mobile, String company, String name) {
        start();
        call(new Request() { public void send(ResultCallBack cb) { UserBo.gainCode(mobile, cb); } });
        final String code = server.smsCode(mobile);
        call(new Request() { public void send(ResultCallBack cb) { UserBo.register("北京市", company, mobile, code, name, cb); } });
        User user = call(new Request() { public void send(ResultCallBack cb) { UserBo.login(mobile, code, cb); } }).getObj(User.class);
        for (User.Organization o : user.getOrganizations()) {
            if ("true".equals(o.getIsDefault())) {
                user.setName(o.getName());
                user.setIsMaster(o.getIsMaster());
                user.setOrganizationId(o.getOrganizationId());
                user.setIsAdmin(o.getIsAdmin());
            }
        }
        UserCache.putUser(user);
        return user;
    }

    public interface Request {
        void send(ResultCallBack callBack);
    }

    /** Sends a request through a Bo method and waits for its Result. */
    public static Result call(Request request) {
        final Result[] reply = new Result[1];
        request.send(new ResultCallBack() {
            @Override
            public void onSuccess(int what, Result result) {
                reply[0] = result;
            }
        });
        until(() -> reply[0] != null);
        return reply[0];
    }
}
