package com.syvovan.earphone.platform.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sf.ihht.h5.h5platform.monetpic.PictureSelector;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.main.v.AccountTestBase;
import com.syvovan.standin.Accounts;
import com.syvovan.earphone.platform.utils.TokenHelper;
import com.syvovan.userinfo.bean.AppUser;
import com.syvovan.userinfo.utils.UserInfoUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import hzm.dsbridge.DWebView;

/** The H5 container reached by its ARouter path, and each bridge the page can call. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest extends AccountTestBase {
    private static final String PAGE = "https://api.platform.example/h5/shop.html";
    private Accounts.User user;
    private DWebView web;

    @Before
    public void openPage() throws Exception {
        user = server.accounts.create("1370000" + (System.nanoTime() % 10000 + 10000), null);
        user.nick = "Page Reader";
        TokenHelper.INSTANCE.saveToken(server.accounts.login(user));
        UserInfoUtil.INSTANCE.saveUserInfo(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(user), AppUser.class));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/h5/WebViewActivity").withString("title", "Shop").withString("url", PAGE).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        web = activity.findViewById(R.id.bwv_webView);
    }

    /** What the page's script gets back from the bridge for call(method, args). */
    private JSONObject call(String method, String args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return new JSONObject((String) call.invoke(bridge, method, args));
    }

    /** Waits for the bridge to call window.stub(...) in the page and returns the answer it passes. */
    private JSONObject callbackTo(String stub) throws Exception {
        String[] url = new String[1];
        await(() -> (url[0] = shadowOf(web).getLastLoadedUrl()) != null && url[0].contains("window." + stub + "("));
        String quoted = url[0].substring(url[0].indexOf('(') + 1, url[0].lastIndexOf(','));
        return new JSONObject(new JSONObject("{\"a\":" + quoted + "}").getString("a"));
    }

    @Test
    public void pageLoadsAndReadsTheUser() throws Exception {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("Page Reader", call("base.getUserName", "{\"data\":null}").getString("data"));
        assertEquals(String.valueOf(user.id), call("base.getUserId", "{}").getString("data"));
        assertEquals(user.mobilephone, call("base.getUserPhoneNum", "{}").getString("data"));
        JSONObject unknown = call("base.getPassword", "{}");
        assertEquals(-1, unknown.getInt("code"));
    }

    @Test
    public void wechatPayWithoutWechatAnswersNotSupported() throws Exception {
        assertEquals(0, call("shop.wxPay", "{\"data\":\"{\\\"orderNo\\\":\\\"A1\\\"}\",\"_dscbstub\":\"pay1\"}").getInt("code"));
        assertEquals(4, callbackTo("pay1").getInt("data"));
    }

    @Test
    public void galleryPhotoIsUploadedAndItsUrlReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        call("PhotoJsApiBase.toGallery", "{\"data\":null,\"_dscbstub\":\"photo1\"}");
        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureSelector.class.getName(), selector.getComponent().getClassName());
        PictureSelector picker = Robolectric.buildActivity(PictureSelector.class, selector).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String url = callbackTo("photo1").getString("data");
        assertTrue(url, url.startsWith("http"));
    }

    @Test
    public void earbudBridgeWithoutDeviceAndFirmwareInfo() throws Exception {
        Object spp = shadowOf(web).getJavascriptInterface("SPP");
        JsSppCalls calls = new JsSppCalls(spp);
        assertEquals("", calls.invoke("getMacAddress"));
        assertEquals("ERROR", calls.invoke("otastart", "productId=NOPE1"));
        server.firmware.publish("P1_1_1_1_1", 7, "fixes", new byte[]{1}, new byte[]{2});
        assertEquals("OK", calls.invoke("otastart", "productId=P1_1_1_1_1"));
        assertEquals("fixes", calls.invoke("ota_getremark"));
    }

    private static final class JsSppCalls {
        private final Object target;

        JsSppCalls(Object target) {
            this.target = target;
        }

        Object invoke(String name, String... args) throws Exception {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return target.getClass().getMethod(name, types).invoke(target, (Object[]) args);
        }
    }
}
