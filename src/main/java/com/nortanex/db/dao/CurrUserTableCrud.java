package com.nortanex.db.dao;

import com.blankj.utilcode.util.SPStaticUtils;
import com.nortanex.db.prefernces.TioDBPreferences;

/**
 * Settings of the signed-in user.
 */
public class CurrUserTableCrud {
    private static String key() {
        return "TioDB_msgRemind_" + TioDBPreferences.getCurrUid();
    }

    /**
     * Whether new messages ring; the default when the user never chose.
     */
    public static boolean curr_isOpenMsgRemind(boolean defaultValue) {
        return SPStaticUtils.getBoolean(key(), defaultValue);
    }

    public static void curr_setOpenMsgRemind(boolean open) {
        SPStaticUtils.put(key(), open, true);
    }
}
