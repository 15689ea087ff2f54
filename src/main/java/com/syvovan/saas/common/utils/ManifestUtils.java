/*
 * Reads values from the application's manifest meta-data through PackageManager and holds them in
 * one process-wide instance obtained from getInstance. Every public getter goes through
 * getApplicationInfo and then looks up a single meta-data key. Most string getters keep a result
 * once it is non-empty, getAppId and getPushAppId keep theirs once it is non-zero, and isDebug
 * reads only on its first call. isEncrypt, getChannelKey, getCASAppKey and getValueByKey read the
 * manifest again on every call. Read failures are logged through LogUtils and leave the earlier
 * field value, which starts as null, false or 0. Only getAppSecret lets a stored env_change flag
 * replace its result with a value held by SPUtils.
 */
package com.syvovan.saas.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class ManifestUtils {
    /**
     * This is the preference key; getAppSecret is the only method whose result depends on the flag
     * read under it.
     */
    private static final String ENV_CHANGE = "env_change";
    private volatile boolean mIsDebug = false;
    /**
     * This records that isDebug has already tried the manifest, so mIsDebug keeps its first
     * result, including false after a failed read.
     */
    private volatile boolean mDebugRead = false;
    /**
     * Each cached string starts as null, and its getter reads the manifest again as long as the
     * field is null or empty.
     */
    private volatile String mDebugAddr;
    private volatile String mImageUploadAddr;
    private volatile String mLogUploadAddr;
    private volatile String mAppKey;
    private volatile String mGSPAppKey;
    private volatile String mAppSecret;
    private volatile String mCasAppKey;
    private volatile String mCasLoginSystemUrl;
    private volatile String mCasLoginUrl;
    private volatile String mCasLoginUrlNew;
    private volatile String mH5Url;
    /**
     * For these two ints, 0 means not read yet, so a missing key (getInt defaults to 0) or a
     * manifest value of 0 makes the getter query PackageManager again on every call.
     */
    private volatile int mAppId;
    private volatile int mPushAppId;
    /**
     * mIsEncrypt and mChannelKey are rewritten on each call, and they only keep the last good
     * value when a read fails.
     */
    private volatile boolean mIsEncrypt = false;
    private volatile int mChannelKey = 0;

    private ManifestUtils() {

    }

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily,
     * and JVM class initialization creates it once even when callers arrive concurrently.
     */
    public static ManifestUtils getInstance() {
        return ManifestUtilsHolder.sInstance;
    }

    /**
     * Only isEncrypt, getChannelKey and isDebug lock the instance; the other getters rely on
     * volatile fields, so two threads may both read the manifest and store the same value.
     */
    public synchronized boolean isEncrypt(Context context) {
        try {
            // Only NameNotFoundException is caught here, so a null metaData (no meta-data entries)
            // raises a NullPointerException that reaches the caller.
            Bundle metaData = getApplicationInfo(context).metaData;
            mIsEncrypt = metaData.getBoolean("isEncrypt", false);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.getMessage(), e);
        }
        return mIsEncrypt;
    }

    public synchronized int getChannelKey(Context context) {
        try {
            Bundle metaData = getApplicationInfo(context).metaData;
            // An absent CHANNEL_KEY gives the default 0; the key is read again on each call, with
            // no caching.
            mChannelKey = metaData.getInt("CHANNEL_KEY",0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.getMessage(), e);
        }
        return mChannelKey;
    }

    public synchronized boolean isDebug(Context context) {
        // The flag is set before the read, so a failed read is never retried and the method goes
        // on returning false.
        if (false == mDebugRead) {
            mDebugRead = true;
            try {
                Bundle metaData = getApplicationInfo(context).metaData;
                mIsDebug = metaData.getBoolean("isDebug", false);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        return mIsDebug;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的Debug_Host的值
     *
     * @param context Context
     * @return Debug_Host地址
     */
    public String getDebugAddr(Context context) {
        if (TextUtils.isEmpty(mDebugAddr)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                // Concatenating with "" turns a missing key into the text "null", which is
                // non-empty and so is cached and returned; a null metaData instead throws, is
                // caught, and leaves the field empty so the next call tries again.
                mDebugAddr = "" + metaData.get("Debug_Host");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
                LogUtils.error("Could not read applicationInfo");
            }
        }
        return mDebugAddr;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的UPLOAD_IMAGE的值
     *
     * @param context Context
     * @return 上传图片地址
     */
    public String getImageUploadAddr(Context context) {
        if (TextUtils.isEmpty(mImageUploadAddr)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mImageUploadAddr = "" + metaData.get("UPLOAD_IMAGE");

            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        SPUtils.getInstance().getBoolean(ENV_CHANGE);
        return mImageUploadAddr;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的日志上传接口地址
     *
     * @param context Context
     * @return 日志上传接口地址
     */
    public String getLogUploadAddr(Context context) {
        if (TextUtils.isEmpty(mLogUploadAddr)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mLogUploadAddr = "" + metaData.get("Log_Upload_Host");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        SPUtils.getInstance().getBoolean(ENV_CHANGE);
        return mLogUploadAddr;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的App_Key的值
     *
     * @param context Context
     * @return App_Key的值
     */
    public String getAppKey(Context context) {
        if (TextUtils.isEmpty(mAppKey)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mAppKey = "" + metaData.get("App_Key");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        return mAppKey;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的GSP_App_Key的值
     *
     * @param context Context
     * @return GSP_App_Key的值
     */
    public String getGSPAppKey(Context context) {
        if (TextUtils.isEmpty(mGSPAppKey)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mGSPAppKey = "" + metaData.get("GSP_App_Key");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        SPUtils.getInstance().getBoolean(ENV_CHANGE);
        return mGSPAppKey;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的App_Secret的值
     *
     * @param context Context
     * @return App_Secret的值
     */
    public String getAppSecret(Context context) {
        if (TextUtils.isEmpty(mAppSecret)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mAppSecret = "" + metaData.get("App_Secret");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        // When SPUtils reports env_change as true, the value stored under App_Secret is returned
        // instead, although the manifest read above has still filled mAppSecret.
        if (SPUtils.getInstance().getBoolean(ENV_CHANGE)) {
            return SPUtils.getInstance().getString("App_Secret");
        }
        return mAppSecret;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的Cas_App_Key的值
     *
     * @param context Context
     * @return Cas_App_Key的值
     */
    public String getCASAppKey(Context context) {
        // The key is read on every call, and toString() on a missing key throws
        // NullPointerException, which is caught, so the previous mCasAppKey is returned.
        try {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            Bundle metaData = applicationInfo.metaData;
            mCasAppKey = metaData.get("Cas_App_Key").toString();
            if (!TextUtils.isEmpty(mCasAppKey) && "appversion".equals(mCasAppKey)) {
                String versionName = getSimpleVersionName(context);
                if (TextUtils.isEmpty(versionName))
                    mCasAppKey = "unite";
                else
                    mCasAppKey = "unite_V" + versionName;
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
        }
        return mCasAppKey;
    }

    /*
     * 获取四级版本的缩写
     * @param context Context
     *
     * @return 返回简单的版本号(如：1.0.8)
     * */
    private String getSimpleVersionName(Context context) {
        // A null context yields "" and so leads to the plain "unite" key; the version string
        // itself comes from AppUtils, not from context.
        if (context == null)
            return "";
        String versionName = AppUtils.getAppVersionName();
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }
        String[] split = versionName.split("\\.");
        if (split.length == 0)
            return "";
        switch (split.length) {
            case 1:
                return split[0];
            case 2:
                return split[0] + "." + split[1];
            default:
                return split[0] + "." + split[1] + "." + split[2];
        }
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的Cas_Login_System_Url的值
     *
     * @param context Context
     * @return Cas_Login_System_Url的值
     */
    public String getCasLoginSystemUrl(Context context) {
        if (TextUtils.isEmpty(mCasLoginSystemUrl)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mCasLoginSystemUrl = "" + metaData.get("Cas_Login_System_Url");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        SPUtils.getInstance().getBoolean(ENV_CHANGE);
        return mCasLoginSystemUrl;
    }

    public String getCasLoginUrl(Context context) {
        if (TextUtils.isEmpty(mCasLoginUrl)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mCasLoginUrl = "" + metaData.get("Cas_Login_Url");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        SPUtils.getInstance().getBoolean(ENV_CHANGE);
        return mCasLoginUrl;
    }


    public String getCasLoginUrlNew(Context context) {
        if (TextUtils.isEmpty(mCasLoginUrlNew)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mCasLoginUrlNew = "" + metaData.get("Cas_Login_Url_New");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        return mCasLoginUrlNew;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的H5_Url的值
     *
     * @param context Context
     * @return H5_Url的值
     */
    public String getH5Url(Context context) {
        if (TextUtils.isEmpty(mH5Url)) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mH5Url = "" + metaData.get("H5_Url");
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        SPUtils.getInstance().getBoolean(ENV_CHANGE);
        return mH5Url;
    }

    /**
     * 获取App模块中AndroidManifest.xml中配置的AppId的值
     *
     * @param context Context
     * @return AppId的值
     */
    public int getAppId(Context context) {
        if (mAppId == 0) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                // Bundle.getInt also returns 0 when the stored value is not an integer, which
                // leaves mAppId looking unread.
                mAppId = metaData.getInt("AppId");
                return mAppId;
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        return mAppId;
    }

    public int getPushAppId(Context context) {
        if (mPushAppId == 0) {
            try {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                Bundle metaData = applicationInfo.metaData;
                mPushAppId = metaData.getInt("Push_AppId");
                return mPushAppId;
            } catch (Exception e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
        return mPushAppId;
    }

    /**
     * 返回本应用包名、带meta-data的ApplicationInfo
     *
     * @param context Context
     * @return ApplicationInfo
     * @throws PackageManager.NameNotFoundException 当get失败
     */
    private ApplicationInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // GET_META_DATA is required for the returned ApplicationInfo to carry a metaData Bundle;
        // without that flag metaData is null and every lookup in this class would fail.
        return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
    }
    /**
     * 获取App模块中AndroidManifest.xml中配置的指定key的值
     *
     * @param context Context
     * @param key     meta-data的key
     * @return 该key的值
     */
    public String getValueByKey(Context context,String key) {
        // Starts as "" so that any failure, including a null metaData, returns an empty string,
        // while a missing key returns the text "null"; nothing is cached.
        String value = "";
        try {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            Bundle metaData = applicationInfo.metaData;
            value = "" + metaData.get(key);
        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
        }
        SPUtils.getInstance().getBoolean(ENV_CHANGE);
        return value;
    }
    /**
     * The JVM initializes this nested class only when getInstance first reads sInstance, which
     * gives the singleton lazy and once-only construction without explicit locking.
     */
    private static class ManifestUtilsHolder {
        private final static ManifestUtils sInstance = new ManifestUtils();
    }
}
