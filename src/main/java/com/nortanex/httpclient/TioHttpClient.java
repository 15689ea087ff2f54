package com.nortanex.httpclient;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortanex.httpclient.callback.TioCallback;
import com.nortanex.httpclient.model.BaseResp;
import com.nortanex.httpclient.preferences.HttpCache;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat module's HTTP client: calls {base URL}{path} with the user's token, reads the
 * {code, msg, data} answer and reports to a TioCallback on the main thread.
 */
public class TioHttpClient {
    private static OkHttpClient client = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /**
     * Adds an interceptor to every later call (as HttpManager.addInterceptor does for the app's
     * Retrofit client).
     */
    public static synchronized void addInterceptor(okhttp3.Interceptor interceptor) {
        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    public static void get(String path, Map<String, String> params, Object tag, Type dataType, TioCallback<?> callback) {
        HttpUrl.Builder url = url(path);
        if (params != null) for (Map.Entry<String, String> e : params.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        enqueue(new Request.Builder().url(url.build()).tag(tag).get().build(), dataType, callback);
    }

    public static void post(String path, Map<String, String> params, Object tag, Type dataType, TioCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        post(path, form.build(), tag, dataType, callback);
    }

    public static void post(String path, RequestBody body, Object tag, Type dataType, TioCallback<?> callback) {
        enqueue(new Request.Builder().url(url(path).build()).tag(tag).post(body).build(), dataType, callback);
    }

    /**
     * Cancels the calls made with this tag; their callbacks see an error.
     */
    public static void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }

    private static HttpUrl.Builder url(String path) {
        HttpUrl.Builder url = HttpUrl.get(HttpCache.getBaseUrl() + path).newBuilder();
        String token = HttpCache.getToken();
        if (token != null && !token.isEmpty()) url.addQueryParameter("token", token);
        return url;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void enqueue(Request request, Type dataType, TioCallback callback) {
        if (callback != null) {
            callback.onStart(new com.lzy.okgo.request.base.Request(request.method(), request.url().toString(), request.tag()));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    if (callback == null) return;
                    callback.onTioError(-1, e.getMessage() != null ? e.getMessage() : "网络异常");
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseResp resp;
                try {
                    resp = parse(response.body().string(), dataType);
                } catch (Exception e) {
                    resp = new BaseResp();
                    resp.code = response.code();
                    resp.msg = "HTTP " + response.code();
                } finally {
                    response.close();
                }
                final BaseResp result = resp;
                MAIN.post(() -> {
                    if (callback == null) return;
                    if (result.isOk()) callback.onTioSuccess(result.data);
                    else callback.onTioError(result.code, result.msg);
                    callback.onFinish();
                });
            }
        });
    }

    private static BaseResp<Object> parse(String json, Type dataType) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        BaseResp<Object> resp = new BaseResp<>();
        resp.code = object.get("code").getAsInt();
        JsonElement msg = object.get("msg");
        resp.msg = msg == null || msg.isJsonNull() ? null : msg.getAsString();
        JsonElement data = object.get("data");
        if (dataType != null && dataType != Void.class && data != null && !data.isJsonNull()) {
            resp.data = gson.fromJson(data, dataType);
        }
        return resp;
    }
}
