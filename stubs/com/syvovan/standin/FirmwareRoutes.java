/*
 * Part of the platform API stand-in (see PlatformApiServer): earbud T's firmware server. Its
 * upgrade info for a product and the right/left firmware files it points to. A run or test
 * publishes a release; nothing is offered by default.
 */
package com.syvovan.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirmwareRoutes {
    /** Firmware files by name, served under /fw/. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> releases = new ConcurrentHashMap<>();

    /** Publishes firmware {@code version} for the product (the first five fields of the earbud's VER). */
    public void publish(String productId, int version, String remark, byte[] right, byte[] left) {
        String r = productId + "_" + version + "_R.bin";
        String l = productId + "_" + version + "_L.bin";
        files.put(r, right);
        files.put(l, left);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("rightVersion", version);
        info.put("rightUrl", "http://203.0.113.38/fw/" + r);
        info.put("leftVersion", version);
        info.put("leftRul", "http://203.0.113.38/fw/" + l);
        info.put("remark", remark);
        info.put("gray", "0");
        info.put("applyType", 0);
        releases.put(productId, info);
    }

    void register(PlatformApiServer s) {
        s.route("GET", "/upgrade", r -> {
            Map<String, Object> info = releases.get(String.valueOf(r.param("productId")));
            if (info == null) {
                throw new PlatformApiServer.ApiError(2, "no firmware for this product");
            }
            return info;
        });
        s.files("/fw/", files, "application/octet-stream");
    }
}
