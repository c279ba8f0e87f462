/*
 * Drives the video upload for a StudyCircleView. upVideoUpLoad shows progress and starts the
 * model, and the model calls back with either the combined video and frame result or an
 * AppErrorInfo.
 */
package com.galmetra.android.defaults.circle.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.circle.domain.FileUploadVideoResult;
import com.galmetra.android.defaults.circle.model.StudyCircleModel;
import com.galmetra.android.defaults.circle.view.StudyCircleView;

public class StudyCirclePresenter extends BaseMVPPresenter<StudyCircleView, StudyCircleModel> {
	@Override
	protected StudyCircleModel initModel() {
		return new StudyCircleModel(this);
	}

	public StudyCirclePresenter(StudyCircleView circleView) {
		attachView(circleView);
	}

	public void upVideoUpLoad(String path, String framePath) {
		mView.showProgress();
		mModel.upVideoUpLoad(path, framePath);
	}

	public void upVideoUpLoadSuccess(FileUploadVideoResult fileUploadVideoResult) {
		mView.hideProgress();
		// A null result still hides progress but gives the view neither a result nor an error.
		if (fileUploadVideoResult != null) {
			mView.getVideoFileResult(fileUploadVideoResult);
		}
	}

	public void upVideoUpLoadFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
}
