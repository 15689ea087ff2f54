/*
 * Holds fixed integer ids: zero named _all and one named data.
 */
package com.fenrovia.chat;

public class BR {
    public static final int _all = 0;
    public static final int data = 1;
}
