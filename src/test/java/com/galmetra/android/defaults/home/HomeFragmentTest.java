/*
 * Robolectric tests of the home page that WelcomeActivity shows, each run against TestServer after
 * it is started. Every test opens a page through openHome, waits with TestServer.await until the
 * network-filled views reach an expected state, then clicks views and checks what follows: started
 * intents, toasts, a popup window, or pager moves driven by advancing the main looper clock.
 * Started intents are read in click order through nextStarted, which takes them from the
 * application's shadow one at a time. One test changes the static AppEnvConstants.host and puts it
 * back in a finally block, so tests that run after it still reach the test server.
 */
package com.galmetra.android.defaults.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.MainActivityTest;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestServer;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home page as WelcomeActivity shows it, filled from src/test/resources/platform/home. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Compared against the class name in a started intent's component, for clicks that open a link
     * in the app's web view.
     */
    private static final String WEB_VIEW = AppWebViewActivity.class.getName();
    /**
     * The Robolectric application, whose shadow records started activities and popup windows for
     * the assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each page that a test opens can load its data from the
        // server.
        TestServer.start();
    }

    /** The home page, once WelcomeActivity has kept the user's apps (my courses, EIM) and shown it. */
    private View openHome(Intent signIn) throws Exception {
        // setup() takes the activity through its start-up lifecycle; the home fragment and its
        // data still arrive later, so the wait below is needed.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, signIn).setup().get();
        // One-element array, because the lambda cannot assign a local variable but can store into
        // the array.
        Fragment[] home = new Fragment[1];
        // The fragment alone is not enough: its view is created after the fragment is added, and
        // callers need that view.
        TestServer.await(() -> (home[0] = activity.getSupportFragmentManager().findFragmentById(android.R.id.content)) != null
                && home[0].getView() != null);
        return home[0].getView();
    }

    private View openHome() throws Exception {
        // No sign-in intent, for tests that only need a filled page and not the launcher flow.
        return openHome(null);
    }

    private static int items(View page, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(listId)).getAdapter();
        // A missing adapter counts as 0 items, so await conditions can poll before the list is
        // bound without throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static boolean shown(View page, int id) {
        // Only VISIBLE counts; both INVISIBLE and GONE give false.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls give intents
        // in the order the clicks started them.
        TestServer.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void layOut() {
        // Advancing the main looper by 50 ms runs due posted work, such as layout, so list
        // children and pager page views exist before they are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The README's start: the launcher signs a saved user in, and the first home page is filled. */
    @Test
    public void launcherSignsInToAFilledFirstHomePage() throws Exception {
        // Saves a user so the launcher has someone to sign in.
        MainActivityTest.saveUser("{\"corpCode\":\"corp\",\"loginName\":\"li\",\"password\":\"x\"}", true);
        // The launcher's started intent must target WelcomeActivity; that same intent is then used
        // to open the page.
        Intent signIn = MainActivityTest.launch(MainActivityTest.launcher());
        assertEquals(WelcomeActivity.class.getName(), signIn.getComponent().getClassName());
        View page = openHome(signIn);
        ViewPager pager = page.findViewById(R.id.home_extension_bar_pager);
        TestServer.await(() -> pager.getAdapter() != null && items(page, R.id.home_latest_courses_listview) == 2
                && items(page, R.id.home_today_task_listview) == 3 && items(page, R.id.home_latest_subject_listview) == 4
                && shown(page, R.id.home_msg_notice_point) && text(page, R.id.home_active_name).equals("Alice"));
        // Five pages for three banners (3 + 2 padding pages, one at each end), which the three
        // pots below also show; current item 1 is the first real banner.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.home_extend_bar_sliding_pot_layout)).getChildCount());
        assertEquals("Headline 1", text(page, R.id.home_daily_headline_content_wheel));
        assertTrue(shown(page, R.id.home_latest_courses_layout));
        assertEquals("3", text(page, R.id.home_today_task_uncompleted_count_tv));
        assertTrue(shown(page, R.id.home_today_task_read_more_btn));
    }

    @Test
    public void bannersArePaddedOpenTheirLinksAndPlay() throws Exception {
        View page = openHome();
        ViewPager pager = page.findViewById(R.id.home_extension_bar_pager);
        TestServer.await(() -> pager.getAdapter() != null);
        // The pager's page fragments need views before getItem(...).getView() can be clicked.
        layOut();
        // page 0 pads with the last banner, page 1 is the first
        HomeBannerPagerAdapter banners = (HomeBannerPagerAdapter) pager.getAdapter();
        banners.getItem(0).getView().performClick();
        // Reading each intent right after its click keeps the two results separate.
        Intent padding = nextStarted();
        banners.getItem(1).getView().performClick();
        Intent first = nextStarted();
        assertEquals(WEB_VIEW, padding.getComponent().getClassName());
        // Page 0, the padding page, opens the last banner's link, /news/3.
        assertEquals("/news/3", padding.getStringExtra("url"));
        assertEquals("Banner 1", first.getStringExtra("title"));
        assertEquals("p1", first.getStringExtra("popularizeId"));
        // After 3000 ms of looper time the pager has played on from page 1 to page 2. Page 2 is
        // the second banner (page minus one padding page), so pot index 1 is the selected one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        View secondPot = ((ViewGroup) page.findViewById(R.id.home_extend_bar_sliding_pot_layout)).getChildAt(1);
        assertEquals(R.drawable.home_extension_pot_selected, shadowOf(secondPot.getBackground()).getCreatedFromResId());
    }

    @Test
    public void ranksShowTheirStatusesAndAFailureHidesThem() throws Exception {
        View page = openHome();
        TestServer.await(() -> text(page, R.id.home_active_name).equals("Alice"));
        // With the fixture data the super scholar rank shows the no-user text and the rich rank
        // has no face image.
        assertEquals(app.getString(R.string.home_no_userId), text(page, R.id.home_super_scholar_name));
        assertFalse(shown(page, R.id.home_rich_redneck_face_img));
        // This rank opens no screen and only shows a toast.
        page.findViewById(R.id.home_rich_redneck_list_layout).performClick();
        assertEquals(app.getString(R.string.rank_under_construction), ShadowToast.getTextOfLatestToast());
        // The active rank opens the rank list and passes RANK_ACTIVE as its type.
        page.findViewById(R.id.home_active_list_layout).performClick();
        Intent rank = nextStarted();
        assertEquals(DisRankListActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(HomeFragment.RANK_ACTIVE, rank.getStringExtra("rankType"));

        String host = AppEnvConstants.host;
        // Loopback port 1, where no server is expected to listen, so the home requests fail. The
        // host is static, so it must be restored in finally.
        AppEnvConstants.host = "127.0.0.1:1";
        try {
            View offline = openHome();
            // A fresh page built while the host cannot be reached hides its whole ranking block.
            TestServer.await(() -> !shown(offline, R.id.home_ranking_list_layout));
        } finally {
            AppEnvConstants.host = host;
        }
    }

    @Test
    public void signIsOfferedTakenAndKept() throws Exception {
        openHome().findViewById(R.id.home_more_menu_btn).performClick();
        // The menu button opens a popup window; its content holds the sign controls.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        TextView signText = menu.findViewById(R.id.home_menu_sign_text);
        // The wait holds until the sign info has loaded and shows the unsigned text.
        TestServer.await(() -> shown(menu, R.id.home_function_menu_see_btn)
                && signText.getText().toString().equals(app.getString(R.string.home_unsigned_text)));
        assertTrue(shown(menu, R.id.home_function_menu_sign_btn));

        menu.findViewById(R.id.home_function_menu_sign_btn).performClick();
        // A successful sign disables the sign text, which then reads as signed.
        TestServer.await(() -> !signText.isEnabled());
        assertEquals(app.getString(R.string.home_signed_text), signText.getText().toString());
        // The success toast uses a custom view that shows the score gained, 5 here.
        TextView score = ShadowToast.getLatestToast().getView().findViewById(R.id.home_sign_toast_score_tv);
        assertEquals(app.getString(R.string.home_sign_success_get_score, "5"), score.getText().toString());

        // A second page asks for the sign info again, and the sign taken above is still reported,
        // so the text stays signed and disabled.
        openHome().findViewById(R.id.home_more_menu_btn).performClick();
        TextView again = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.home_menu_sign_text);
        TestServer.await(() -> again.getText().toString().equals(app.getString(R.string.home_signed_text)));
        assertFalse(again.isEnabled());
    }

    @Test
    public void subjectsToggleTasksOpenAndEimUnreadMovesTheDot() throws Exception {
        View page = openHome();
        TestServer.await(() -> items(page, R.id.home_latest_subject_listview) == 4
                && items(page, R.id.home_today_task_listview) == 3 && shown(page, R.id.home_msg_notice_point));
        TextView toggle = page.findViewById(R.id.home_latest_subject_read_more_btn);
        // The toggle grows the subject list from 4 to 5 items, and a second click collapses it
        // back to 4.
        toggle.performClick();
        assertEquals(5, items(page, R.id.home_latest_subject_listview));
        toggle.performClick();
        assertEquals(4, items(page, R.id.home_latest_subject_listview));

        // the dot shows notices (none) plus EIM unread
        app.sendBroadcast(new Intent("unread_count_broadcast").putExtra("UNREAD_COUNT", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(page, R.id.home_msg_notice_point));

        layOut();
        RecyclerView tasks = page.findViewById(R.id.home_today_task_listview);
        // The first task is a micro course and opens TmcActionReviewActivity; the second is an
        // exam task and opens the web view at /task/EXAM/e1.
        tasks.getChildAt(0).performClick();
        Intent micro = nextStarted();
        assertEquals(TmcActionReviewActivity.class.getName(), micro.getComponent().getClassName());
        assertEquals("Micro 1", micro.getStringExtra("courseName"));
        tasks.getChildAt(1).performClick();
        Intent task = nextStarted();
        assertEquals(WEB_VIEW, task.getComponent().getClassName());
        assertEquals("/task/EXAM/e1", task.getStringExtra("url"));
    }
}
