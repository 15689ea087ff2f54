// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.ui;

import android.content.Context;

/** One choice of a SingleChoiceDialogFragment. */
public interface ChoiceItem {
    String getName(Context context);
}
