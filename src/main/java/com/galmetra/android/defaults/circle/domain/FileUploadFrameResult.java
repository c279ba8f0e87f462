/*
 * Holds the stored-file details of an uploaded video's first frame: its type, processing status,
 * signed URLs, stored id and name, a system flag and its size. StudyCircleModel fills every field
 * from the first frame upload result, then copies the signed URL onto the video's own result as
 * its first frame.
 */
package com.galmetra.android.defaults.circle.domain;

public class FileUploadFrameResult {
	private String fileType;
	
	private String processResultStatus;
	
	private String signedDownloadUrl;
    
	private String signedUrl;
	
	private String storedFileId;
	
	private String storedFileName;
	
	/**
	 * Boxed Boolean, so it can be null, unlike fileSize, which is a primitive long that starts at
	 * 0 until set.
	 */
	private Boolean system;
	
	private long fileSize;

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getProcessResultStatus() {
		return processResultStatus;
	}

	public void setProcessResultStatus(String processResultStatus) {
		this.processResultStatus = processResultStatus;
	}

	public String getSignedDownloadUrl() {
		return signedDownloadUrl;
	}

	public void setSignedDownloadUrl(String signedDownloadUrl) {
		this.signedDownloadUrl = signedDownloadUrl;
	}

	public String getSignedUrl() {
		return signedUrl;
	}

	public void setSignedUrl(String signedUrl) {
		this.signedUrl = signedUrl;
	}

	public String getStoredFileId() {
		return storedFileId;
	}

	public void setStoredFileId(String storedFileId) {
		this.storedFileId = storedFileId;
	}

	public String getStoredFileName() {
		return storedFileName;
	}

	public void setStoredFileName(String storedFileName) {
		this.storedFileName = storedFileName;
	}

	public Boolean getSystem() {
		return system;
	}

	public void setSystem(Boolean system) {
		this.system = system;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
