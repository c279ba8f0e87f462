/*
 * Uploads gallery photos for the circle and reports back through the CirclePresenter given at
 * construction. upLoadPhotoWall gets one observable of all upload results from FileUploadUtil and
 * passes it through RxJavaUtil's scheduler transformer. On success it tags each result as an image
 * before handing the list on. On failure it turns the Throwable into an AppErrorInfo for the
 * presenter.
 */
package com.galmetra.android.defaults.circle.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.circle.presenter.CirclePresenter;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class CircleModel extends BaseMVPModel {

	private CirclePresenter mCirclePresenter;

	public CircleModel(CirclePresenter mCirclePresenter) {
		this.mCirclePresenter = mCirclePresenter;
	}

	@Override
	protected void detachModel() {
		// Only delegates to the base class detach.
		super.detachModel();
	}

	public void upLoadPhotoWall(ArrayList<String> photoImgPathList) {
		Observable<List<FileUploadResult>> observable = FileUploadUtil
				.upLoadPhotoWallGetFileResultList(photoImgPathList, false);

		observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<FileUploadResult>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mCirclePresenter.upLoadPhotoWallFailed(appErrorInfo);
			}

			@Override
			public void onNext(List<FileUploadResult> fileUploadResults) {
				// An empty list is handed on as well, so the view always hears back.
				if (ListUtil.isNotEmptyList(fileUploadResults)) {
					for (FileUploadResult result : fileUploadResults) {
						// Every result in the list is overwritten with the same type, whatever the
						// upload returned.
						result.setFileType("image");
					}
				}
				mCirclePresenter.upLoadPhotoWallSuccess(fileUploadResults);
			}
		});
	}

}
