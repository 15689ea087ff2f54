/*
 * Inspects each response body that is present for a "code" field. When it equals "-404", the
 * stored token is cleared and the user is sent to the login screen, unless that screen is already
 * on top. The response is returned to the caller unchanged.
 */
package com.zenlato.http.lib.common.http.interceptor;

import android.content.Intent;
import android.text.TextUtils;

import com.syvovan.saas.common.utils.JsonUtils;
import com.syvovan.saas.common.utils.LogUtils;
import com.syvovan.saas.common.utils.SPUtils;
import com.syvovan.saas.common.utils.Utils;
import com.syvovan.userinfo.utils.TokenUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

/**
 * http 返回错误码处理
 */
public class KickOutInterceptor implements Interceptor {

    static final String TAG = "KickOutInterceptor";

    private static final String CLASS_NAME_LOGIN = "com.syvovan.earphone.platform.module.main.v.LoginWithPasswordActivity";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        BufferedSource source;
        if (response.body() != null && response.body().source() != null) {
            source = response.body().source();
            // Requesting Long.MAX_VALUE bytes buffers the whole body in memory. Reading a clone of
            // the buffer leaves the original unread, so later consumers still get the full body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            Charset UTF8 = StandardCharsets.UTF_8;
            // The body is decoded as UTF-8, whatever charset the response declares.
            String jsonBody = buffer.clone().readString(UTF8);
            if (!TextUtils.isEmpty(jsonBody)) {
                LogUtils.iTag(TAG, "intercept body is: " + jsonBody);
                String errorCode = JsonUtils.getString(jsonBody, "code");
                LogUtils.iTag(TAG, "http errorCode is: " + errorCode);
                if ("-404".equals(errorCode)) {
                    LogUtils.iTag(TAG, "被踢出登录(-404)+清空token");
                    // The token is overwritten with an empty string rather than removed.
                    SPUtils.getInstance().put(TokenUtil.SP_KEY_TOKEN, "");
                    try {
                        String topActivityClass = Utils.getTopActivityClassName();
                        if (TextUtils.equals(topActivityClass, CLASS_NAME_LOGIN)) {
                            LogUtils.iTag(TAG, "intercept topActivityClassName =  " + topActivityClass);
                        } else {
                            // This Intent carries the class name as its action string, not as an
                            // explicit component. NEW_TASK lets it start from an application
                            // context, and CLEAR_TASK drops the existing task stack.
                            Intent intent2 = new Intent(CLASS_NAME_LOGIN);
                            intent2.putExtra("isLogOut", true);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Utils.getTopActivityOrApp().startActivity(intent2);
                        }
                    } catch (Exception e) {
                        LogUtils.iTag(TAG, "401跳转失败");
                    }
                }
            }
        }

        return response;
    }
}
