/*
 * Builds the home tab of the app: it inflates one layout, wires up its sections (notice bell,
 * pop-up function menu, banner pager, common apps grid, headline ticker, today's tasks, latest
 * courses, rankings and subjects), and asks HomePresenter for their data. The presenter answers
 * through the HomeView callbacks, which fill adapters or show and hide whole sections. One-off
 * requests go out when the view is created. Tasks, notices, rankings and sign state are requested
 * again on every visible resume. The banner is an endless-looking pager driven by a Handler that
 * advances one page every few seconds. The Handler is paused and resumed with the fragment's
 * lifecycle and hidden state.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.anywhere.ui.AnyWhereShakeActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.home.adapter.HomeCommModelListAdapter;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;
import com.galmetra.android.defaults.home.adapter.HomeSubjectAdapter;
import com.galmetra.android.defaults.home.adapter.HomeTodayTaskAdapter;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.domain.StudyTask;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.ui.TaskMainActivity;
import com.galmetra.android.defaults.task.util.TaskUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView, OnClickListener{
    
    /**
     * Toggles the subject grid between its first four entries and the full list; it only becomes
     * visible when there are more than four subjects.
     */
    private TextView lookMoreSubject;
    private RecyclerView subjectRecycleView;
    private LinearLayout subjectLayout;
    /**
     * Full subject list from the last showLatestSubject call; the collapsed view is always derived
     * from it.
     */
    private List<CourseSubjectInfo> subjectList;
    private HomeSubjectAdapter subjectAdapter;
    /**
     * Delay in milliseconds between automatic banner page advances, used both for the first tick
     * and for each re-arm after a page is selected.
     */
    private static final long AUTOPLAY_DELAY = 3000L;
    /**
     * Values put into the rank list Intent under the rankType key to tell DisRankListActivity
     * which ranking to open.
     */
    public static final String RANK_ACTIVE = "RANK_ACTIVE";
    public static final String RANK_CREDIT = "RANK_CREDIT";
    public static final String RANK_STUDY = "RANK_STUDY";
    /**
     * Used as the Intent extra key, so the key sent is the literal text held here.
     */
    private String rankType = "rankType";
    
    /**
     * Takes no arguments; all state is set up later in onCreateView.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    
    
    
    /**
     * Local setting read in initData; it only enables auto-play when combined with more than one
     * banner page, see mAllowBannerAutoPlay.
     */
    private boolean mIsBannerAutoPlay = false;
    /**
     * True only when the setting is on and the banner list has more than one entry; onResume,
     * onPause and onPageSelected all check it before touching the scroll Handler.
     */
    private boolean mAllowBannerAutoPlay = false;
    private LinearLayout mLatestCoursesLayout;
    private HomeLatestCoursesAdapter mCoursesAdapter;
    
    /**
     * Cleared while the fragment is hidden, so onResume skips the refresh and the banner restart
     * until it is shown again.
     */
    private boolean mIsShowing = true;
    private HomeHeadlineScrollTopView mHomeHeadlineScrollTopView;
    /**
     * Set when an app with the instant-messaging code exists locally; it gates the unread-count
     * receiver and the badge request.
     */
    private boolean mIsEimEnabled = false;
    private boolean mIsSeeEnabled = false;
    private HomeTodayTaskAdapter mTodayTaskAdapter;
    
    private View mfragmentView;
    
    private RecyclerView mCommonModelListView;
    
    private LinearLayout mTodayTaskLayout;
    private TextView mTodayTaskReadMoreBtn;
    private TextView mUnCompleteTaskCountTv;
    
    private RelativeLayout mHeadlineLayout;
    
    /**
     * Built once in initComponents, and only if the menu button exists; the sign and AR button
     * fields below are filled while building it.
     */
    private PopupWindow mFunctionMenu;
    private RelativeLayout mSignBtnLayout;
    
    private TextView mSignIcon, mSignText;
    /**
     * Remembered so that each refresh in loadRefreshData asks for today's sign info only while
     * signing is switched on.
     */
    private boolean mIsSignOpening;
    private RelativeLayout mARBtnLayout;
    /**
     * Message code for the scroll Handler, distinct from WHAT_UPDATE_PAGE; the Handler returns at
     * once when it sees it.
     */
    private static final int STOP_UPDATE = 200;
    private Context mContext;
    /**
     * The bell's red dot is driven by the sum of these two counts, one from the presenter and one
     * kept up to date by the broadcast receiver.
     */
    private int mDefaultAppNoticeCount = 0, mEimNoticeCount = 0;
    private ImageView mMsgNoticePoint;
    private boolean mIsElsEnabled = true;
    
    private LinearLayout rankStudy_layout, rankActive_layout, rankRich_layout;
    
    private RelativeLayout mHomeTitleRelativeLayout;
    
    /**
     * Called by the base class to create the presenter that this fragment calls as mPresenter; the
     * presenter gets this fragment as its HomeView.
     */
    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: initData must run first because it sets mContext and the feature flags that
     * initComponents and loadData read. loadData then sends the one-time presenter requests.
     * initSubject finds the subject views that showLatestSubject fills.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the returned view itself.
        mfragmentView =  inflater.inflate(R.layout.home_fragment, container, false);
        
        initData();
        initComponents();
        loadData();
        initSubject();
        return mfragmentView;
    }


    /**
     * Starts with an empty list so the toggle has something to read. The views found here are
     * those that showLatestSubject and hideLatestSubjectLayout change.
     */
    private void initSubject() {
        subjectList = new ArrayList<CourseSubjectInfo>();
        subjectLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_latest_subject_layout);
        subjectRecycleView = (RecyclerView) mfragmentView.findViewById(R.id.home_latest_subject_listview);
        lookMoreSubject = (TextView)mfragmentView.findViewById(R.id.home_latest_subject_read_more_btn);
        
        // The label text doubles as the state. While it shows the collapsed label, a click
        // switches the adapter to the full list. Otherwise it switches back to the first four. For
        // example, with 6 subjects the grid goes 4, 6, 4 on three clicks.
        lookMoreSubject.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (lookMoreSubject.getText().toString().equalsIgnoreCase("查看更多")) {
                    lookMoreSubject.setText("收起");
                    subjectAdapter.updateData(subjectList);
                } else {
                    lookMoreSubject.setText("查看更多");
                    subjectAdapter.updateData(getSubjectList(subjectList));
                }
            }
        });
    }

    /**
     * Reads local flags only; no network call happens here, and mContext comes from the inflated
     * view so it is valid before the fragment's other setup.
     */
    private void initData() {
        mContext = mfragmentView.getContext();
        // Presence check only: a null lookup result means the messaging app is not installed for
        // this user.
        mIsEimEnabled = MobileAppLocalDataSource.getMobileAppByAppCode("im_information_manager") != null;
        mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
        mIsElsEnabled = MobileAppUtil.appIsExistByAppCode("up_my_course");
    }
      
    /**
     * Requests that are made once per view creation; data that changes during a session is fetched
     * in loadRefreshData instead.
     */
    private void loadData() {
        mPresenter.getSignSettingStatus();
        mPresenter.getARSettingStatus();
        mPresenter.getBannerInfo();
        mPresenter.getCommonModelList();
        mPresenter.getDailyHeadlineList();
        if (mIsElsEnabled) {
            mPresenter.getLatestCoursesList();
        }
       
        // The receiver is registered on the activity, so onDestroy must unregister it there; the
        // current badge count is asked for once here and then kept fresh by broadcasts.
        if (mIsEimEnabled) {
            IntentFilter filter = new IntentFilter("unread_count_broadcast");
            getActivity().registerReceiver(mBroadcastReceiver, filter);
            mPresenter.getCurrentEimBadgeCount();
        }
        
        mPresenter.getLatestSubjectList();
    }

    /**
     * Runs on every resume while the fragment is visible, so these sections refresh each time the
     * user returns to the home tab.
     */
    private void loadRefreshData() {
        if (mIsSignOpening) {
            mPresenter.getDailySignInfo();
        }
        mPresenter.getTodayTaskList();
        mPresenter.getAppNoticeInfo();
        mPresenter.getTopThreeRanksByType();
    }

    /**
     * Looks up every section's views and attaches their click handlers and layout managers.
     * Several views are null-checked because the layout may lack them; the common model grid,
     * headline ticker and pager are used without checks.
     */
    private void initComponents() {
        
        ImageView msgNoticeBtn = (ImageView)mfragmentView.findViewById(R.id.home_msg_notice_btn);
        if(msgNoticeBtn != null) {
            msgNoticeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, NoticeCenterActivity.class));
                }
            });
        }
        mMsgNoticePoint = (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_point);
        
        // The pop-up is built before any click so that openSignFunction and openARFunction can
        // already change its buttons when presenter replies arrive.
        ImageView menuBtn = (ImageView)mfragmentView.findViewById(R.id.home_more_menu_btn);
        if(menuBtn != null) {
            mFunctionMenu = initFunctionMenu();
            menuBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFunctionMenu(view);
                }
            });
        }
        
        
        mBannerViewPager = (ViewPager) mfragmentView.findViewById(R.id.home_extension_bar_pager);
        
        mCommonModelListView = (RecyclerView) mfragmentView.findViewById(R.id.home_common_model_listview);
        mCommonModelListView.setFocusable(false);
        // Four app icons per row.
        mCommonModelListView.setLayoutManager(new GridLayoutManager(mContext, 4));
        
        mHeadlineLayout = (RelativeLayout)mfragmentView.findViewById(R.id.home_daily_headline_layout);
        if(mHeadlineLayout != null) {
            mHeadlineLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
                }
            });
        }
        // Any headline item click opens the headline index, the same target as tapping the section
        // itself; the clicked value is not passed on.
        mHomeHeadlineScrollTopView = (HomeHeadlineScrollTopView)mfragmentView.findViewById(R.id.home_daily_headline_content_wheel);
        mHomeHeadlineScrollTopView.setClickListener( new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
            @Override
            public void onAdapterClick(View view, DailyHeadline value) {
                ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
            }
        });
        
        mTodayTaskLayout = (LinearLayout)mfragmentView.findViewById(R.id.home_today_task_layout);
        mUnCompleteTaskCountTv = (TextView)mfragmentView.findViewById(R.id.home_today_task_uncompleted_count_tv);
        RecyclerView todayTaskListView = (RecyclerView)mfragmentView.findViewById(R.id.home_today_task_listview);
        if(todayTaskListView != null) {
            todayTaskListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            todayTaskListView.setLayoutManager(layoutManager);
            // Starts with no data; showTodayTaskList supplies the tasks later.
            mTodayTaskAdapter = new HomeTodayTaskAdapter(null, this);
            todayTaskListView.setAdapter(mTodayTaskAdapter);
            // Model tasks open directly through TaskUtil with the banner source tag. Micro tasks
            // ask the presenter for the course first, since opening one needs a TimeMicroCourse
            // object, not just an id.
            mTodayTaskAdapter.setOnTaskClickListener(new HomeTodayTaskAdapter.OnTaskClickListener() {
                @Override
                public void onModelTaskClick(String type, String title, String resourceId, Context context) {
                    TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", title, mContext);
                }

                @Override
                public void onMicroTaskClick(String courseId, Context context) {
                    mPresenter.getMultitaskCourseInfo(courseId);
                }
            });
        }
        
        mTodayTaskReadMoreBtn = (TextView)mfragmentView.findViewById(R.id.home_today_task_read_more_btn);
        if(mTodayTaskReadMoreBtn != null) {
            mTodayTaskReadMoreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(getActivity(), TaskMainActivity.class);
                }
            });
        }
      
        // Three course tiles per row; like the task list, the adapter starts empty and is filled
        // by showLatestCoursesList.
        mLatestCoursesLayout = (LinearLayout)mfragmentView.findViewById(R.id.home_latest_courses_layout);
        RecyclerView latestCourseListView = (RecyclerView)mfragmentView.findViewById(R.id.home_latest_courses_listview);
        if(latestCourseListView != null) {
            latestCourseListView.setFocusable(false);
            latestCourseListView.setLayoutManager(new GridLayoutManager(mContext, 3));
            mCoursesAdapter = new HomeLatestCoursesAdapter(null, this);
            latestCourseListView.setAdapter(mCoursesAdapter);
        }
        // Opens the course app by its app code rather than an activity class, using the name
        // stored for that code.
        TextView courseReadMoreBtn = (TextView)mfragmentView.findViewById(R.id.home_latest_courses_read_more_btn);
        if(courseReadMoreBtn != null) {
            courseReadMoreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileAppUtil.openDefaultApp(getActivity(), "up_my_course", MobileAppUtil.getAppName("up_my_course"), "android_banner");
                }
            });
        }
    }

    /**
     * Turning sign on also fetches today's sign state at once, so the button text is right before
     * the next refresh.
     */
    @Override
    public void openSignFunction() {
        mIsSignOpening = true;
        mPresenter.getDailySignInfo();
        if(mSignBtnLayout != null) {
            mSignBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the menu entry; the flag keeps later refreshes from requesting sign info.
     */
    @Override
    public void closeSignFunction() {
        mIsSignOpening = false;
        if(mSignBtnLayout != null) {
            mSignBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks today as already signed: disables the icon and text, so they can draw their disabled
     * state, swaps the label and stops clicks on the entry.
     */
    @Override
    public void setSignBtnDisable() {
        if(mSignIcon != null) {
            mSignIcon.setEnabled(false);
        }
        if(mSignText != null) {
            mSignText.setEnabled(false);
            mSignText.setText(ResourcesUtils.getString(R.string.home_signed_text));
        }
        if(mSignBtnLayout != null) {
            mSignBtnLayout.setClickable(false);
        }
    }

    /**
     * Mirror of setSignBtnDisable, restoring the unsigned label and making the entry clickable
     * again.
     */
    @Override
    public void setSignBtnEnable() {
        if(mSignIcon != null) {
            mSignIcon.setEnabled(true);
        }
        if(mSignText != null) {
            mSignText.setEnabled(true);
            mSignText.setText(ResourcesUtils.getString(R.string.home_unsigned_text));
        }
        if(mSignBtnLayout != null) {
            mSignBtnLayout.setClickable(true);
        }
    }

    /**
     * Shows a centred, long-duration toast with a custom layout whose text is filled with the
     * score through a formatted string resource.
     */
    @Override
    public void showSignSuccessToast(String score) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_sign_success_toast_layout, null);
        TextView scoreTv = (TextView)view.findViewById(R.id.home_sign_toast_score_tv);
        scoreTv.setText(ResourcesUtils.getString(R.string.home_sign_success_get_score, score));

        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * These only change visibility; both are no-ops when the menu was never built.
     */
    @Override
    public void openARFunction() {
        if(mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeARFunction() {
        if(mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is created on each call, so repeated replies replace the grid rather than
     * append to it.
     */
    @Override
    public void showCommModel(List<MobileApp> commonApps) {
        HomeCommModelListAdapter commModelListAdapter = new HomeCommModelListAdapter(commonApps, this);
        mCommonModelListView.setAdapter(commModelListAdapter);
    }

    @Override
    public void showHeadlineList(List<DailyHeadline> headlineList) {
        mHomeHeadlineScrollTopView.setData(headlineList);
    }

    @Override
    public void hideDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.VISIBLE);
    }

    // Banner
    private HomeBannerPagerAdapter mBannerAdapter;
    private ImageView[] pots;
    private ViewPager mBannerViewPager;
    
    /**
     * Expects the presenter's list to include a padding page at each end, as getRealPosition and
     * the idle jump below treat it. For example, 5 pages hold 3 real banners at positions 1 to 3.
     */
    @Override
    public void showBannerBoard(List<PopularizeInfo> popularizeList) {
        // A single banner never auto-plays, whatever the setting says.
        mAllowBannerAutoPlay = mIsBannerAutoPlay && popularizeList.size() > 1;
         
        final ArrayList<HomeBannerBarFragment> list = new ArrayList<>();
        for (int i = 0; i < popularizeList.size(); i++) {
            PopularizeInfo info = popularizeList.get(i);
            String imageUrl = info.getImagePath();
            // When a sub file name is given, only the last path segment of the URL is replaced.
            // For example, a/b/x.png with name y.png becomes a/b/y.png.
            if(StringUtils.isNotBlank(imageUrl)) {
                String imageName = info.getSubFileName3();
                if(StringUtils.isNotEmpty(imageName)) {
                    String oldName = imageUrl.substring(imageUrl.lastIndexOf('/')+1,imageUrl.length());
                    imageUrl = imageUrl.replace(oldName, imageName);
                }
            }
            HomeBannerBarFragment fragment = HomeBannerBarFragment.newInstance(info.getSourceType(),info.getLinkTitle(),imageUrl,
                    info.getResourceId(), info.getLinkUrl(), info.getPopularizeId());
            list.add(fragment);
        }
        // One dot per real banner: a single page gets one dot, otherwise the two padding pages are
        // left out, so 5 pages give 3 dots.
        showExtensionPots(list.size() == 1 ? 1 : list.size() - 2);
        FragmentManager manager = getChildFragmentManager();
        mBannerAdapter = new HomeBannerPagerAdapter(manager, list);
        mBannerViewPager.setAdapter(mBannerAdapter );
        // Starts on the first real page, position 1, except when there is only one page.
        mBannerViewPager.setCurrentItem(list.size() == 1 ? 0 : 1);
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Updates the dots and re-arms the timer on every selection. Each auto advance
                // therefore schedules the next one, and a manual swipe restarts the full delay.
                changeExtensionPotsState(getRealPosition(list.size(), position));
                if (mAllowBannerAutoPlay) {
                    if (mBannerScrollHandler.hasMessages(WHAT_UPDATE_PAGE)) {
                        mBannerScrollHandler.removeMessages(WHAT_UPDATE_PAGE);
                    }
                    mBannerScrollHandler.sendEmptyMessageDelayed(WHAT_UPDATE_PAGE, AUTOPLAY_DELAY);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            // When scrolling stops on a padding page, the pager jumps without animation to the
            // matching real page: with 5 pages, position 4 goes to 1 and position 0 goes to 3.
            // This makes the loop appear endless.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (list.size() > 1) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (mBannerViewPager.getCurrentItem() == list.size() - 1) {
                            mBannerViewPager.setCurrentItem(1, false);
                        }
                        if (mBannerViewPager.getCurrentItem() == 0) {
                            mBannerViewPager.setCurrentItem(list.size() - 2, false);
                        }
                    }
                } 
            }
        });
        // Sends the first delayed tick; later ticks come from onPageSelected.
        if (mAllowBannerAutoPlay) {
                startAutoPlayBanner();
        } 
    }

    @Override
    public void showTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hideTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.GONE);
    }

    /**
     * A count of 0 hides the badge entirely instead of showing "0"; for example, 3 shows the text
     * "3".
     */
    @Override
    public void showUncompleteTaskCount(int uncompletedCount) {
        if (uncompletedCount == 0) {
            mUnCompleteTaskCountTv.setVisibility(View.GONE);
        } else {
            mUnCompleteTaskCountTv.setVisibility(View.VISIBLE);
            mUnCompleteTaskCountTv.setText(String.valueOf(uncompletedCount));
        }
    }

    @Override
    public void showTodayTaskList(List<StudyTask> studyTasks) {
        mTodayTaskAdapter.updateData(studyTasks);
    }
    
    @Override
    public void showTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.GONE);
    }

    
    @Override
    public void showLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> elsCourseInfos) {
        mCoursesAdapter.updateData(elsCourseInfos);
    }

    /**
     * Despite the name, this is a view callback that stores the app notice count and recomputes
     * the dot.
     */
    @Override
    public void getDefaultNoticeCount(int noticeCount) {
        mDefaultAppNoticeCount = noticeCount;
        updateMsgNoticePointStatus();
    }

    /**
     * Same as getDefaultNoticeCount for the messaging count; the broadcast receiver also writes
     * this field later.
     */
    @Override
    public void getEimNoticeCount(int unreadCount) {
        mEimNoticeCount = unreadCount;
        updateMsgNoticePointStatus();
    }

    /**
     * Handles the three ranking cards, which get this listener in showRankListMessage. A non-null
     * tag, set only for rankings under construction, shows a toast instead of opening the list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_active_list_layout:
                if(view.getTag() != null){
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                }else{
                    Intent activeIntent = new Intent(mContext, DisRankListActivity.class);            
                    // The extra key is the value of the rankType field and the value picks which
                    // list DisRankListActivity shows.
                    activeIntent.putExtra(rankType, RANK_ACTIVE);
                    startActivity(activeIntent);
                }
                break;
            case R.id.home_super_scholar_list_layout:
                if(view.getTag() != null){
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                }else{
                    Intent scholarIntent = new Intent(mContext, DisRankListActivity.class);            
                    scholarIntent.putExtra(rankType, RANK_STUDY);
                    startActivity(scholarIntent);
                }
                break;
            case R.id.home_rich_redneck_list_layout:
                
                if(view.getTag() != null){
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                }else{
                    Intent redIntent = new Intent(mContext, DisRankListActivity.class);            
                    redIntent.putExtra(rankType,RANK_CREDIT );
                    startActivity(redIntent);
                }
                break;
        }
    }

    /**
     * Opens the review screen with only the course title and id as extras.
     */
    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent = new Intent(getActivity(), TmcActionReviewActivity.class);
        intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
        intent.putExtra("courseId", timeMicroCourse.getId());
        startActivity(intent);
    }

    /**
     * Passes the whole course object as one extra, so TimeMicroCourse must be Serializable or
     * Parcelable for putExtra to accept it. CLEAR_TOP brings an existing instance forward,
     * removing activities above it.
     */
    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
        intent.putExtra("TimeMicroCourse", timeMicroCourse);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Maps a statistic type to the id-name fragment of its card: ONLINE_TIME gives active, SCORE
     * gives super_scholar, and any other value, null included, gives rich_redneck.
     */
    private String getViewType(String statisticType) {
        return "ONLINE_TIME".equals(statisticType) ? "active" : "SCORE".equals(statisticType) ? "super_scholar" : "rich_redneck";
    }

    /**
     * For each ranking, finds its card views by name and then styles them by status. Under
     * construction hides the images and tags the card; not exist shows grey placeholders; enable
     * loads the top user's face. Any exception, such as a missing id field or view, leaves the try
     * block, so later rankings in the list are not updated.
     */
    @Override
    public void showRankListMessage(List<RankList> rankLists) {
    try {
        for(int i=0;i<rankLists.size();i++){
            RankList rankList = rankLists.get(i);
            // For example, the type SCORE leads to field names such as
            // home_super_scholar_list_layout and home_super_scholar_name.
            String statisticsType = rankList.getStatisticType();
            String rankStatus = rankList.getRankStatus();
            // View ids are looked up by name, built from the rank type
            int layout_id = R.id.class.getField("home_" + getViewType(statisticsType) + "_list_layout").getInt(null);
            LinearLayout linearLayout = (LinearLayout)mfragmentView.findViewById(layout_id);
            // The click listener is attached here only, so a card never appears clickable before
            // ranking data arrives.
            linearLayout.setOnClickListener(this);
            
            int text_id = R.id.class.getField("home_" + getViewType(statisticsType) + "_name").getInt(null);
            TextView textView =(TextView)mfragmentView.findViewById(text_id);
            textView.setText(rankList.getUserName());
            
            int img_id = R.id.class.getField("home_" + getViewType(statisticsType) + "_face_img").getInt(null);
            int crownImg_id = R.id.class.getField("home_" + getViewType(statisticsType) + "_imperial_crown").getInt(null);
            final ImageView faceImg = (ImageView)mfragmentView.findViewById(img_id);
            ImageView crownImg = (ImageView)mfragmentView.findViewById(crownImg_id);
            // Under construction hides the card's picture, label, face and crown and shows a
            // special background. The tag set below is what onClick checks.
            if("UNDER_CONSTRUCTION".equals(rankStatus)){
                int constructionImg_id = R.id.class.getField("home_" + getViewType(statisticsType) + "_image").getInt(null);
                int constructionText_id = R.id.class.getField("home_" + getViewType(statisticsType) + "_text").getInt(null);
                ImageView constructionImg = (ImageView)mfragmentView.findViewById(constructionImg_id);
                TextView constructionText =(TextView)mfragmentView.findViewById(constructionText_id); 
                
                constructionImg.setVisibility(View.GONE);
                constructionText.setVisibility(View.GONE);
                faceImg.setVisibility(View.GONE);
                crownImg.setVisibility(View.GONE);
         
                linearLayout.setTag(1);
                linearLayout.setBackgroundResource(R.drawable.home_rich_under_construction);
            }else if("NOT_EXIST".equals(rankStatus)){
                Glide.with(this).load(R.drawable.home_rank_list_default).into(faceImg);
                faceImg.setBackgroundResource(R.drawable.home_hollow_not_exist_circle);
                Glide.with(this).load(R.drawable.home_imperial_crown_gray).into(crownImg);
                textView.setText(R.string.home_no_userId );
            }else if("ENABLE".equals(rankStatus)){
                setRankView(rankList, faceImg);
            }else {
                Log.w("unknown RankStatus", ">>>>>>>!!!!!!!!!!!!!");
            }
        }
    }catch (Exception e) {
      }
    }

    private void setRankView(RankList rankList, final ImageView faceImg) {
        String faceUrl;
        if(StringUtils.isNotBlank(rankList.getFaceUrl())){
            faceUrl = "http://"+AppEnvConstants.host+rankList.getFaceUrl();
            Glide.with(this).load(faceUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(faceImg) {
            @Override
            protected void setResource(Bitmap resource) {
              super.setResource(resource);
              // Replaces the plain bitmap set by the parent with a circular drawable, so the face
              // shows as a round avatar.
              RoundedBitmapDrawable circularBitmapDrawable =  RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
              circularBitmapDrawable.setCircular(true);
              faceImg.setImageDrawable(circularBitmapDrawable);
             }
           });
        }else if(StringUtils.isNotBlank(rankList.getOldFaceUrl())){
            faceUrl = rankList.getOldFaceUrl() ;
            Glide.with(this).load(faceUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(faceImg) {
                @Override
                protected void setResource(Bitmap resource) {
                  super.setResource(resource);
                  RoundedBitmapDrawable circularBitmapDrawable =  RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                  circularBitmapDrawable.setCircular(true);
                  faceImg.setImageDrawable(circularBitmapDrawable);
                 }
               });
        }else{
            Glide.with(this).load(R.drawable.user_head_img_default_cover).into(faceImg);  
        }
    }
    
    /**
     * Any ranking error hides the whole ranking section; the error details are not shown.
     */
    @Override
    public void showRankListMessageError(AppErrorInfo appErrorInfo) {
        LinearLayout linearLayout = (LinearLayout)mfragmentView.findViewById(R.id.home_ranking_list_layout);
        linearLayout.setVisibility(View.GONE);
    }
    
    /**
     * Replaces the stored list, so the expand toggle later switches between views of this list.
     * More than four subjects show the toggle starting collapsed at four entries; four or fewer
     * show everything and hide the toggle.
     */
    @Override
    public void showLatestSubject(List<CourseSubjectInfo> elsCourseInfos) {
        subjectList = elsCourseInfos;
        subjectLayout.setVisibility(View.VISIBLE);
        subjectRecycleView.setFocusable(false);
        // Two subjects per row.
        subjectRecycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
        if (elsCourseInfos.size() > 4) {
            lookMoreSubject.setVisibility(View.VISIBLE);
            lookMoreSubject.setText("查看更多");
            subjectAdapter = new HomeSubjectAdapter(this, getSubjectList(elsCourseInfos));
        } else {
            lookMoreSubject.setVisibility(View.GONE);
            subjectAdapter = new HomeSubjectAdapter(this, elsCourseInfos);
        }
        subjectRecycleView.setAdapter(subjectAdapter);
    }
  
        
    /**
     * Returns a new list with the first four entries, so the input must hold at least four;
     * showLatestSubject calls it only when there are more than four.
     */
    public List<CourseSubjectInfo> getSubjectList(List<CourseSubjectInfo> list) {
        List<CourseSubjectInfo> subjectInfos = new ArrayList<CourseSubjectInfo>();
        subjectInfos.add(list.get(0));
        subjectInfos.add(list.get(1));
        subjectInfos.add(list.get(2));
        subjectInfos.add(list.get(3));
        return subjectInfos;
    }

    @Override
    public void hideLatestSubjectLayout() {
        subjectLayout.setVisibility(View.GONE);
    }
       
    /**
     * Hides the dot only when both counts add up to zero; for example, 2 notices plus 0 unread
     * messages gives 2, so the dot is shown.
     */
    private void updateMsgNoticePointStatus(){
        int totalCount = mDefaultAppNoticeCount + mEimNoticeCount;
        mMsgNoticePoint.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Creates dataSize dot views in code, each with a 10 px left margin, keeps them in pots for
     * changeExtensionPotsState and marks the first as selected to match the starting real page.
     */
    private void showExtensionPots(int dataSize) {
        LinearLayout potLayout = (LinearLayout)mfragmentView.findViewById(R.id.home_extend_bar_sliding_pot_layout);
        pots = new ImageView[dataSize];
        for (int i = 0; i < dataSize; i++) {
            ImageView potView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            potView.setLayoutParams(params);
            potView.setBackgroundResource(R.drawable.home_extension_pot_normal);
            potLayout.addView(potView);
            pots[i] = potView;
        }
        pots[0].setBackgroundResource(R.drawable.home_extension_pot_selected);
    }   

    // Maps a pager position (with a padding page at each end) to the real banner index
    private int getRealPosition(int size, int position) {
        // For example, with 5 pages: position 0 gives 2, position 4 gives 0 and position 2 gives
        // 1, so pager positions 1 to 3 map to dot indexes 0 to 2.
        return position == 0 ? size - 3 : position == size - 1 ? 0 : position - 1;
    }

    /**
     * Selects the dot at position and resets all the others; it does nothing before the first
     * banner list has built the pots array.
     */
    private void changeExtensionPotsState(int position) {
        if (pots != null) {
            for (int i = 0; i < pots.length; i++) {
                pots[position].setBackgroundResource(R.drawable.home_extension_pot_selected);
                if (position != i) {
                    pots[i].setBackgroundResource(R.drawable.home_extension_pot_normal);
                }
            }
        }
    }

    private static final int WHAT_UPDATE_PAGE = 100;
    /**
     * Only schedules one delayed tick; the loop keeps going because each page change schedules the
     * next.
     */
    private void startAutoPlayBanner() {
        mBannerScrollHandler.sendEmptyMessageDelayed(WHAT_UPDATE_PAGE, AUTOPLAY_DELAY);
    }
    
    /**
     * Removing the pending tick is what stops the loop, since nothing is scheduled again until a
     * page is selected or autoplay restarts.
     */
    private void pauseAutoPlay() {
        if (mBannerScrollHandler.hasMessages(WHAT_UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(WHAT_UPDATE_PAGE);
        }
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }  
          
    /**
     * Created with the default constructor as a field, so it binds to the looper of the thread
     * that builds the fragment and runs handleMessage there. STOP_UPDATE is ignored.
     * WHAT_UPDATE_PAGE drops duplicate pending ticks and moves one page forward, which fires
     * onPageSelected and re-arms the delay.
     */
    Handler mBannerScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (STOP_UPDATE == msg.what) {
                return;
            }
            if (WHAT_UPDATE_PAGE == msg.what) {
                if (mBannerScrollHandler.hasMessages(WHAT_UPDATE_PAGE)) {
                    mBannerScrollHandler.removeMessages(WHAT_UPDATE_PAGE);
                }
                mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Anchors the pop-up to the top-right of the window the button is in, offset 30 px in and 130
     * px down.
     */
    private void showFunctionMenu(View btnView) {
        mFunctionMenu.showAtLocation(btnView, Gravity.TOP | Gravity.RIGHT, 30, 130);
    }
    
    /**
     * Builds the pop-up once. Its width is a third of the screen width, for example 360 px on a
     * 1080 px screen. It also stores the sign and AR entries in fields so the sign and AR view
     * callbacks can change them later.
     */
    private PopupWindow initFunctionMenu() {        
        View functionView = LayoutInflater.from(mContext).inflate(R.layout.home_function_menu_layout, null);
        PopupWindow functionMenu = new PopupWindow(functionView, DensityUtils.getScreenWidth(mContext) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets taps outside the pop-up
        // dismiss it; focusable lets it take key events such as back.
        functionMenu.setBackgroundDrawable(new BitmapDrawable());
        functionMenu.setOutsideTouchable(true);
        functionMenu.setFocusable(true);
        
        // Every menu action dismisses the pop-up first; signing itself is handled by the
        // presenter, which reports back through the sign callbacks.
        mSignBtnLayout = (RelativeLayout)functionView.findViewById(R.id.home_function_menu_sign_btn);
        mSignBtnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();                
                mPresenter.goToSign();
            }
        });
        mSignIcon = (TextView)functionView.findViewById(R.id.home_menu_sign_icon_iv);
        mSignText = (TextView)functionView.findViewById(R.id.home_menu_sign_text);
        
        // Opens the QR code screen and tells it the home page is the entry point.
        RelativeLayout scanBtn = (RelativeLayout)functionView.findViewById(R.id.home_function_menu_scan_btn);
        scanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), QrcodeMainActivity.class);
				intent.putExtra("enter_from", "HOME");
                startActivity(intent);
            }
        });

        RelativeLayout shakeBtn = (RelativeLayout)functionView.findViewById(R.id.home_function_menu_shake_btn);
        // The shake entry is hidden in the home page menu
        shakeBtn.setVisibility(View.GONE);
        shakeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent(getActivity(), AnyWhereShakeActivity.class);
                intent.putExtra("AUTO_SEARCH", false);
                startActivity(intent);
            }
        });

        // Visibility is set by openARFunction and closeARFunction; a click opens the AR screen
        // with the home page as entry point.
        mARBtnLayout = (RelativeLayout)functionView.findViewById(R.id.home_function_menu_see_btn);
        mARBtnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                
                Intent intent = new Intent(getActivity(), SeeMainActivity.class);
                intent.putExtra("enter_from", "HOME_PAGE");
                startActivity(intent);
            }
        });

        // Only closes the menu; no chat screen is opened.
        RelativeLayout chatBtn = (RelativeLayout)functionView.findViewById(R.id.home_function_menu_chat_btn);
        chatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();

            }
        });
        
        return functionMenu;
    }
    
    /**
     * Only request code 1 is handled. When the first permission is granted, the AR screen opens
     * the same way the menu entry does; denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                
        if(requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), SeeMainActivity.class);
                intent.putExtra("enter_from", "HOME_PAGE");
                startActivity(intent);
            }           
        } 
    }
    
    /**
     * Keeps the messaging count current between presenter requests; a missing extra counts as 0,
     * which can hide the dot if the app notice count is also 0.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mEimNoticeCount = intent.getIntExtra("UNREAD_COUNT", 0);
                updateMsgNoticePointStatus();
            }
        }
    };
    
    /**
     * A hidden fragment gets no real pause or resume of its own, so the lifecycle methods are
     * called by hand. The flag is set first so that onResume knows whether to refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            onPause();           
        } else {
            mIsShowing = true;
            onResume();
        }
    }
    
    /**
     * Refreshes the changing sections and restarts the banner loop, but only while the fragment is
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsShowing) {
            loadRefreshData();
            if (mAllowBannerAutoPlay) {
                startAutoPlayBanner();
            }
        }
    }
    
    /**
     * Stops the banner loop whenever auto-play is allowed, whether from a real pause or from being
     * hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }
    
    /**
     * The receiver is registered only when messaging is enabled. Unregistering one that was never
     * registered throws IllegalArgumentException, which the catch absorbs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
