/*
 * Pairs the video's own upload result with the frame details built from the first frame upload, so
 * StudyCircleModel can hand both to the presenter and view as one object after its zip step.
 */
package com.galmetra.android.defaults.circle.domain;

import com.galmetra.android.defaults.app.business.domain.FileUploadResult;

public class FileUploadVideoResult {
	FileUploadResult fileUploadResult;
	
	FileUploadFrameResult fileUploadFrameResult;

	public FileUploadResult getFileUploadResult() {
		return fileUploadResult;
	}

	public void setFileUploadResult(FileUploadResult fileUploadResult) {
		this.fileUploadResult = fileUploadResult;
	}

	public FileUploadFrameResult getFileUploadFrameResult() {
		return fileUploadFrameResult;
	}

	public void setFileUploadFrameResult(FileUploadFrameResult fileUploadFrameResult) {
		this.fileUploadFrameResult = fileUploadFrameResult;
	}
}
