package com.nortanex.db.prefernces;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * The signed-in chat user's id (from the IM handshake); 0 when none.
 */
public class TioDBPreferences {
    private static final String KEY_CURR_UID = "TioDB_currUid";

    public static int getCurrUid() {
        return SPStaticUtils.getInt(KEY_CURR_UID, 0);
    }

    public static void saveCurrUid(int uid) {
        SPStaticUtils.put(KEY_CURR_UID, uid, true);
    }
}
