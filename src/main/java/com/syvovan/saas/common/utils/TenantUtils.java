/*
 * Saves a tenant id through SPUtils and reads it back, treating a missing or empty value as the
 * default tenant "SF".
 */
package com.syvovan.saas.common.utils;

import android.text.TextUtils;

public class TenantUtils {

    private static final String SP_TENANT_ID = "SP_TENANT_ID";

    private static final String TENANT_SF = "SF";

    public static void saveTenantId(String tenantId) {
        SPUtils.getInstance().put(SP_TENANT_ID, tenantId);
    }

    public static String getTenantId() {
        return !TextUtils.isEmpty(SPUtils.getInstance().getString(SP_TENANT_ID)) ?
                SPUtils.getInstance().getString(SP_TENANT_ID) : TENANT_SF;
    }

    public static void cleanTenantId() {
        // Storing "" makes getTenantId fall back to "SF" afterwards, so isTenantSf then returns
        // true.
        SPUtils.getInstance().put(SP_TENANT_ID, "");
    }


    public static boolean isTenantSf() {
        return getTenantId().equals(TENANT_SF);
    }
}
