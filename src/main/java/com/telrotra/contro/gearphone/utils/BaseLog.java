/*
 * Logs a message through android.util.Log in pieces of at most MAX_LENGTH characters, and picks
 * the Log method from a numeric level.
 */
package com.telrotra.contro.gearphone.utils;

import android.util.Log;

public class BaseLog {
    // 每段打印4000个字符
    private static final int MAX_LENGTH = 4000;

    /***
     * 分段打印
     */
    public static void printDefault(int type, String tag, String msg) {
        int index = 0;
        int length = msg.length();
        // For example, 9000 characters gives countOfSub 2: the pieces are [0,4000) and
        // [4000,8000), then the remainder [8000,9000). Exactly 8000 characters ends with an empty
        // final piece, which is still printed.
        int countOfSub = length / MAX_LENGTH;
        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + MAX_LENGTH);
                printSub(type, tag, sub);
                index += MAX_LENGTH;
            }
            printSub(type, tag, msg.substring(index, length));
        } else {
            printSub(type, tag, msg);
        }
    }
    private static void printSub(int type, String tag, String sub) {
        // Levels 1 to 6 map in order to v, d, i, w, e and wtf. Any other value prints nothing.
        switch (type){
            case 1:
                Log.v(tag,sub);
                break;
            case 2:
                Log.d(tag,sub);
                break;
            case 3:
                Log.i(tag,sub);
                break;
            case 4:
                Log.w(tag,sub);
                break;
            case 5:
                Log.e(tag,sub);
                break;
            case 6:
                Log.wtf(tag,sub);
                break;
        }
    }
}
