/*
 * Base for text-to-speech engines that turn a caller's text into a cached AAC voice file and
 * report outcomes through a callback. synthesize(text, lan) derives a file name and a spoken
 * sentence from the language code. It returns early when a fresh AAC file with that name is
 * already in the cache directory, and otherwise passes the sentence to the one-argument
 * synthesize. convertPcm2Aac works on the stored mFileName, so it depends on synthesize having set
 * that name first.
 */
package com.realsil.sdk.audioconnect.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.realsil.sdk.audioconnect.tts.converter.PcmToAacConverter;
import com.realsil.sdk.audioconnect.tts.utils.TtsUtils;
import com.realsil.sdk.core.logger.ZLogger;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseTtsEngine {
    public static final boolean DBG = true;

    /**
     * Any code other than FIT_SYSTEM and ZH, including FRANCH and PORTUGUESE, takes the English
     * branch of synthesize.
     */
    public static final byte LANGUAGE_FIT_SYSTEM = 0x00;
    public static final byte LANGUAGE_EN = 0x01;// 英文
    public static final byte LANGUAGE_ZH = 0x02;// 中文
    public static final byte LANGUAGE_FRANCH = 0x03;
    public static final byte LANGUAGE_PORTUGUESE = 0x04;


    public Context mContext;
    /**
     * Base name of the current cache file, without extension. synthesize sets it, and
     * convertPcm2Aac and its completion callback read it.
     */
    public String mFileName = null;
    public PcmToAacConverter converter;
    public boolean isInitialized = false;
    public String mdestDir;
    public int language = LANGUAGE_FIT_SYSTEM;

    public SharedPreferences preferences;

    public TtsEngineCallback callback;

    /**
     * Only the cache directory is set here. mContext and preferences stay null until initialize
     * runs.
     */
    public BaseTtsEngine() {
        isInitialized = false;
        mdestDir = TtsConstants.VOICE_FILE_SAVE_CACHE;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }


    public void initialize(Context context) {
        isInitialized = false;
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        mdestDir = TtsConstants.VOICE_FILE_SAVE_CACHE;
    }

    public void setTtsEngineCallback(TtsEngineCallback callback) {
        this.callback = callback;
    }

    public void notifyTtsResult(TtsResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Creates the cache directory if needed, then looks for filename.aac. Returns true and reports
     * the hit to the callback when the file is usable, and false when it is missing or was just
     * deleted as expired.
     */
    public boolean checkAac(String filename) {
        TtsUtils.createFileDir(mdestDir);
        File files = new File(mdestDir, filename + ".aac");
        if (!files.exists()) {
            ZLogger.v(filename + ".aac not exist");
            return false;
        } else {
            // 超过60天的缓存文件视为过期
            Calendar instance = Calendar.getInstance();
            // The cutoff is 60 days before now, with minutes and seconds zeroed. A file modified
            // before it is deleted and treated as missing, so it is synthesized again.
            instance.add(Calendar.DAY_OF_MONTH, -60);
            instance.set(Calendar.HOUR, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            long lastModified = files.lastModified();
            Date date = new Date(lastModified);
            if (date.before(instance.getTime())) {
                ZLogger.d(String.format("file expired"));
                files.delete();
                return false;
            }
            ZLogger.v(filename + ".aac already is exist");
            // A cache hit is reported with code 0 and the file name, the same code a finished
            // conversion uses.
            TtsResult ttsResult = new TtsResult(0, "aac already is exist");
            ttsResult.filename = filename;
            notifyTtsResult(ttsResult);
            return true;
        }
    }

    public abstract void resume();//继续播放

    public abstract void pause();//暂停当前正在播放的文字

    public abstract void stop();//停止播放文字

    public abstract void release();

    public abstract void speak(String text);//朗读文本

    /**
     * 根据语言生成播报语和文件名，若对应的aac文件不存在则进行合成
     *
     * @param text 当前要播放的播报语
     * @param lan  当前的语言
     */
    public void synthesize(String text, byte lan) {
        ZLogger.v(String.format("lan is: 0x%02X %s", lan, text));
        String speakText = null;
        this.language = lan;
        // Example: text 12345 with LANGUAGE_ZH gives stringFilter(text) plus _zh as the name and
        // speaks the text with the Chinese suffix. With LANGUAGE_EN the name ends in _en, and
        // numberToEnglish(text) is followed by " is calling you".
        if (lan == LANGUAGE_FIT_SYSTEM) {
            Locale locale = Locale.getDefault();
            if (locale == null) {
                mFileName = TtsUtils.stringFilter(text) + "_en";
                speakText = TtsUtils.numberToEnglish(text) + " is calling you";
            } else {
                // A Chinese default locale gets the _zh suffix, while the sentence is still built
                // the English way.
                if (Locale.CHINESE.equals(locale) || Locale.SIMPLIFIED_CHINESE.equals(locale) || Locale.TRADITIONAL_CHINESE.equals(locale)) {
                    mFileName = TtsUtils.stringFilter(text) + "_zh";
                    speakText = TtsUtils.numberToEnglish(text) + " is calling you";
                } else {
                    mFileName = TtsUtils.stringFilter(text) + "_en";
                    speakText = TtsUtils.numberToEnglish(text) + " is calling you";
                }
            }
        } else if (lan == LANGUAGE_ZH) {
            mFileName = TtsUtils.stringFilter(text) + "_zh";
            speakText = text + "给您来电";
        } else {
            mFileName = TtsUtils.stringFilter(text) + "_en";
            speakText = TtsUtils.numberToEnglish(text) + " is calling you";
        }
        // 如果aac文件已经存在，则直接返回
        if (checkAac(mFileName)) {
            return;
        }
        // Reached only on a cache miss. The base one-argument synthesize is empty, so nothing is
        // produced unless a subclass overrides it.
        synthesize(speakText);
    }

    public void synthesize(String text) {

    }

    /**
     * Creates the converter once and reuses it. Errors report code 4; completion reports code 0
     * with mFileName, read when completion fires, so a synthesize call in between changes the
     * reported name.
     */
    public void convertPcm2Aac() {
        if (converter == null) {
            converter = new PcmToAacConverter();
        }
        converter.convert(mFileName, new PcmToAacConverter.ConvertListener() {
            @Override
            public void onError() {
                ZLogger.w("pcm to aac error");
                TtsResult ttsResult = new TtsResult(4, "convert pcm to aac error");
                notifyTtsResult(ttsResult);
            }

            @Override
            public void onCompleted(String outString) {
                ZLogger.d("pcm to aac completed");
                TtsResult ttsResult = new TtsResult(0, "convert pcm to aac success");
                ttsResult.filename = mFileName;
                notifyTtsResult(ttsResult);
            }
        });

    }

    /**
     * Subclasses override onResult; the default ignores every result.
     */
    public static abstract class TtsEngineCallback {
        public void onResult(TtsResult result) {
        }

    }
}
