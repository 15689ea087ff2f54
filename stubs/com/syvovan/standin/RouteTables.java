/*
 * Part of the program host (Robolectric): ARouter finds its route tables by scanning the installed
 * dex files, which this host does not have. This registers the tables arouter-compiler wrote (this
 * module's and arouter-api's own) the way ARouter's register-by-plugin path does, and, when ARouter
 * was already started without them, fetches its interceptor service again.
 */
package com.syvovan.standin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RouteTables {
    private static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$platform",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$platform",
    };

    private RouteTables() {
    }

    public static void register() {
        try {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                register.invoke(null, table);
            }
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field hasInit = router.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            if ((boolean) hasInit.get(null)) {
                Method afterInit = router.getDeclaredMethod("afterInit");
                afterInit.setAccessible(true);
                afterInit.invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables", e);
        }
    }
}
