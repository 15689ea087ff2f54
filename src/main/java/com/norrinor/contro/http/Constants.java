/*
 * Holds one shared string marker constant; the class cannot be instantiated.
 */
package com.norrinor.contro.http;

public class Constants {
    private Constants() {
    }

    public static final String FLAG_SUPERURL_PATHSIZE = "#superurl_pathsize=";


}
