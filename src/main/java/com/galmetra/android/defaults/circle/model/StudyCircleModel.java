/*
 * Uploads a video and its first-frame image at the same time and merges the two answers into one
 * FileUploadVideoResult for StudyCirclePresenter. Observable.zip waits for one emission from each
 * upload. It copies the first frame result into a FileUploadFrameResult, marks the video result as
 * "video" and stores the frame's signed URL on it as its first frame. An error from either upload,
 * or from the combining step, reaches onError and becomes an AppErrorInfo for the presenter.
 */
package com.galmetra.android.defaults.circle.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.circle.domain.FileUploadFrameResult;
import com.galmetra.android.defaults.circle.domain.FileUploadVideoResult;
import com.galmetra.android.defaults.circle.presenter.StudyCirclePresenter;
import com.galmetra.android.defaults.me.util.MeUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

public class StudyCircleModel extends BaseMVPModel {

	private StudyCirclePresenter mStudyCirclePresenter;

	public StudyCircleModel(StudyCirclePresenter mStudyCirclePresenter) {
		this.mStudyCirclePresenter = mStudyCirclePresenter;
	}

	public void upVideoUpLoad(String videoPath, String framePath) {
		Observable<List<FileUploadResult>> frameObservable = new MeUtil().getFileResult(framePath);
		Observable<FileUploadResult> videoObservable = FileUploadUtil.upLoadVideoGetFileResult(videoPath);

		// zip combines only when both sources have emitted, and the zipped stream ends with an
		// error as soon as either source errors. The resulting subscription is kept in the
		// inherited mSubscription.
		mSubscription = Observable.zip(frameObservable, videoObservable,
				new Func2<List<FileUploadResult>, FileUploadResult, FileUploadVideoResult>() {
					@Override
					public FileUploadVideoResult call(List<FileUploadResult> fileUploadResults,
							FileUploadResult fileUploadResult) {

						FileUploadVideoResult fileUploadVideoResult = new FileUploadVideoResult();
						FileUploadFrameResult fileUploadFrameResult = new FileUploadFrameResult();
						// Only the first element of the frame list is used. An empty list makes
						// get(0) throw, and zip passes that exception to onError, so the presenter
						// reports a failure instead of a result.
						fileUploadFrameResult.setFileSize(fileUploadResults.get(0).getFileSize());
						fileUploadFrameResult.setFileType(fileUploadResults.get(0).getFileType());
						fileUploadFrameResult.setProcessResultStatus(fileUploadResults.get(0).getProcessResultStatus());
						fileUploadFrameResult.setSignedDownloadUrl(fileUploadResults.get(0).getSignedDownloadUrl());
						fileUploadFrameResult.setSignedUrl(fileUploadResults.get(0).getSignedUrl());
						fileUploadFrameResult.setStoredFileId(fileUploadResults.get(0).getStoredFileId());
						fileUploadFrameResult.setSystem(fileUploadResults.get(0).getSystem());
						fileUploadFrameResult.setStoredFileName(fileUploadResults.get(0).getStoredFileName());

						fileUploadVideoResult.setFileUploadFrameResult(fileUploadFrameResult);

						fileUploadResult.setFileType("video");
						// This must follow the frame copy above, since it reads the frame's signed
						// URL. A frame with signed URL u gives a video result whose first frame is
						// u.
						fileUploadResult.setFirstFrame(fileUploadFrameResult.getSignedUrl());

						fileUploadVideoResult.setFileUploadResult(fileUploadResult);

						return fileUploadVideoResult;
					}
				}).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<FileUploadVideoResult>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mStudyCirclePresenter.upVideoUpLoadFailed(appErrorInfo);
					}

					@Override
					public void onNext(FileUploadVideoResult fileUploadVideoResult) {
						mStudyCirclePresenter.upVideoUpLoadSuccess(fileUploadVideoResult);
					}
				});
	}
}
