/*
 * Part of the platform API stand-in (see PlatformApiServer): the earbuds' OTA image server that
 * OtaCloudManager asks (GetOTAFile by model id) and downloads from. A run or test publishes an image;
 * nothing is offered by default.
 */
package com.syvovan.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OtaCloudRoutes {
    private final Map<String, Map<String, Object>> offers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Offers {@code image} as the newest OTA file of the model. */
    public void publish(int modelId, String label, String version, byte[] image) {
        String name = modelId + "_" + version + ".bin";
        files.put(name, image);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("fileLabel", label);
        info.put("version", version);
        info.put("fileUrl", "/otafiles/" + name);
        offers.put(String.valueOf(modelId), info);
    }

    void register(PlatformApiServer s) {
        s.route("GET", "/api/ota/GetOTAFile", r -> {
            Map<String, Object> info = offers.get(String.valueOf(r.param("modelID")));
            if (info == null) {
                throw new PlatformApiServer.ApiError(1, "no OTA file for this model");
            }
            return info;
        });
        s.files("/otafiles/", files, "application/octet-stream");
    }
}
