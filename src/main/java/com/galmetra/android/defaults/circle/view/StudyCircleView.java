/*
 * Callbacks for a screen that shows progress, errors, and a video upload's result as a
 * FileUploadVideoResult.
 */
package com.galmetra.android.defaults.circle.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.circle.domain.FileUploadVideoResult;

public interface StudyCircleView {
	void showProgress();

	void hideProgress();

	void showErrorMessage(AppErrorInfo appErrorInfo);

	void getVideoFileResult(FileUploadVideoResult fileUploadVideoResult);
}
