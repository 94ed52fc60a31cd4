package com.almenex.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.almenex.common.AppConfig;
import com.almenex.entity.HomeCacheVersionResult;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.okhttp.request.GetRequestBuilder;
import com.almenex.okhttp.request.PostRequestBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private HttpServer server;

    /** Answers api/ok/ with what it got (method, user_id header, query, content type, body), api/fail/ with 500. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/ok/", ex -> {
            String got = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("user_id") + " "
                    + ex.getRequestURI().getRawQuery() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                    + read(ex.getRequestBody());
            reply(ex, 200, "{\"errorCode\":\"1\",\"result\":\"" + got.replace("\"", "'") + "\"}");
        });
        server.createContext("/api/fail/", ex -> reply(ex, 500, "boom"));
        server.start();
        AppConfig.BASE_URL = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsHeadersAndParamsAndParsesOnMainThread() {
        Recorder cb = new Recorder();
        ((GetRequestBuilder) HttpManager.download().setRequestId(4).url("api/ok/"))
                .headers(Collections.singletonMap("user_id", "u1"))
                .addParams("LoginName", "li lei").addParam("Habit", "p")
                .build().execute(cb, HomeCacheVersionResult.class);
        assertEquals("[before 4]", cb.events.toString());

        cb.await();
        assertEquals("[before 4, response 4 GET u1 LoginName=li%20lei&Habit=p null , after 4]", cb.events.toString());
        assertTrue(cb.onMainThread);
    }

    @Test
    public void postSendsJsonBodyThroughSetCallback() {
        Recorder cb = new Recorder();
        ((PostRequestBuilder) HttpManager.post().setRequestId(1).url("api/ok/"))
                .headers(Collections.singletonMap("user_id", "u2"))
                .content("{\"a\":1}")
                .contentType(MediaType.parse("application/json"))
                .build().setCallback(cb);

        cb.await();
        assertEquals("[before 1, response 1 {\"errorCode\":\"1\",\"result\":\"POST u2 null application/json; charset=utf-8 {'a':1}\"}, after 1]",
                cb.events.toString());
    }

    @Test
    public void errorStatusReachesOnError() {
        Recorder cb = new Recorder();
        HttpManager.get().setRequestId(2).url("api/fail/").build().enqueue(cb, HomeCacheVersionResult.class);

        cb.await();
        assertEquals("[before 2, error 2 request failed , reponse's code is : 500, after 2]", cb.events.toString());
    }

    static class Recorder extends BaseHttpCallback {
        final List<String> events = new ArrayList<>();
        boolean onMainThread;

        @Override
        public void onBefore(Request request, int id) {
            events.add("before " + id);
        }

        @Override
        public void onResponse(Object response, int id) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            Object shown = response instanceof HomeCacheVersionResult ? ((HomeCacheVersionResult) response).result : response;
            events.add("response " + id + " " + shown);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            events.add("error " + id + " " + e.getMessage());
        }

        @Override
        public void onAfter(int id) {
            events.add("after " + id);
        }

        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!events.get(events.size() - 1).startsWith("after") && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.yield();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
