// Stand-in for the vendor SDK (rtk-audioconnect-tts), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.tts.utils;

import java.io.File;

public class TtsUtils {
    private static final String[] DIGITS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};

    public static boolean createFileDir(String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    /** Keeps letters, digits and CJK characters: usable as a file name. */
    public static String stringFilter(String s) {
        return s == null ? "" : s.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5]", "");
    }

    /** Digits read one by one in English ("10086" -> "one zero zero eight six"); other characters stay. */
    public static String numberToEnglish(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (b.length() > 0) b.append(' ');
            b.append(Character.isDigit(c) ? DIGITS[c - '0'] : String.valueOf(c));
        }
        return b.toString().trim();
    }
}
