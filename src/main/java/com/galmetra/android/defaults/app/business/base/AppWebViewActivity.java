/*
 * Hosts an H5 page in an X5WebView, opened with title, url, channel and header-visibility extras.
 * A static Handler turns posted messages into native screens: knowledge download, course download,
 * SCO player, or QR code. The page can call back through ShareJsInterface, which is registered
 * under two JavaScript names. Once a loaded URL contains examId, the page is in exam mode. In exam
 * mode, back and close ask for confirmation before leaving. Going to the background outside a
 * phone call tells the page to count a screen switch.
 */
package com.galmetra.android.defaults.app.business.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

public class AppWebViewActivity extends BaseWebViewActivity {

  TextView mTextView;
  private String title;
  private String url;
  /**
   * Static, so every new instance overwrites them from its channel and popularizeId extras.
   */
  public static String channel;
  public static String channelId;
  private boolean isShowNativeHead = true;
  private boolean isExam = false;

  /**
   * Message codes handled by the handler; obj holds a String id for the two download codes and a
   * String Pair for play and TMS.
   */
  public static final int DOWNLOAD_KNOWLEDGE = 100;
  public static final int DOWNLOAD_MESSAGEWHAT = 101;
  public static final int PLAY_MESSAGEWHAT = 102;
  public static final int GO_TO_TMS = 105;
  /**
   * Second JavaScript name for the same ShareJsInterface type, alongside "mobile_android".
   */
  public static final String JSOBJECTNAME = "mobile_android_go_tms";

  public static final int REQUESTCODE = 103;
  X5WebView mWebView;

