/*
 * Stand-in for DSBridge's DWebView (hzm.dsbridge, not served here): a WebView whose page calls the Java
 * objects registered with addJavascriptObject. The page calls the native "_dsbridge" interface with
 * call("namespace.method", "{\"data\":arg,\"_dscbstub\":\"cb\"}"); a method (Object) answers at once,
 * a method (Object, CompletionHandler) answers later by calling window.cb(answer, done) in the page.
 * Every answer is {"code":0,"data":value}; an unknown method gets {"code":-1,"data":"..."}.
 */
package hzm.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    private static String answer(int code, Object data) {
        try {
            return new JSONObject().put("code", code).put("data", data == null ? JSONObject.NULL : data).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    private void callBack(String stub, Object value, boolean done) {
        String script = "javascript:try{window." + stub + "(" + JSONObject.quote(answer(0, value)) + "," + done + ")}catch(e){}";
        main.post(() -> loadUrl(script));
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            Object data = null;
            String stub = null;
            try {
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                data = args.opt("data");
                stub = args.optString("_dscbstub", null);
            } catch (JSONException e) {
                return answer(-1, "bad arguments: " + argStr);
            }
            if (target == null) {
                return answer(-1, "no such namespace: " + methodName);
            }
            try {
                if (stub != null) {
                    Method method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        final String cb = stub;
                        method.invoke(target, data, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object retValue) {
                                callBack(cb, retValue, true);
                            }

                            @Override
                            public void complete() {
                                callBack(cb, null, true);
                            }

                            @Override
                            public void setProgressData(Object value) {
                                callBack(cb, value, false);
                            }
                        });
                        return answer(0, null);
                    }
                } else {
                    Method method = target.getClass().getMethod(name, Object.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        return answer(0, method.invoke(target, data));
                    }
                }
            } catch (NoSuchMethodException e) {
                // falls through to the unknown-method answer
            } catch (Exception e) {
                return answer(-1, String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
            return answer(-1, "no such method: " + methodName);
        }
    }
}
