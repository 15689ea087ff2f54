package com.norrinor.contro.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norrinor.contro.http.download.FileDownLoadObserver;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.SPUtils;
import com.syvovan.saas.common.utils.Utils;
import com.syvovan.userinfo.utils.TokenUtil;
import com.zenlato.http.lib.common.http.ComHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The HTTP stack as the app sets it up: envelope, error text, forced logout on -404, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpLayerTest {

    interface Api {
        @GET
        Observable<com.norrinor.contro.http.response.CommonHttpResponse<List<String>>> thing(@Url String url);
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTrace.init(app);
        Utils.init(app);
        server.start();
        // HttpManager is process-wide: the first init fixes its base URL, so calls use absolute URLs.
        ComHttpManager.getInstance().init(app, "https://api.vendor.example/");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void call() throws Exception {
        int before = results.size();
        HttpManager.getInstance().setCommonCallBack(HttpManager.getInstance().createService(Api.class).thing(server.url("/api/thing").toString()),
                new IBaseHttpCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        results.add("ok " + data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        results.add(code + " " + msg);
                    }
                });
        for (int i = 0; i < 100 && results.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void envelopeSuccessFailureAndHttpError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":[\"a\",\"b\"]}"));
        server.enqueue(new MockResponse().setBody("{\"code\":5,\"msg\":\"bad input\",\"data\":null}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        call();
        call();
        call();
        assertEquals("ok [a, b]", results.get(0));
        assertEquals("5 bad input", results.get(1));
        // an HTTP status error reaches the caller with its friendly text
        assertEquals("-10000 服务器内部错误", results.get(2));
    }

    @Test
    public void tokenInvalidClearsTokenAndOpensLogin() throws Exception {
        TokenUtil.INSTANCE.saveToken("abc");
        server.enqueue(new MockResponse().setBody("{\"code\":-404,\"msg\":\"token invalid\",\"data\":null}"));
        call();
        assertEquals("", TokenUtil.INSTANCE.getToken());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.syvovan.earphone.platform.module.main.v.LoginWithPasswordActivity", started.getAction());
        assertTrue(started.getBooleanExtra("isLogOut", false));
    }

    @Test
    public void downloadSavesFileWithProgress() throws Exception {
        byte[] apk = new byte[20000];
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        List<Integer> progress = new ArrayList<>();
        File[] saved = new File[1];
        HttpManager.getInstance().downloadFile(server.url("/app.apk").toString(), "app.apk", new FileDownLoadObserver<File>() {
            @Override
            public void onDownLoadSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onDownLoadFail(Throwable throwable) {
                results.add("fail " + throwable);
            }

            @Override
            public void onProgress(int p, long total) {
                progress.add(p);
            }
        });
        for (int i = 0; i < 100 && saved[0] == null && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20000, saved[0].length());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().endsWith("/app.apk"));
        assertNull(SPUtils.getInstance().get("missing", String.class));
    }
}
