package com.galmetra.android.defaults.home.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.domain.StudyTask;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * The home page's requests to the platform server. Each answer reaches the presenter on the main
 * thread; a failed request of a part that has no error state is left out.
 */
public class HomeModel extends BaseMVPModel {

    private static final Action1<Throwable> LEAVE_OUT = e -> { };

    private HomePresenter mHomePresenter;

    public HomeModel(HomePresenter homePresenter) {
        mHomePresenter = homePresenter;
    }

    public void getSignSettingStatus() {
        request("GET", "/home/signSetting", new TypeToken<Boolean>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getSignSettingStatusSuccess, LEAVE_OUT);
    }

    public void getARSettingStatus() {
        request("GET", "/home/arSetting", new TypeToken<Boolean>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getARSettingStatusSuccess, LEAVE_OUT);
    }

    public void getDailySignInfo() {
        request("GET", "/home/signInfo", new TypeToken<JsonObject>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(info -> mHomePresenter.getDailySignInfoSuccess(info.get("signed").getAsBoolean()), LEAVE_OUT);
    }

    public void goToSign() {
        request("POST", "/home/sign", new TypeToken<JsonObject>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(result -> mHomePresenter.goToSignSuccess(result.get("score").getAsString()),
                        e -> mHomePresenter.goToSignFailed(ThrowableUtil.throwableToAppErrorInfo(e)));
    }

    public void getBannerInfo() {
        request("GET", "/home/banners", new TypeToken<List<PopularizeInfo>>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getBannerInfoSuccess, LEAVE_OUT);
    }

    /**
     * The user's apps are kept on the device before they are shown.
     */
    public void getCommonModelList() {
        request("GET", "/home/apps", new TypeToken<List<MobileApp>>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(apps -> {
                    MobileAppLocalDataSource.saveMobileApps(apps);
                    mHomePresenter.getCommonModelListSuccess(apps);
                }, LEAVE_OUT);
    }

    public void getDailyHeadlineList() {
        request("GET", "/home/headlines", new TypeToken<List<DailyHeadline>>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getDailyHeadlineListSuccess, e -> mHomePresenter.getDailyHeadlineListFailed());
    }

    public void getCurrentEimBadgeCount() {
        request("GET", "/home/eimUnreadCount", new TypeToken<Integer>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getCurrentEimBadgeCountSuccess, LEAVE_OUT);
    }

    public void getAppNoticeInfo() {
        request("GET", "/home/noticeCount", new TypeToken<Integer>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getAppNoticeInfoSuccess, LEAVE_OUT);
    }

    public void getLatestSubjectList() {
        request("GET", "/home/subjects", new TypeToken<List<CourseSubjectInfo>>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getLatestSubjectListSuccess, e -> mHomePresenter.getLatestSubjectListFailed());
    }

    public void getLatestCoursesList() {
        request("GET", "/home/latestCourses", new TypeToken<List<LatestCourseInfo>>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getLatestCoursesListSuccess, e -> mHomePresenter.getLatestCoursesListFailed());
    }

    public void getTodayTaskList() {
        request("GET", "/home/todayTasks", new TypeToken<List<StudyTask>>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getTodayTaskListSuccess, e -> mHomePresenter.getTodayTaskListFailed());
    }

    public void getTopThreeRanksByType() {
        request("GET", "/home/ranks", new TypeToken<List<RankList>>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getTopThreeRanksByTypeSuccess,
                        e -> mHomePresenter.getTopThreeRanksByTypeFailed(ThrowableUtil.throwableToAppErrorInfo(e)));
    }

    public void getMultitaskCourseInfo(String courseId) {
        request("GET", "/home/microCourse/" + courseId, new TypeToken<TimeMicroCourse>() {})
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(mHomePresenter::getMultitaskCourseInfoSuccess,
                        e -> mHomePresenter.getMultitaskCourseInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e)));
    }

    /**
     * The server's JSON answer to METHOD path, read as the given type.
     */
    private <T> Observable<T> request(final String method, final String path, final TypeToken<T> type) {
        return Observable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + AppEnvConstants.host + path).openConnection();
            connection.setRequestMethod(method);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " " + path + ": HTTP " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().<T>fromJson(reader, type.getType());
            }
        });
    }
}
