/* Stand-in for AndroidPicker (cn.qqtheme WheelPicker, not served here): dp to px. */
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
