/*
 * Drives the home screen: each section has a request method that forwards to the HomeModel, and
 * Success or Failed callbacks that the model calls with the result, which this class turns into
 * show/hide calls on the HomeView. initModel passes this presenter to the model so it can call
 * back. Sign-in and course lookups show progress first and hide it in both their callbacks. Null
 * or empty lists of headlines, subjects, courses or tasks hide their section, an empty banner list
 * shows nothing, and common apps and ranks go to the view unchecked.
 */
package com.galmetra.android.defaults.home.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.domain.StudyTask;
import com.galmetra.android.defaults.home.model.HomeModel;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BaseMVPPresenter<HomeView, HomeModel> {

    /**
     * The home page lists this many of today's tasks; more are behind "read more".
     */
    private static final int HOME_TASK_COUNT = 3;

    /**
     * The view is attached first, since every callback below ends in a call on mView.
     */
    public HomePresenter(HomeView view) {
        attachView(view);
    }

    @Override
    protected HomeModel initModel() {
        // The model holds this presenter and reports back through the Success and Failed methods
        // below.
        return new HomeModel(this);
    }

    public void getSignSettingStatus() {
        mModel.getSignSettingStatus();
    }

    public void getSignSettingStatusSuccess(boolean open) {
        if (open) {
            mView.openSignFunction();
        } else {
            mView.closeSignFunction();
        }
    }

    public void getARSettingStatus() {
        mModel.getARSettingStatus();
    }

    public void getARSettingStatusSuccess(boolean open) {
        if (open) {
            mView.openARFunction();
        } else {
            mView.closeARFunction();
        }
    }

    public void getDailySignInfo() {
        mModel.getDailySignInfo();
    }

    /**
     * true disables the sign button and false enables it, the same state goSignSuccess leaves it
     * in.
     */
    public void getDailySignInfoSuccess(boolean signed) {
        if (signed) {
            mView.setSignBtnDisable();
        } else {
            mView.setSignBtnEnable();
        }
    }

    public void goToSign() {
        // The progress shown here stays until goToSignSuccess or goToSignFailed hides it.
        mView.showProgress();
        mModel.goToSign();
    }

    public void goToSignSuccess(String score) {
        mView.hideProgress();
        mView.showSignSuccessToast(score);
        // After a sign succeeds the button is disabled, matching what getDailySignInfoSuccess does
        // for a signed day.
        mView.setSignBtnDisable();
    }

    public void goToSignFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    public void getBannerInfo() {
        mModel.getBannerInfo();
    }

    /**
     * More than one banner is shown as [last, all..., first]: the padding pages let the pager
     * wrap around. No banner shows nothing.
     */
    public void getBannerInfoSuccess(List<PopularizeInfo> popularizeList) {
        if (ListUtil.isEmptyList(popularizeList)) {
            return;
        }
        // A single banner gets no padding pages, so there is nothing to wrap to.
        if (popularizeList.size() == 1) {
            mView.showBannerBoard(popularizeList);
            return;
        }
        // Example: banners A, B, C become C, A, B, C, A, five pages in all.
        List<PopularizeInfo> pages = new ArrayList<PopularizeInfo>();
        pages.add(popularizeList.get(popularizeList.size() - 1));
        pages.addAll(popularizeList);
        pages.add(popularizeList.get(0));
        mView.showBannerBoard(pages);
    }

    public void getCommonModelList() {
        mModel.getCommonModelList();
    }

    public void getCommonModelListSuccess(List<MobileApp> commonApps) {
        // Passed on as received, including null or empty.
        mView.showCommModel(commonApps);
    }

    public void getDailyHeadlineList() {
        mModel.getDailyHeadlineList();
    }

    public void getDailyHeadlineListSuccess(List<DailyHeadline> headlineList) {
        if (ListUtil.isEmptyList(headlineList)) {
            mView.hideDailyHeadlineLayout();
        } else {
            mView.showDailyHeadlineLayout();
            mView.showHeadlineList(headlineList);
        }
    }

    /**
     * A failure hides the section just as an empty list does.
     */
    public void getDailyHeadlineListFailed() {
        mView.hideDailyHeadlineLayout();
    }

    public void getCurrentEimBadgeCount() {
        mModel.getCurrentEimBadgeCount();
    }

    /**
     * The count reaches the view unchanged.
     */
    public void getCurrentEimBadgeCountSuccess(int unreadCount) {
        mView.getEimNoticeCount(unreadCount);
    }

    public void getAppNoticeInfo() {
        mModel.getAppNoticeInfo();
    }

    public void getAppNoticeInfoSuccess(int noticeCount) {
        mView.getDefaultNoticeCount(noticeCount);
    }

    public void getLatestSubjectList() {
        mModel.getLatestSubjectList();
    }

    public void getLatestSubjectListSuccess(List<CourseSubjectInfo> subjects) {
        if (ListUtil.isEmptyList(subjects)) {
            mView.hideLatestSubjectLayout();
        } else {
            mView.showLatestSubject(subjects);
        }
    }

    public void getLatestSubjectListFailed() {
        mView.hideLatestSubjectLayout();
    }

    public void getLatestCoursesList() {
        mModel.getLatestCoursesList();
    }

    public void getLatestCoursesListSuccess(List<LatestCourseInfo> courses) {
        if (ListUtil.isEmptyList(courses)) {
            mView.hideLatestCoursesLayout();
        } else {
            mView.showLatestCoursesLayout();
            mView.showLatestCoursesList(courses);
        }
    }

    public void getLatestCoursesListFailed() {
        mView.hideLatestCoursesLayout();
    }

    public void getTodayTaskList() {
        mModel.getTodayTaskList();
    }

    public void getTodayTaskListSuccess(List<StudyTask> tasks) {
        if (ListUtil.isEmptyList(tasks)) {
            mView.hideTodayTaskLayout();
            return;
        }
        // Uncompleted tasks are counted over the whole list, not just those shown.
        int uncompletedCount = 0;
        for (StudyTask task : tasks) {
            if (!task.isCompleted()) {
                uncompletedCount++;
            }
        }
        mView.showTodayTaskLayout();
        mView.showUncompleteTaskCount(uncompletedCount);
        // Example: five tasks with two completed give a count of 3, show the first three, and show
        // read more; three tasks or fewer hide it.
        if (tasks.size() > HOME_TASK_COUNT) {
            mView.showTaskReadMore();
            // subList is a view backed by tasks, not a copy.
            mView.showTodayTaskList(tasks.subList(0, HOME_TASK_COUNT));
        } else {
            mView.hideTaskReadMore();
            mView.showTodayTaskList(tasks);
        }
    }

    public void getTodayTaskListFailed() {
        mView.hideTodayTaskLayout();
    }

    public void getTopThreeRanksByType() {
        mModel.getTopThreeRanksByType();
    }

    public void getTopThreeRanksByTypeSuccess(List<RankList> rankLists) {
        // Passed on without an empty check, unlike the other lists.
        mView.showRankListMessage(rankLists);
    }

    public void getTopThreeRanksByTypeFailed(AppErrorInfo appErrorInfo) {
        mView.showRankListMessageError(appErrorInfo);
    }

    public void getMultitaskCourseInfo(String courseId) {
        // Progress stays up until the Success or Failed callback for this course hides it.
        mView.showProgress();
        mModel.getMultitaskCourseInfo(courseId);
    }

    public void getMultitaskCourseInfoSuccess(TimeMicroCourse timeMicroCourse) {
        mView.hideProgress();
        // A multitask course opens its multitask and details screen; any other opens the action
        // review screen.
        if (timeMicroCourse.isMultitask()) {
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
        } else {
            mView.navigationToTmcActionReviewActivity(timeMicroCourse);
        }
    }

    public void getMultitaskCourseInfoFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
