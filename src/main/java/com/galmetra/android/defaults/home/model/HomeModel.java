/*
 * Each public method fires one request through the static request helper, composes it with
 * RxJavaUtil, and passes the decoded answer to the matching HomePresenter callback. The requests
 * are independent and may finish in any order; they share no state besides the presenter
 * reference. A failure is either dropped, reported through a no-argument Failed callback, or
 * reported with an AppErrorInfo built by ThrowableUtil. Some requests name a specific field of the
 * reply, and only that field is read from it.
 */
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
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;

/**
 * The home page's requests to the platform server. Each answer reaches the presenter on the main
 * thread; a failed request of a part that has no error state is left out.
 */
public class HomeModel extends BaseMVPModel {

    /**
     * Set once by the constructor; every callback in this class goes to this presenter.
     */
    private HomePresenter mHomePresenter;

    public HomeModel(HomePresenter homePresenter) {
        mHomePresenter = homePresenter;
    }

    public void getSignSettingStatus() {
        // Expects a bare JSON true or false, which is passed on unchanged.
        request("GET", "/home/signSetting", new TypeToken<Boolean>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean open) {
                mHomePresenter.getSignSettingStatusSuccess(open);
            }
        });
    }

    public void getARSettingStatus() {
        // Same shape as the sign-setting request, but against /home/arSetting and reported through
        // its own callback.
        request("GET", "/home/arSetting", new TypeToken<Boolean>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean open) {
                mHomePresenter.getARSettingStatusSuccess(open);
            }
        });
    }

    public void getDailySignInfo() {
        request("GET", "/home/signInfo", new TypeToken<JsonObject>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject info) {
                // Expects an object such as {"signed": true}. Only the signed member is read, so
                // {"signed": false, "days": 3} reports false.
                mHomePresenter.getDailySignInfoSuccess(info.get("signed").getAsBoolean());
            }
        });
    }

    public void goToSign() {
        // Sent as a POST with no body. A reply of {"score": 5} reaches goToSignSuccess as "5",
        // because getAsString reads a JSON number as text.
        request("POST", "/home/sign", new TypeToken<JsonObject>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the status requests, a failed sign is reported with its cause.
                mHomePresenter.goToSignFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(JsonObject result) {
                mHomePresenter.goToSignSuccess(result.get("score").getAsString());
            }
        });
    }

    public void getBannerInfo() {
        // Expects a JSON array whose objects Gson maps into PopularizeInfo by field name.
        request("GET", "/home/banners", new TypeToken<List<PopularizeInfo>>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<PopularizeInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<PopularizeInfo> popularizeList) {
                mHomePresenter.getBannerInfoSuccess(popularizeList);
            }
        });
    }

    /**
     * The user's apps are kept on the device before they are shown.
     */
    public void getCommonModelList() {
        request("GET", "/home/apps", new TypeToken<List<MobileApp>>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<MobileApp>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<MobileApp> apps) {
                // Stored before the presenter sees the list, so the saved copy is already in place
                // when the grid is filled.
                MobileAppLocalDataSource.saveMobileApps(apps);
                mHomePresenter.getCommonModelListSuccess(apps);
            }
        });
    }

    public void getDailyHeadlineList() {
        // The presenter learns of a failure through getDailyHeadlineListFailed, but not of its
        // cause.
        request("GET", "/home/headlines", new TypeToken<List<DailyHeadline>>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<DailyHeadline>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mHomePresenter.getDailyHeadlineListFailed();
            }

            @Override
            public void onNext(List<DailyHeadline> headlineList) {
                mHomePresenter.getDailyHeadlineListSuccess(headlineList);
            }
        });
    }

    public void getCurrentEimBadgeCount() {
        // Expects a bare JSON number; a reply of 4 calls getCurrentEimBadgeCountSuccess(4), and a
        // failure is dropped.
        request("GET", "/home/eimUnreadCount", new TypeToken<Integer>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer unreadCount) {
                mHomePresenter.getCurrentEimBadgeCountSuccess(unreadCount);
            }
        });
    }

    public void getAppNoticeInfo() {
        // Same shape as the unread-count request, against /home/noticeCount.
        request("GET", "/home/noticeCount", new TypeToken<Integer>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer noticeCount) {
                mHomePresenter.getAppNoticeInfoSuccess(noticeCount);
            }
        });
    }

    public void getLatestSubjectList() {
        // A failure calls getLatestSubjectListFailed without details.
        request("GET", "/home/subjects", new TypeToken<List<CourseSubjectInfo>>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<CourseSubjectInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mHomePresenter.getLatestSubjectListFailed();
            }

            @Override
            public void onNext(List<CourseSubjectInfo> subjects) {
                mHomePresenter.getLatestSubjectListSuccess(subjects);
            }
        });
    }

    public void getLatestCoursesList() {
        // A failure calls getLatestCoursesListFailed without details.
        request("GET", "/home/latestCourses", new TypeToken<List<LatestCourseInfo>>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<LatestCourseInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mHomePresenter.getLatestCoursesListFailed();
            }

            @Override
            public void onNext(List<LatestCourseInfo> courses) {
                mHomePresenter.getLatestCoursesListSuccess(courses);
            }
        });
    }

    public void getTodayTaskList() {
        // A failure calls getTodayTaskListFailed without details.
        request("GET", "/home/todayTasks", new TypeToken<List<StudyTask>>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<StudyTask>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mHomePresenter.getTodayTaskListFailed();
            }

            @Override
            public void onNext(List<StudyTask> tasks) {
                mHomePresenter.getTodayTaskListSuccess(tasks);
            }
        });
    }

    public void getTopThreeRanksByType() {
        request("GET", "/home/ranks", new TypeToken<List<RankList>>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<RankList>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures carry details; an HTTP 500 reply becomes an AppErrorInfo with code
                // IOException and message "GET /home/ranks: HTTP 500".
                mHomePresenter.getTopThreeRanksByTypeFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(List<RankList> rankLists) {
                mHomePresenter.getTopThreeRanksByTypeSuccess(rankLists);
            }
        });
    }

    public void getMultitaskCourseInfo(String courseId) {
        // The course id is appended as a path segment exactly as given, so c1 requests
        // /home/microCourse/c1.
        request("GET", "/home/microCourse/" + courseId, new TypeToken<TimeMicroCourse>() {})
                .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<TimeMicroCourse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mHomePresenter.getMultitaskCourseInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(TimeMicroCourse timeMicroCourse) {
                mHomePresenter.getMultitaskCourseInfoSuccess(timeMicroCourse);
            }
        });
    }

    /**
     * The server's JSON answer to METHOD path, read as the given type.
     */
    public static <T> Observable<T> request(final String method, final String path, final TypeToken<T> type) {
        // Nothing runs until subscription. Each subscription opens its own connection, so
        // subscribing twice sends the request twice.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://" + AppEnvConstants.host + path).openConnection();
                connection.setRequestMethod(method);
                // getResponseCode sends the request and waits for the status. Anything but 200,
                // 204 included, becomes an IOException that reaches the observer's onError.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(method + " " + path + ": HTTP " + connection.getResponseCode());
                }
                // try-with-resources closes the reader and the response stream even when Gson
                // throws on malformed JSON; the reply is decoded as UTF-8.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    // The TypeToken keeps generic types such as List<RankList> at runtime, which a
                    // plain Class object cannot carry.
                    return new Gson().<T>fromJson(reader, type.getType());
                }
            }
        });
    }
}
