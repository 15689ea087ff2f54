/*
 * Bridges WebView JavaScript to a Bluetooth SPP link and a firmware-update flow. Link calls go
 * straight to the BtSppManager singleton. The update flow starts with otastart, which fetches
 * upgrade details over HTTP and keeps remark, version and download address in instance fields.
 * otadownloadfile then hands that address to an HttpThread, and ota_getremark reads the stored
 * remark back. startOTA, also reached through ota_binupdate, marks the manager as updating and
 * sends the first handshake packet.
 */
package com.syvovan.earphone.platform.webview.api;

import android.webkit.JavascriptInterface;

import com.example.QWZNlibrary.Jarlibrary;
import com.syvovan.earphone.platform.webview.HttpThread;
import com.telrotra.contro.gearphone.manager.BtSppManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class JsSPPApi {
    /**
     * These are set only by otastart and stay empty until it succeeds, so calling otadownloadfile
     * or ota_getremark first works with empty strings.
     */
    String remark="",leftVersion="",downurl="";
    //发送AT指令
    @JavascriptInterface
    public void sendAT(String message) {
        BtSppManager.getInstance().sendData(message,false);
    }

    //初始化蓝牙连接
    @JavascriptInterface
    public void initSPP() {
        // The result is discarded; the call only obtains the shared manager.
        BtSppManager.getInstance();
    }

    //连接蓝牙设备
    @JavascriptInterface
    public void connect(String mac) {
        BtSppManager.getInstance().connect(mac);
    }

    //获取已连接设备的MAC地址
    @JavascriptInterface
    public String getMacAddress() {
       // Returns an empty string rather than null when no link is up, so the page can test for an
       // empty value.
       if(BtSppManager.getInstance().isConnect()){
            return BtSppManager.getInstance().getSPP().getConnectedDeviceAddress();
        }else{
            return "";
       }
    }

    //断开蓝牙连接
    @JavascriptInterface
    public void disconnect() {
      BtSppManager.getInstance().disconnect();
    }




    @JavascriptInterface
    public String otastart(String data) {
        // data is appended unchanged after the '?', so the caller must pass an already encoded
        // query such as "a=1&b=2".
        String upgradeUrl = "http://203.0.113.10/upgrade?"+data;

        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(upgradeUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // 读取服务器返回的数据
            InputStream inputStream = urlConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder response = new StringBuilder();
            String line;
            // Lines are joined without separators, which is enough for JSON because line breaks
            // between tokens are only whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }

            // The reply holds a "data" field whose value is itself JSON text, so it is parsed
            // twice: outer object first, then the string inside it.
            String stringResponse = response.toString();

            // 解析包含 data 字段的 JSONObject
            JSONObject customJsonObject = new JSONObject(stringResponse);

            // 从 customJsonObject 中获取 data 字段
            String dataValue = customJsonObject.getString("data");

            // 解析 dataValue 为 JSONObject
            JSONObject dataJsonObject = new JSONObject(dataValue);

            // 从 dataJsonObject 中获取所需的字段值
            remark = dataJsonObject.getString("remark");
            leftVersion = dataJsonObject.getString("leftVersion");
            // The download address comes from the "leftRul" key and is kept for otadownloadfile.
            downurl= dataJsonObject.getString("leftRul");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns "ERROR". This covers network errors, an HTTP error status
            // (getInputStream throws), bad JSON or a missing key. Fields assigned before the
            // failure keep their new values, so remark may change while leftVersion does not.
            return "ERROR";
        } finally {
            // Runs on both the success and the error path, so the reader and the connection are
            // released either way.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return "OK";
    }

    @JavascriptInterface
    public String otadownloadfile(){
        HttpThread httpThread=new HttpThread(downurl);
        // Returns "OK" as soon as the thread is started; this method does not report how the
        // download ends.
        httpThread.start();

        return "OK";
    }

    @JavascriptInterface
    public void ota_binupdate(){
       startOTA();

    }

    @JavascriptInterface
    public void startOTA()
    {
        // The OTA flag is set before any packet is built, so it is true even if nothing ends up
        // being sent.
        BtSppManager.getInstance().setOtaStatus(true);
        int OTA_VERSION_C = 1;
        int mode= OTA_VERSION_C;

        List<byte[]>list = Jarlibrary.upgrade_Request_HandShake(mode).getData_byte();
        // An empty packet list gets exactly one retry; if the list is still empty, nothing is
        // sent.
        if (list.isEmpty())
        {
            //数据为空时重新发起升级请求
            list = Jarlibrary.upgrade_Request_HandShake( mode).getData_byte();

        }
        if (!list.isEmpty()) {
            // Only the first handshake packet is sent here.
            BtSppManager.getInstance().sendData(list.get(0),false);
        }
    }

    @JavascriptInterface
    public String ota_getremark(){
        return remark;
    }



}
