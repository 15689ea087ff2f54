/*
 * Holds one static InputFilter instance, built when the class loads, for reuse across text fields.
 */
package com.syvovan.saas.common.utils;

import android.text.InputFilter;

public class EmojiFilterUtil {

    private EmojiFilterUtil() {
    }

    public static final InputFilter emojiFilter = new EmojiFilter();

}
