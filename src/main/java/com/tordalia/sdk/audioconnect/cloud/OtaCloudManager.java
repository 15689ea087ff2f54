/*
 * Checks a fixed HTTP endpoint for OTA update details and downloads update images into a local
 * folder, each job on its own background thread. One shared instance is made by initialize and
 * handed out by getInstance. checkUpdate and downloadPack store the caller's callback in a field,
 * then start a thread that runs fetchUpdateInfo or downloadFile. Those methods report through
 * onComplete or onError on that worker thread. Each callback is a single field, so a newer call
 * replaces the older caller's callback, and destroy clears both so that later results are dropped.
 */
package com.tordalia.sdk.audioconnect.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class OtaCloudManager {

    /**
     * Relative folder name given to FileUtils.getSaveFolder, which resolves where downloaded
     * images are written.
     */
    public static final String OTA_IMAGES_PATH = "BBPro/ota/";

    /**
     * Declared volatile so that the double-checked locking in initialize publishes a fully built
     * instance to other threads.
     */
    public static volatile OtaCloudManager instance;
    public Context context;
    /**
     * Timestamp pattern for download file names: month, day, hour, minute and second, with no
     * year.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM_dd_HH_mm_ss", Locale.US);
    /**
     * Read by downloadFile on the worker thread at the moment it reports, so it is the most
     * recently set callback that receives the result.
     */
    public OtaCloudDownloadCallback downloadCallback;
    public OtaCloudUpdateCallback updateCallback;

    public OtaCloudManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null, after only logging a warning, until initialize has run, so callers must handle
     * null.
     */
    public static OtaCloudManager getInstance() {
        if (instance == null) {
            ZLogger.w("please call #initialize(context) first");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls are ignored even if they pass a
     * different context.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (OtaCloudManager.class) {
                if (instance == null) {
                    instance = new OtaCloudManager(context);
                }
            }
        }
    }

    /**
     * Returns at once; the result arrives later on the new thread, not on the caller's thread.
     */
    public void checkUpdate(OtaCloudUpdateCallback callback) {
        this.updateCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String otaHost = "http://203.0.113.1:4501/api/ota/GetOTAFile";
                final int modelID = 8723;
                // The query is the host plus "?modelID=" and the id, then sent as a plain GET by
                // fetchUpdateInfo.
                final String otaUpdateEntry = otaHost + "?modelID=" + modelID;
                fetchUpdateInfo(otaUpdateEntry);
            }
        }).start();
    }

    public void destroy() {
        ZLogger.v("destroy OtaCloudManager");
        downloadCallback = null;
        updateCallback = null;
    }

    /**
     * An empty or null url throws on the caller's thread before the callback is stored or any
     * thread starts.
     */
    public void downloadPack(final String url, OtaCloudDownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException();
        }

        this.downloadCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile(url);
            }
        }).start();
    }

    /**
     * Reads the whole 200 response body, parses it as JSON into OtaUpdateInfoResponse and passes
     * its data object to onComplete; every other outcome goes to onError.
     */
    public final void fetchUpdateInfo(String getUrl) {
        if (TextUtils.isEmpty(getUrl)) {
            throw new IllegalArgumentException();
        }
        HttpURLConnection conn = null;
        try {
            ZLogger.v("check update: " + getUrl);

            URL url = new URL(getUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Both connecting and each read give up after 10 seconds, and the exception then lands
            // in the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            // 连接
            conn.connect();
            ZLogger.v("connect success");

            int code = conn.getResponseCode();
            ZLogger.v("responseCode: " + code);

            // Only status 200 is parsed; any other code, including other 2xx codes, is reported as
            // an error.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder buffer = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined with nothing between them,
                // which is harmless for JSON.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                ZLogger.v("getResponseMessage: " + conn.getResponseMessage());
                ZLogger.v(buffer.toString());

                JSONObject jsonObject = JSONObject.parseObject(buffer.toString());
                OtaUpdateInfoResponse otaUpdateInfoResponse = jsonObject.toJavaObject(OtaUpdateInfoResponse.class);
                // A body that parses but has no data field counts as a failure, not as "no
                // update".
                if (otaUpdateInfoResponse == null || otaUpdateInfoResponse.getData() == null) {
                    if (updateCallback != null) {
                        updateCallback.onError("get otaUpdateInfoResponse failed");
                    }
                    return;
                }

                if (updateCallback != null) {
                    updateCallback.onComplete(otaUpdateInfoResponse.getData());
                }
            } else {
                if (updateCallback != null) {
                    //连接失败
                    updateCallback.onError("GET request not worked");
                }
            }
        } catch (Exception e) {
            // Network errors and JSON parse errors both end here; getMessage may be null, and null
            // is then passed to onError.
            ZLogger.w(e.toString());

            if (updateCallback != null) {
                updateCallback.onError(e.getMessage());
            }
        } finally {
            //断开连接
            if (conn != null) {
                // Runs on every path, including the early return after a failed parse.
                conn.disconnect();
            }
        }
    }

    /**
     * Streams the response into a .tmp file, then renames it to .bin, so a .bin name appears only
     * once the stream has been fully read. It returns the .bin file on success, and otherwise the
     * .tmp File, which may be partial or may not exist. A direct call runs on the caller's thread.
     */
    public final File downloadFile(String getUrl) {
        File path = FileUtils.getSaveFolder(OTA_IMAGES_PATH);
        String filename = "ota_" + dateFormat.format(new Date()) + ".tmp";
        String binFilename = "ota_" + dateFormat.format(new Date()) + ".bin";

        String tmpFileName = path.getPath() + File.separator + filename;
        File file = new File(tmpFileName);
        String binFileName = path.getPath() + File.separator + binFilename;
        InputStream is = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            URL url;
            // Copies through a 1 KB buffer.
            byte[] bs = new byte[1024];
            ZLogger.v("downLoadFile: " + getUrl + "\n\tsave to :" + tmpFileName);
            // 建立链接
            url = new URL(getUrl);
            conn = (HttpURLConnection) url.openConnection();
            //连接超时
            conn.setConnectTimeout(10000);
            //读取超时
            conn.setReadTimeout(10000);
            conn.connect();
            ZLogger.v("connect success");
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            int len;
            // Stops at end of stream, when read returns -1.
            while ((len = is.read(bs)) > 0) {
                fos.write(bs, 0, len);
            }
            File binFile = new File(binFileName);
            boolean result = file.renameTo(binFile);
            ZLogger.v("download completed");
            if (result) {
                // Reassigned so that the returned File matches the file given to onComplete.
                file = binFile;
                if (downloadCallback != null) {
                    downloadCallback.onComplete(binFile);
                }
            } else {
                if (downloadCallback != null) {
                    downloadCallback.onError("rename to " + binFileName + " failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLogger.w(e.toString());
            if (downloadCallback != null) {
                downloadCallback.onError(e.getMessage());
            }
        } finally {
            // Closing happens only here, whether the download succeeded or failed.
            try {
                //关闭所有连接
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }

                if (conn != null) {
                    //断开连接
                    conn.disconnect();
                }
            } catch (IOException e) {
                ZLogger.w(e.toString());
            }
        }

        return file;
    }

}
