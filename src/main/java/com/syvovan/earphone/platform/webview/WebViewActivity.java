/*
 * Hosts a DWebView page whose title and URL come from the launching Intent, and exposes JavaScript
 * bridge objects to it. Events from the BtSppManager singleton are passed into the page by calling
 * the global functions SPPisconnect, SPPReceive and SPPReceiveOtaProgress. initData registers this
 * activity for connection, data and OTA callbacks, and onDestroy removes those registrations and
 * clears pending handler messages. Delayed Handler messages drive the steps after a connection: a
 * command is resent, and once initialization data arrives, default values are written to SPUtils.
 */
package com.syvovan.earphone.platform.webview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.syvovan.earphone.baseui.base.BaseUiActivity;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.webview.api.JsBaseApi;
import com.syvovan.earphone.platform.webview.api.JsSPPApi;
import com.syvovan.earphone.platform.webview.api.JsShopApi;
import com.syvovan.earphone.platform.webview.api.PhotoJsApi;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.fragment.dev.p.DevFragmentPresenter;

import hzm.dsbridge.DWebView;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/h5/WebViewActivity")
public class WebViewActivity extends BaseUiActivity implements DevFragmentPresenter.IView,
        View.OnClickListener, BtSppManager.SppConnectListener, BtSppManager.SppDataReceiveListener,
        BtSppManager.SppOtaDataReceiveListener,
        CompoundButton.OnCheckedChangeListener, Handler.Callback {

    /**
     * Both values are read from the Intent extras title and url. The host of mUrl also decides
     * which links stay inside the web view.
     */
    String mTitle;
    String mUrl;
    DWebView webView;
    private ProgressBar wbPb;


    private final String TAG = "WebViewActivity";

    /**
     * These are the what codes for mHandler, dispatched in handleMessage. Paired removeMessages
     * calls use them to replace a pending message instead of queueing a second one.
     */
    private final static int MSG_CB_RUN = 0x01;            // 获取耳机信息
    private final static int MSG_DISCONNECT_RUN = 0x02;
    private final static int MSG_CONNECT_AU = 0x03;
    private final static int MSG_CONNECT_INIT_CONNECT = 0x04;    // 耳机连接成功，初始化耳机信息完成

    /**
     * Created in initContentView with this activity as its callback. It is set to null in
     * onDestroy after its pending messages are cleared.
     */
    Handler mHandler;

    /**
     * onActivityResult answers this callback only while mUploadMessageArray is null, and then
     * clears it.
     */
    ValueCallback<Uri> mUploadMessage;

    ValueCallback<Uri[]> mUploadMessageArray;

    /**
     * This is the request code that onActivityResult matches; its value is 0.
     */
    int RESULT_CODE = 0;


    /**
     * Both values are recorded in onConnect on status 1 and reused by isSelfConnect to rewrite the
     * saved dev_bean entry.
     */
    private String devName;
    private String devAddress;
    StringBuffer dValuesAll = new StringBuffer();

    //蓝牙连接初始化字符串
    String initConnectStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onChangeName(String newName) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onDevVersion(String tmpVersion) {

    }

    @Override
    protected void initContentView() {
        // new Handler(Callback) binds to the Looper of the thread calling initContentView, and
        // routes every message to handleMessage below.
        mHandler = new Handler(this);

        webView = findViewById(R.id.bwv_webView);
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        //设置标题颜色
        getToolBar().setMainTitleColor(R.color.white);
        //设置标题
        getToolBar().setTitle(mTitle);

        getToolBar().setVisibility(View.VISIBLE);
        wbPb = findViewById(R.id.webview_pb);

        // Remote debugging of web content is enabled only when the app is built debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        // 设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // KITKAT and later get a hardware layer; older releases use software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        webSettings.setAppCacheEnabled(true);//是否使用缓存

        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setDatabaseEnabled(true);

        //下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        // The first three objects are reachable through the DWebView bridge under the given names.
        // JsSPPApi is added as a plain JavaScript interface named SPP.
        webView.addJavascriptObject(new JsBaseApi(), "base");
        webView.addJavascriptObject(new PhotoJsApi(), "PhotoJsApiBase");
        webView.addJavascriptObject(new JsShopApi(), "shop");
        webView.addJavascriptInterface(new JsSPPApi(), "SPP");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //加载完成进度条消失

                if (newProgress == 100) {
                    wbPb.setVisibility(View.GONE);
                } else {
                    wbPb.setVisibility(View.VISIBLE);
                    wbPb.setProgress(newProgress);//设置进度值
                }

            }

        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A null URL returns false, which leaves the load to the web view.
                if (url == null) return false;
                try {
                    // URLs with these schemes go to whatever app handles ACTION_VIEW. If
                    // startActivity throws, for example when no app matches, returning false lets
                    // the web view try the URL itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("tel://")//电话
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                // Any other URL whose host differs from the host of mUrl opens outside the app;
                // for example, with mUrl on host a, a link to host b is launched externally.
                // TextUtils.equals treats two null hosts as equal, so hostless URLs stay inside
                // when mUrl has no host either.
                Uri target = Uri.parse(url);
                if (!TextUtils.equals(target.getHost(), Uri.parse(mUrl).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        LogUtil.d("open url failed: " + e.getMessage());
                    }
                    // True is returned even when the external launch throws, so the web view never
                    // loads such a URL itself.
                    return true;
                }

                // Same-host URLs are loaded explicitly and true is returned, which keeps
                // navigation inside this web view.
                view.loadUrl(url);
                return true;
            }

        });


        webView.loadUrl(mUrl);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for RESULT_CODE are handled, and the method returns early when neither
        // upload callback is pending.
        if (requestCode == RESULT_CODE) {
            if (null == mUploadMessage && null == mUploadMessageArray) return;
            if (mUploadMessage != null && mUploadMessageArray == null) {
                // A cancelled pick or a null intent delivers null, which still completes the
                // page's single-file request.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            }
            if (mUploadMessage == null && mUploadMessageArray != null) {
                Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                if (result != null) {
                    // The returned Uri is wrapped in a one-element array.
                    mUploadMessageArray.onReceiveValue(new Uri[]{result});
                }
                mUploadMessageArray = null;
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Starts the manager's server and registers this activity for connection, data and OTA
        // callbacks. Each add is matched by a remove in onDestroy.
        BtSppManager.getInstance().startServer();
        BtSppManager.getInstance().addConnectListener(this);
        BtSppManager.getInstance().addDataReceiveListener(this);
        BtSppManager.getInstance().addOtaDataReceiveListener(this);

        if (!BtSppManager.getInstance().isConnect()) {
            mHandler.sendEmptyMessageDelayed(MSG_CONNECT_AU, 2 * 1000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BtSppManager.getInstance().removeConnectListener(this);
        BtSppManager.getInstance().removeDataReceiveListener(this);
        BtSppManager.getInstance().removeOtaDataReceiveListener(this);

        // Clearing every message and nulling the handler stops delayed steps from running after
        // the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onConnect(int status, String name, String address) {
        LogUtil.d("this is connectstatus====" + status);
        // Every status is forwarded to the page first, passed to SPPisconnect as a quoted string.
        webView.loadUrl("javascript:SPPisconnect('" + status + "')");
        // On status 1, the address is persisted and AT+CB is sent at once, then again 500 ms later
        // through MSG_CB_RUN. A2DP is connected only if it is not connected already.
        if (status == 1) {
            BtSppManager.getInstance().setOtaStatus(false);
            devName = name;
            devAddress = address;

            SPUtils.getInstance().put("dev_address", devAddress);

            BtSppManager.getInstance().sendData("AT+CB", true);
            mHandler.sendEmptyMessageDelayed(MSG_CB_RUN, 500);

            // dev_bean is stored as the name and address joined by a comma.
            SPUtils.getInstance().put("dev_bean", name + "," + address);

            if (!BtSppManager.getInstance().isA2dpConnected()) {
                BtSppManager.getInstance().connectA2Dp(address);
            }
        } else if (status == 2) {

            // On status 2, and only while A2DP is connected, any pending MSG_CONNECT_AU is
            // replaced by one due in 1.5 seconds.
            if (BtSppManager.getInstance().isA2dpConnected()) {

                mHandler.removeMessages(MSG_CONNECT_AU);
                LogUtil.d("this is isA2dpConnected===================");
                mHandler.sendEmptyMessageDelayed(MSG_CONNECT_AU, 1500);

            }
        } else {

            // Any other status clears initConnectStr, so the next MSG_CONNECT_INIT_CONNECT writes
            // all three defaults; the manager is then disconnected.
            initConnectStr = null;
            BtSppManager.getInstance().disconnect();
        }
    }

    @Override
    public void onDateReceive(byte[] bytes, String data) {
        LogUtil.d("recervice+++++++" + data);
        // The text is escaped before it goes inside single quotes, so quotes, backslashes or line
        // breaks in the data cannot end the JavaScript string literal.
        webView.loadUrl("javascript:SPPReceive('" + escapeForJs(data) + "')");
    }

    // 转义后再放入单引号的JS字符串中
    private static String escapeForJs(String value) {
        if (value == null) {
            // Null becomes the word null, which the page receives inside quotes as a string.
            return "null";
        }
        // Backslashes are doubled first; doing that later would also double the backslashes added
        // by the other replacements. For example, a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onOtaDateReceive(double progress, int status) {

        LogUtil.d("H5进度+++++++" + progress + "++++" + status);
        // progress is multiplied by 100 before it is sent, so 0.25 reaches SPPReceiveOtaProgress
        // as '25.0'.
        webView.loadUrl("javascript:SPPReceiveOtaProgress('" + progress * 100 + "','" + status + "')");
    }

    @Override
    public void isSelfConnect(String address) {

        // dev_bean is rebuilt from the name and address saved in onConnect, not from the address
        // argument. Any pending MSG_DISCONNECT_RUN is cancelled.
        String address1 = devName + "," + devAddress;
        SPUtils.getInstance().put("dev_bean", address1);
        mHandler.removeMessages(MSG_DISCONNECT_RUN);


    }

    @Override
    public void initConnect(String value) {
        initConnectStr = value;
        LogUtil.v(initConnectStr + "====this is connnect ");

        // Removing before posting means repeated initConnect calls within 1.5 seconds leave a
        // single MSG_CONNECT_INIT_CONNECT, and it reads the latest initConnectStr.
        mHandler.removeMessages(MSG_CONNECT_INIT_CONNECT);
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_INIT_CONNECT, 1500);

    }


    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_CB_RUN:
                LogUtil.d("this is ++++MSG_CB_RUN===");
                // This is the second AT+CB send, 500 ms after the one in onConnect.
                BtSppManager.getInstance().sendData("AT+CB", true);
                break;
            case MSG_DISCONNECT_RUN:
                LogUtil.d("this is ++++MSG_DISCONNECT_RUN===");
                break;
            case MSG_CONNECT_AU:

                break;

            case MSG_CONNECT_INIT_CONNECT:

                // With no init string, all three keys get their defaults. Otherwise a key is reset
                // only when its marker is absent; for example, a string containing only CM= resets
                // key_CN and key_VER.
                if (initConnectStr == null) {
                    SPUtils.getInstance().put("key_CM", 0);
                    SPUtils.getInstance().put("key_CN", 0);
                    SPUtils.getInstance().put("key_VER", "1_1_1_1_1_0_20220905_L");
                } else {

                    if (!initConnectStr.contains("CM=")) {
                        SPUtils.getInstance().put("key_CM", 0);
                    }
                    if (!initConnectStr.contains("CN=")) {
                        SPUtils.getInstance().put("key_CN", 0);
                    }
                    if (!initConnectStr.contains("VER=")) {
                        SPUtils.getInstance().put("key_VER", "1_1_1_1_1_0_20220905_L");
                    }
                }

                String[] titleList = AppTrace.getApp().getResources().getStringArray(R.array.sound_EQ_title);

                int ife = (int) SPUtils.getInstance().get("key_CH", 0);

                int customEQIndex = (int) SPUtils.getInstance().get("key_CM", 0);

                // Returning false marks the message as not consumed, so the Handler's own
                // handleMessage also runs.
                return false;
            default:
                break;
        }

        return false;
    }


}
