/*
 * The calls HomePresenter makes on the home screen: show/hide or open/close pairs per section,
 * progress and error display, counts and lists to render, and two navigations to course screens.
 * The presenter makes each call from a separate model callback, so an implementation should handle
 * each on its own.
 */
package com.galmetra.android.defaults.home.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.domain.StudyTask;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

public interface HomeView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);

    void openSignFunction();

    void closeSignFunction();

    void setSignBtnDisable();

    void setSignBtnEnable();

    void showSignSuccessToast(String score);

    void openARFunction();

    void closeARFunction();

    void showCommModel(List<MobileApp> commonApps);

    void showHeadlineList(List<DailyHeadline> headlineList);

    void hideDailyHeadlineLayout();

    void showDailyHeadlineLayout();

    /**
     * With more than one banner the list carries an extra copy of the last banner at the front and
     * of the first at the end.
     */
    void showBannerBoard(List<PopularizeInfo> popularizeList);

    void showTodayTaskLayout();

    void hideTodayTaskLayout();

    /**
     * Counts uncompleted tasks in the whole list, even when only the first three are shown.
     */
    void showUncompleteTaskCount(int uncompletedCount);

    /**
     * Holds at most three tasks, the first of the day's list.
     */
    void showTodayTaskList(List<StudyTask> studyTasks);

    void showTaskReadMore();

    void hideTaskReadMore();

    void showLatestCoursesLayout();

    void hideLatestCoursesLayout();

    void showLatestCoursesList(List<LatestCourseInfo> elsCourseInfos);

    /**
     * Receives the notice count from the model unchanged.
     */
    void getDefaultNoticeCount(int noticeCount);

    /**
     * Receives the unread count from the model unchanged.
     */
    void getEimNoticeCount(int unreadCount);

    void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse);

    /**
     * Called for multitask courses; navigationToTmcActionReviewActivity is used for the rest.
     */
    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse);

    void showRankListMessage(List<RankList> rankLists);

    void showRankListMessageError(AppErrorInfo appErrorInfo);

    void showLatestSubject(List<CourseSubjectInfo> elsCourseInfos);

    void hideLatestSubjectLayout();
}
