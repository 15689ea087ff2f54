/*
 * Runs one GET request on its own thread and reads the response body into a buffer capped at 4
 * MiB. It then passes exactly the bytes read to Jarlibrary.readBytes and logs whether that call
 * reported success.
 */
package com.syvovan.earphone.platform.webview;

import android.util.Log;

import com.example.QWZNlibrary.Jarlibrary;
import com.syvovan.saas.common.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpThread extends Thread {
    private String mUrl;

    public HttpThread(String url) {
        mUrl = url;
    }

    @Override
    public void run() {

        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置连接方式：GET
            conn.setRequestMethod("GET");
            //连接服务器
            conn.connect();
            //获取输入流
            try (InputStream is = conn.getInputStream()) {
            //声明字节数组
            int MAX_SIZE = 1024 * 1024 * 4;
            // The full 4 MiB buffer is allocated up front, whatever the length of the response.
            byte[] mByte = new byte[MAX_SIZE];
            int size = 0;
            int len = 0;
            // 循环读取数据
            while (size < MAX_SIZE && (len = is.read(mByte, size, MAX_SIZE - size)) != -1) {
                size += len;
            }

            Log.i("size", size + "");

            // copyOf trims the array to the bytes actually read; for example, a 10,000-byte body
            // is passed as a 10,000-byte array.
            boolean is_set = Jarlibrary.readBytes(java.util.Arrays.copyOf(mByte, size));
            if (!is_set) {
                LogUtil.d("文件设置失败");
            } else {
                LogUtil.d("文件设置成功");

            }

            } finally {
                // The disconnect sits in finally, so the connection is released even if reading or
                // readBytes throws.
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
