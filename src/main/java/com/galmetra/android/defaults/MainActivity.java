/*
 * Startup activity that finishes at once if it was relaunched into an existing task, and otherwise
 * decides which screen to open next. Before routing it preloads the X5 web core and reads the
 * message extras. After routing it sets up Umeng analytics and the Ximalaya player. An "sso"
 * action or a data URI sends single-sign-on fields to WelcomeActivity. On a first launch
 * HelpActivity opens. Otherwise the stored user JSON, the network state and the auto_login flag
 * choose between WelcomeActivity with the decrypted password and LoginActivity. An intent carrying
 * the exit extra ends the whole process.
 */
package com.galmetra.android.defaults;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.x5.FirstLoadingX5Service;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.ui.HelpActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

public class MainActivity extends BaseAppCompatActivity {


  /**
   * Boolean extra read in onNewIntent; when it is true, the activity finishes and the process is
   * killed.
   */
  public static final String TAG_EXIT = "exit";

  /**
   * Copied from the launching intent's messageType and messageValue extras and forwarded unchanged
   * to whichever screen is opened next; either may be null.
   */
  private String navigateType;
  private String navigateValue;
  private static final String packId = "com.galmetra.android.defaults";
  private static final String ximalayaAppKey = "YOUR_XIMALAYA_APP_KEY";
  private static final String ximalayaAppSecret = "YOUR_XIMALAYA_APP_SECRET";

  private CommonRequest mXimalaya;


  /**
   * Passed to QbSdk.preInit; when view init reports that the X5 core is in use, a WebView is built
   * with this activity as context, and the instance is not stored.
   */
  private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {
    @Override
    public void onViewInitFinished(boolean isX5Core) {
      if (isX5Core) {
        WebView webView = new WebView(MainActivity.this);
      }
    }

    @Override
    public void onCoreInitFinished() {

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward, so finishing here
    // keeps the SDK setup and routing from running a second time.
    int flag = this.getIntent().getFlags();
    if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
    } else {
      initX5Sdk();
      // Must run before navigationToNextPage, because every non-SSO route forwards navigateType
      // and navigateValue.
      initData();
      navigationToNextPage();
      //初始化友盟
      initUmeng();
      //初始化喜马拉雅
      initXimalaya();
    }
  }

