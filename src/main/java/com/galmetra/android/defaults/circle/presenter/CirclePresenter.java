/*
 * Drives the photo wall upload for a CircleView. It shows progress, asks its CircleModel to
 * upload, and turns either model callback into hiding progress and then showing the results or an
 * error.
 */
package com.galmetra.android.defaults.circle.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.circle.model.CircleModel;
import com.galmetra.android.defaults.circle.view.CircleView;

import java.util.ArrayList;
import java.util.List;

public class CirclePresenter extends BaseMVPPresenter<CircleView, CircleModel> {

	public CirclePresenter(CircleView view) {
		attachView(view);
	}

	@Override
	protected CircleModel initModel() {
		// The model is given this presenter so its success and failure callbacks come back here.
		return new CircleModel(this);
	}

	public void upLoadPhotoWall(ArrayList<String> photoImgPathList) {
		// Progress is shown before the call so that each of the two callbacks can hide it.
		mView.showProgress();
		mModel.upLoadPhotoWall(photoImgPathList);
	}

	/**
	 * CircleModel calls this with every upload's list, an empty one included.
	 */
	public void upLoadPhotoWallSuccess(List<FileUploadResult> fileUploadResults) {
		mView.hideProgress();
		mView.upLoadPhotoWallSuccess(fileUploadResults);
	}

	public void upLoadPhotoWallFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
}
