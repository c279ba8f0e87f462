/*
 * Record of the server's JSON reply for one file, filled by Gson field by field in
 * FileUploadUtil.upLoad.
 */
package com.galmetra.android.defaults.app.business.domain;

import java.io.Serializable;

/**
 * The server's answer for one uploaded file.
 */
public class FileUploadResult implements Serializable {
    private String fileType;
    private String firstFrame;
    /**
     * A primitive long, so a reply without fileSize leaves it at 0.
     */
    private long fileSize;
    private String processResultStatus;
    private String signedDownloadUrl;
    private String signedUrl;
    private String storedFileId;
    /**
     * A boxed Boolean, so unlike fileSize it stays null when the reply leaves it out.
     */
    private Boolean system;
    private String storedFileName;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getProcessResultStatus() {
        return processResultStatus;
    }

    public String getSignedDownloadUrl() {
        return signedDownloadUrl;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public String getStoredFileId() {
        return storedFileId;
    }

    public Boolean getSystem() {
        return system;
    }

    public String getStoredFileName() {
        return storedFileName;
    }
}
