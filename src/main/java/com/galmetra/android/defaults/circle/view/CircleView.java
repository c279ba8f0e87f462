/*
 * Callbacks a presenter uses to drive a screen: progress, errors, and the list of FileUploadResult
 * from a photo-wall upload.
 */
package com.galmetra.android.defaults.circle.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;

import java.util.List;

public interface CircleView {
	void showProgress();

	void hideProgress();

	void showErrorMessage(AppErrorInfo appErrorInfo);

	void upLoadPhotoWallSuccess(List<FileUploadResult> fileUploadResults);
}