  /**
   * Static so other classes can post to it without a reference to the activity; it is replaced on
   * each onCreate, so messages reach the most recent instance.
   */
  public static Handler handler;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Both run before super.onCreate, so the extras and the handler are ready before any
    // base-class setup inside it.
    initData();
    initHandler();
    super.onCreate(savedInstanceState);
  }

  private void initHandler() {
    // Built on the looper of the thread running onCreate, which is the main thread, so screens are
    // started from the UI thread.
    handler = new Handler(Looper.myLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case DOWNLOAD_KNOWLEDGE: {
            Intent intent = new Intent();
            intent.setClass(AppWebViewActivity.this, KnowledgeDownloadActivity.class);
            String knowledgeId = (String) msg.obj;
            intent.putExtra("knowledgeId", knowledgeId);
            startActivity(intent);
          }
          break;

          case DOWNLOAD_MESSAGEWHAT: {
            Intent intent = new Intent();
            intent.setClass(AppWebViewActivity.this, CourseDownloadDetailActivity.class);
            String courseId = (String) msg.obj;
            intent.putExtra("courseId", courseId);
            startActivity(intent);
          }
          break;

          case PLAY_MESSAGEWHAT: {
            Intent intent = new Intent();
            // first is the course id and second the SCO id; the player is started for a result
            // with REQUESTCODE.
            Pair<String, String> jsParams = (Pair<String, String>) msg.obj;
            intent.setClass(AppWebViewActivity.this, ElsScoPlayerActivity.class);
            intent.putExtra("course_id", jsParams.first);
            intent.putExtra("sco_id", jsParams.second);
            startActivityForResult(intent, REQUESTCODE);
          }
          break;

          case GO_TO_TMS: {
            Intent intent = new Intent();
            Pair<String, String> jsParams = (Pair<String, String>) msg.obj;
            intent.setClass(AppWebViewActivity.this, QrcodeMainActivity.class);
            intent.putExtra("optType", jsParams.first);
            intent.putExtra("signId", jsParams.second);
            startActivity(intent);
          }

        }
        super.handleMessage(msg);
      }
    };
  }

  @Override
  protected View initTitleLayout() {
    View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
    RelativeLayout headTitle = (RelativeLayout) view
        .findViewById(R.id.app_webview_title_layout);
    // The native header is hidden when the show_native_head extra is false; it defaults to
    // visible.
    headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
    TextView returnBtn = (TextView) view.findViewById(R.id.close_btn);
    returnBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // During an exam, closing asks for confirmation instead of finishing immediately.
        if (isExam)
          exitExam();
        else
          finish();
      }
    });
    mTextView = (TextView) view.findViewById(R.id.app_webview_title_tv);
    if (mTextView != null && StringUtils.isNotEmpty(title)) {
      mTextView.setText(title);
    }
    return view;
  }

  private void exitExam() {
    String title = "确认放弃本次考试?";
    TbcDialog dialog = new TbcDialog.Builder().context(this)
        .setTitle(title)
        .setContent("将扣减1次考试机会，本次考试成绩记为0分")
        .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
        .setBtnSelectListener(new TbcDialog.BtnSelectListener() {

          @Override
          public void itemSelected(String title, int position, Dialog dlg) {
            // Position 1 is the second button, app_ok: it calls the page's androidAndIos() and
            // closes; cancel only dismisses the dialog.
            if (position == 1) {
              mWebView.loadUrl("javascript:androidAndIos()");
              finish();
            }
            dlg.dismiss();
          }
        }).setShadow(true).build();
    dialog.show();
  }

  @Override
  protected TextView showPageTitle() {
    // Returns the header text view only when no title extra was given; with a fixed title it
    // returns null.
    return StringUtils.isNotEmpty(title) ? null : mTextView;
  }

  @Override
  protected void initWebView(@NonNull X5WebView webView) {
    mWebView = webView;
    GlobalH5UrlDefine.setWebViewClient(mWebView);
    // The same interface type is added under two names, so pages using either name can reach the
    // native side.
    webView.addJavascriptInterface(new ShareJsInterface(this, mWebView), "mobile_android");
    mWebView.loadUrl(LinkUtil.getLinkUrl(url));
    mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView), JSOBJECTNAME);
    Log.e("Url--->>>", LinkUtil.getLinkUrl(url));
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i("TAG===", url);
        // isExam is never reset, so one finished URL containing examId keeps the rest of this
        // activity's life in exam mode.
        if (url.contains("examId")) {
          isExam = true;
        }
      }
    });
  }

  private void initData() {
    Intent intent = getIntent();
    title = intent.getStringExtra("title");
    url = intent.getStringExtra("url");
    channel = intent.getStringExtra("channel");
    channelId = intent.getStringExtra("popularizeId");
    isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      // Child views are removed before destroy, since the X5 view is torn down with the activity.
      mWebView.removeAllViews();
      mWebView.destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded to UMShareAPI so that share flows started from the page can complete.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When the page title is "课程详情" (course details), the page is reloaded on every resume, posted
    // so that it runs after the resume work.
    if ("课程详情".equals(webView_title)) {
      mWebView.post(new Runnable() {
        @Override
        public void run() {
          mWebView.reload();
        }
      });
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    // Only back-key down events are consumed: exam mode asks to confirm, otherwise web history is
    // walked back before the activity finishes.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (isExam) {
        exitExam();
      } else {
        if (mWebView.canGoBack()) {
          mWebView.goBack();
        } else {
          finish();
        }
      }
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  protected void onStop() {
    //考试进行中切到后台且不在通话中时，通知页面记录切屏
    if (isExam && AppInfoUtil.isApplicationBroughtToBackground(getApplication()) && !getStatus()) {
      mWebView.loadUrl("javascript:cutScreen.count()");
    }
    super.onStop();
  }

  /**
   * 获取来电状态
   */
  public boolean getStatus() {
    // Idle maps to false and offhook or ringing to true; any other value also gives false.
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    int status = tm.getCallState();
    boolean inCall = false;
    switch (status) {
      case TelephonyManager.CALL_STATE_IDLE:
        Log.d("TAG===", "call state idle...");
        break;

      case TelephonyManager.CALL_STATE_OFFHOOK:
        Log.d("TAG===", "call state offhook...");
        inCall = true;
        break;

      case TelephonyManager.CALL_STATE_RINGING:
        Log.d("TAG===", "call state ringing...");
        inCall = true;
        break;
    }
    return inCall;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // getOriginalUrl gives the URL the current page was first requested with, before redirects.
    String restartUrl = mWebView.getOriginalUrl();
    if (StringUtils.isNotBlank(restartUrl) && !restartUrl.contains("#/myKm") && !restartUrl.contains("/myExamPaper.do")){
      if (restartUrl.contains("/myExam/examTrans")){

      }
    }

  }
}
