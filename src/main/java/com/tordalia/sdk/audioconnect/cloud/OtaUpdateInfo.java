package com.tordalia.sdk.audioconnect.cloud;

/**
 * One image offered by the OTA server ("data" of the GetOTAFile answer).
 */
public class OtaUpdateInfo {
    private String fileLabel;
    private String version;
    private String fileUrl;

    public String getFileLabel() {
        return fileLabel;
    }

    public void setFileLabel(String fileLabel) {
        this.fileLabel = fileLabel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