  private void initXimalaya() {
    // The request singleton gets its secret, key and pack id before the player manager is
    // initialised; play mode can only be set in onConnected, once the player service has
    // connected.
    mXimalaya = CommonRequest.getInstanse();
    mXimalaya.init(this, ximalayaAppSecret);
    mXimalaya.setAppkey(ximalayaAppKey);
    mXimalaya.setPackid(packId);
    XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(this);
    mPlayerManager.init();
    mPlayerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {
      @Override
      public void onConnected() {
        mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
      }
    });
  }

  private void initUmeng() {
    MobclickAgent.setDebugMode(true);
    // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
    // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
    MobclickAgent.openActivityDurationTrack(false);
  }

  private void initData() {
    Intent intent = getIntent();
    navigateType = intent.getStringExtra("messageType");
    navigateValue = intent.getStringExtra("messageValue");
  }

  /**
   * Clears first_login so later plain launches skip HelpActivity, then re-sends the SSO fields to
   * WelcomeActivity under the same "sso" action.
   */
  private void ssoLogin(String corpCode, String loginName, String sign, Long timestamp) {
    HelpLocalDataSource.updateFirstLoginSp(false);
    Intent intent = new Intent();
    intent.setAction("sso");
    intent.putExtra("corpCode", corpCode);
    intent.putExtra("loginName", loginName);
    intent.putExtra("sign", sign);
    intent.putExtra("timestamp", timestamp);
    intent.setClass(this, WelcomeActivity.class);
    startActivity(intent);
  }

  private void navigationToNextPage() {
    Intent intentAction = getIntent();
    String action = intentAction.getAction();
    Uri uri = intentAction.getData();
    // Three routes in priority order: an explicit "sso" action, then a data URI (deep link), then
    // a normal launch using stored state.
    if ("sso".equals(action)) {
      String corpCode = intentAction.getStringExtra("corpCode");
      String loginName = intentAction.getStringExtra("loginName");
      String sign = intentAction.getStringExtra("sign");
      // A missing timestamp extra becomes 0.
      long timestamp = intentAction.getLongExtra("timestamp", 0);
      ssoLogin(corpCode, loginName, sign, timestamp);

    } else if (uri != null) {
      // Each URI query parameter falls back to the string extra of the same name when it is empty
      // or absent.
      String corpCode = uri.getQueryParameter("corpCode");
      if (StringUtils.isEmpty(corpCode)) {
        corpCode = intentAction.getStringExtra("corpCode");
      }
      String loginName = uri.getQueryParameter("loginName");
      if (StringUtils.isEmpty(loginName)) {
        loginName = intentAction.getStringExtra("loginName");
      }
      String sign = uri.getQueryParameter("sign");
      if (StringUtils.isEmpty(sign)) {
        sign = intentAction.getStringExtra("sign");
      }
      String timestamp = uri.getQueryParameter("timestamp");
      if (StringUtils.isEmpty(timestamp)) {
        timestamp = intentAction.getStringExtra("timestamp");
      }
      // A URI or string timestamp is parsed as decimal, so "123" becomes 123L; if both are empty,
      // the long extra is used with a default of 0; non-numeric text makes parseLong throw
      // NumberFormatException.
      long loginTimestamp = StringUtils.isEmpty(timestamp) ? intentAction.getLongExtra("timestamp", 0) : Long.parseLong(timestamp);
      ssoLogin(corpCode, loginName, sign, loginTimestamp);

    } else {
      // first_login defaults to true when never written, so a fresh install always goes to
      // HelpActivity, tagged with the first-login method.
      Boolean isFirstLogin = TbcSharedpreferences.get("first_login", true);
      if (isFirstLogin) {
        Intent intent = new Intent();
        intent.putExtra("login_method", "login_method_firstLogin");
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        intent.setClass(this, HelpActivity.class);
        startActivity(intent);
      } else {
        String userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");
        Gson gson = new Gson();
        // Gson returns null for the empty default string, so a device with no saved user takes the
        // LoginActivity branch below.
        UserInfo userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        System.out.println("userinfo------->" + userInfo);
        if (userInfo == null) {
          Intent intent = new Intent();
          intent.setClass(this, LoginActivity.class);
          intent.putExtra("messageType", navigateType);
          intent.putExtra("messageValue", navigateValue);
          startActivity(intent);
        } else {
          // Without connectivity the saved credentials are not used and the login screen opens.
          boolean connected = NetUtils.isNetworkConnected(MainApplication.getInstance());
          if (!connected) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
          } else {
            String corpCode = userInfo.getCorpCode();
            String loginName = userInfo.getLoginName();
            String passWord = userInfo.getPassword();
            // Auto-login is only considered when corp code, login name and stored password are all
            // non-blank.
            if (StringUtils.isNotBlank(corpCode) && StringUtils.isNotBlank(loginName)
                && StringUtils.isNotBlank(passWord)) {
              Intent intent = new Intent();
              // auto_login defaults to false, so only an explicit true sends the decrypted
              // password to WelcomeActivity; otherwise LoginActivity opens.
              Boolean autoLogin = TbcSharedpreferences.get("auto_login", false);
              if (autoLogin != null && autoLogin) {
                // The stored password is held encrypted and is only decrypted here, just before it
                // is put into the intent.
                String decryptPassword = DesEncrypt.decrypt(passWord, "tbc");
                intent.putExtra("corpCode", corpCode);
                intent.putExtra("loginName", loginName);
                intent.putExtra("passWord", decryptPassword);
                intent.putExtra("messageType", navigateType);
                intent.putExtra("messageValue", navigateValue);
                intent.setClass(this, WelcomeActivity.class);
              } else {
                intent.putExtra("messageType", navigateType);
                intent.putExtra("messageValue", navigateValue);
                intent.setClass(this, LoginActivity.class);
              }
              startActivity(intent);
            } else {
              Intent intent = new Intent();
              intent.setClass(this, LoginActivity.class);
              intent.putExtra("messageType", navigateType);
              intent.putExtra("messageValue", navigateValue);
              startActivity(intent);
            }
          }
        }
      }
    }
  }

  private void initX5Sdk() {
    // Core preinit runs before the loading service is started.
    preinitX5WebCore();
    preinitX5WithService();
  }

  /**
   * 预加载x5内核
   */
  private void preinitX5WithService() {
    Intent intent = new Intent(this, FirstLoadingX5Service.class);
    startService(intent);
  }

  /**
   * x5内核预加载入口
   */
  private void preinitX5WebCore() {
    // preInit is skipped when the TBS core is already initialised, so a repeated launch does not
    // reinitialise it.
    if (!QbSdk.isTbsCoreInited()) {
      // 设置x5初始内核加载成功或者失败的回调
      QbSdk.preInit(MainApplication.getInstance(), myCallback);// 设置X5初始化完成的回调接口
    }

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      boolean exit = intent.getBooleanExtra(TAG_EXIT, false);
      if (exit) {
        this.finish();
        // finish alone would close only this activity; killing the current pid ends the whole app
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    }
  }
}
