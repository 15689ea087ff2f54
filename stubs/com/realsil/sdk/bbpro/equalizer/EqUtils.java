// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.equalizer;

import java.util.ArrayList;
import java.util.List;

public class EqUtils {
    /** Entry indexes 0..n-1 whose bit is set in the map. */
    public static List<EqIndex> getSupportedIndexs(int bitmap) {
        List<EqIndex> list = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            if (((bitmap >> i) & 1) == 1) list.add(new EqIndex(0, 0, i));
        }
        return list;
    }

    /** Entries past the built-in ones (index 5 on) are the user's to edit. */
    public static boolean isEditable(int modeIndex) {
        return modeIndex >= 5;
    }
}
