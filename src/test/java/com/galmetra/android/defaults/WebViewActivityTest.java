/*
 * Robolectric tests of AppWebViewActivity and TamWebViewActivity. Each test builds the activity
 * from intent extras, then reads the shadow of the android.webkit.WebView nested in the
 * com.tencent.smtt.sdk.WebView. From it the tests check the loaded url, the title handling, how
 * back and close behave, and which screens the JavaScript bridge objects start. The exam test also
 * drives the leave dialog and fakes the ActivityManager process list to make the app look
 * backgrounded.
 */
package com.galmetra.android.defaults;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.defaults.tam.api.TamWebViewActivityJsInterface;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Walks the view tree by position. The content frame's first child is the activity's root
     * layout, whose second child is the smtt WebView; its getView is the platform WebView that
     * Robolectric shadows. Reordering the layout's children breaks these helpers.
     */
    private static android.webkit.WebView innerWebView(Activity activity) {
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) content.getChildAt(1)).getView();
    }

    private static ShadowWebView web(Activity activity) {
        return shadowOf(innerWebView(activity));
    }

    /**
     * Targets the extras at AppWebViewActivity and runs create, start and resume, so the first url
     * is already loaded when a test reads the shadow.
     */
    private static ActivityController<AppWebViewActivity> appWeb(Intent extras) {
        return Robolectric.buildActivity(AppWebViewActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)).setup();
    }

    /**
     * Sends a back key-down straight to onKeyDown and returns whether the activity consumed it.
     */
    private static boolean back(Activity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webPageLoadsTheLinkUnderItsTitleAndClosesAfterHistory() {
        AppEnvConstants.host = "127.0.0.1:9";
        AppWebViewActivity activity = appWeb(new Intent().putExtra("title", "Course").putExtra("url", "/els/index.do")
                .putExtra("channel", "news")).get();
        // The channel extra is copied into a static field of the class, not into the instance.
        assertEquals("news", AppWebViewActivity.channel);
        assertEquals("http://127.0.0.1:9/els/index.do", web(activity).getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.app_webview_title_tv);
        assertEquals("Course", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_webview_title_layout).getVisibility());
        // When a title extra was given, a page title reported by the WebChromeClient does not
        // replace it.
        web(activity).getWebChromeClient().onReceivedTitle(innerWebView(activity), "Page");
        assertEquals("Course", title.getText().toString());

        // Back goes back in the web history while it can and closes the activity only once the
        // history is empty.
        web(activity).setCanGoBack(true);
        assertTrue(back(activity));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void untitledPageShowsThePageTitleAndCanHideTheHeadAndClose() {
        AppWebViewActivity activity = appWeb(new Intent().putExtra("url", "http://example.test/a")
                .putExtra("show_native_head", false)).get();
        assertEquals("http://example.test/a", web(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.app_webview_title_layout).getVisibility());
        // Without a title extra, the page's own title fills the title view.
        web(activity).getWebChromeClient().onReceivedTitle(innerWebView(activity), "Page");
        assertEquals("Page", ((TextView) activity.findViewById(R.id.app_webview_title_tv)).getText().toString());
        activity.findViewById(R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageBridgeOpensEachScreenWithItsExtras() {
        AppWebViewActivity activity = appWeb(new Intent().putExtra("url", "http://example.test/a")).get();
        // The ShareJsInterface is registered as mobile_android. After each bridge call the looper
        // is idled, so work the bridge posts to the main thread runs before the started intent is
        // read.
        ShareJsInterface bridge = (ShareJsInterface) web(activity).getJavascriptInterface("mobile_android");
        assertNotNull(web(activity).getJavascriptInterface(AppWebViewActivity.JSOBJECTNAME));
        bridge.downloadKnowledge("k1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent knowledge = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowledgeDownloadActivity.class.getName(), knowledge.getComponent().getClassName());
        assertEquals("k1", knowledge.getStringExtra("knowledgeId"));
        bridge.downloadCourse("c1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDownloadDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("courseId"));
        bridge.playSco("c2", "s2");
        shadowOf(Looper.getMainLooper()).idle();
        // playSco starts the player for a result, so its intent is queued with the for-result
        // starts and not returned by getNextStartedActivity.
        Intent sco = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ElsScoPlayerActivity.class.getName(), sco.getComponent().getClassName());
        assertEquals("c2", sco.getStringExtra("course_id"));
        assertEquals("s2", sco.getStringExtra("sco_id"));
        bridge.goToTms("sign", "g3");
        shadowOf(Looper.getMainLooper()).idle();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrcodeMainActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("sign", qr.getStringExtra("optType"));
        assertEquals("g3", qr.getStringExtra("signId"));
    }

    @Test
    public void examPageAsksBeforeLeavingAndCountsScreenSwitches() {
        ActivityController<AppWebViewActivity> controller = appWeb(new Intent().putExtra("url", "http://example.test/exam"));
        AppWebViewActivity activity = controller.get();
        // The test relies on a finished url carrying examId to mark the page as an exam, which
        // makes back and close ask before leaving.
        web(activity).getWebViewClient().onPageFinished(innerWebView(activity), "http://example.test/exam?examId=9");

        back(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's buttons are found by position: the third child of its root view holds the
        // button row, and cancel is its first button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(2);
        assertEquals("取消", ((Button) buttons.getChildAt(0)).getText().toString());
        // Cancelling dismisses the dialog and keeps the page open.
        buttons.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The app's only process is given CACHED importance, so the app no longer counts as
        // foreground. Stopping the activity is then expected to load the page's cutScreen.count()
        // script.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        assertEquals("javascript:cutScreen.count()", web(activity).getLastLoadedUrl());

        // Close on an exam page also asks first. The second button loads androidAndIos() into the
        // page, then finishes the activity.
        activity.findViewById(R.id.close_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        buttons.getChildAt(1).performClick();
        assertEquals("javascript:androidAndIos()", web(activity).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tamPageRewritesTheActivityLinkAndBridgesToDownloadAndPlayer() {
        // The saved user's corpCode supplies the corp_code parameter in the rewritten link below.
        TbcSharedpreferences.put("CURRENTUSER", "{\"corpCode\":\"corp\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TamWebViewActivity.class)
                .putExtra("web_url", "http://h/wx/html/front/index.do?tmsActivity=1&x=2")
                .putExtra("web_title", "Activity").putExtra("IMMEDIATELY_FINISHED_MATERIAL_ID", "m1");
        TamWebViewActivity activity = Robolectric.buildActivity(TamWebViewActivity.class, intent).setup().get();
        // An index.do link with tmsActivity gets app_id, mobileType, corp_code and cloud_version
        // inserted before the original query, which keeps its order.
        assertEquals("http://h/wx/html/front/index.do?app_id=CloudStudy&mobileType=android&corp_code=corp"
                + "&cloud_version=6.0.7&tmsActivity=1&x=2", web(activity).getLastLoadedUrl());
        assertEquals("Activity", ((TextView) activity.findViewById(R.id.tam_webview_title_tv)).getText().toString());
        // The IMMEDIATELY_FINISHED_MATERIAL_ID extra is copied into a static field of
        // EimPopupActUtil.
        assertEquals("m1", EimPopupActUtil.finishedMaterialId);

        TamWebViewActivityJsInterface bridge = (TamWebViewActivityJsInterface) web(activity)
                .getJavascriptInterface("mobile_android");
        bridge.downloadCourse("c1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDownloadDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("courseId"));
        bridge.playSco("c2", "s2");
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult sco = shadowOf(activity).getNextStartedActivityForResult();
        // The TAM player is started for a result with TamWebViewActivity.REQUESTCODE.
        assertEquals(TamWebViewActivity.REQUESTCODE, sco.requestCode);
        assertEquals("s2", sco.intent.getStringExtra("sco_id"));
    }

    @Test
    public void tamPageLoadsOtherLinksAsGivenAndReturnsOrCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TamWebViewActivity.class)
                .putExtra("web_url", "http://h/tam/page.do?id=1");
        TamWebViewActivity activity = Robolectric.buildActivity(TamWebViewActivity.class, intent).setup().get();
        // Links of any other shape load exactly as given, with no parameters added.
        assertEquals("http://h/tam/page.do?id=1", web(activity).getLastLoadedUrl());
        web(activity).setCanGoBack(true);
        // Return goes back in the web history without finishing; the close button finishes even
        // though history remains.
        activity.findViewById(R.id.return_btn).performClick();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tam_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
