/*
 * Hosts a web page in an X5WebView with a title bar, a back button and a close button. onCreate
 * reads the intent extras and creates the static handler before the base setup runs. initWebView
 * then loads "web_url", appending app parameters for one kind of page, and exposes a JavaScript
 * bridge named "mobile_android". Messages posted to the handler open the course download screen or
 * the SCO player.
 */
package com.galmetra.android.defaults.tam.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.tam.api.TamWebViewActivityJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

public class TamWebViewActivity extends BaseWebViewActivity {

	/**
	 * Static, so it is replaced by each new instance and points at the activity created last; it
	 * is bound to the looper of the thread that ran onCreate.
	 */
	public static Handler handler;
	public static final int DOWNLOAD_MESSAGEWHAT = 100;
	public static final int PLAY_MESSAGEWHAT = 101;
	public static final int REQUESTCODE = 102;
	/**
	 * Copied into EimPopupActUtil.finishedMaterialId on create, but only when non-empty, so an
	 * empty extra leaves any earlier value in place.
	 */
	private String mImmediatelyFinishedId;
	private String referenceTitle;
	private TextView mTitleTextView;
	private String home_url;
	private String scanUrl;
	X5WebView tbcWebView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Fills the fields read by initTitleLayout, showPageTitle and the handler before
		// super.onCreate runs.
		initData();
		initHandler();
		super.onCreate(savedInstanceState);
		if (StringUtils.isNotEmpty(mImmediatelyFinishedId)) {
			EimPopupActUtil.finishedMaterialId = mImmediatelyFinishedId;
		}
	}

	private void initData() {
		Intent intent = getIntent();
		referenceTitle = intent.getStringExtra("web_title");
		mImmediatelyFinishedId = intent.getStringExtra("IMMEDIATELY_FINISHED_MATERIAL_ID");
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// msg.obj must be a String course id.
				case DOWNLOAD_MESSAGEWHAT:
					Intent intent = new Intent();
					intent.setClass(TamWebViewActivity.this, CourseDownloadDetailActivity.class);
					intent.putExtra("courseId", (String) msg.obj);
					startActivity(intent);
					break;
				// msg.obj must be a Pair of course id and SCO id; the player is started for a
				// result under REQUESTCODE.
				case PLAY_MESSAGEWHAT:
					Intent playIntent = new Intent();
					Pair<String, String> courseIdScoId = (Pair<String, String>) msg.obj;
					playIntent.setClass(TamWebViewActivity.this, ElsScoPlayerActivity.class);
					playIntent.putExtra("course_id", courseIdScoId.first);
					playIntent.putExtra("sco_id", courseIdScoId.second);
					startActivityForResult(playIntent, REQUESTCODE);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected View initTitleLayout() {
		View v = LayoutInflater.from(this).inflate(R.layout.tam_webview, null);
		TextView return_btn = (TextView) v.findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back through the page history and closes the activity only when there is
				// none, as the hardware back key does.
				if (tbcWebView.canGoBack()) {
					tbcWebView.goBack();
				} else {
					TamWebViewActivity.this.finish();
				}
			}
		});
		TextView close_btn = (TextView) v.findViewById(R.id.tam_close_btn);
		initFinishBtn(close_btn);
		mTitleTextView = (TextView) v.findViewById(R.id.tam_webview_title_tv);
		if (mTitleTextView != null) {
			if (StringUtils.isNotEmpty(referenceTitle)) {
				mTitleTextView.setText(referenceTitle);
			}
		}

		return v;
	}

	@Override
	protected TextView showPageTitle() {
		// A title passed in the intent stays fixed, so null is returned; otherwise the TextView is
		// returned.
		return StringUtils.isNotEmpty(referenceTitle) ? null : mTitleTextView;
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		tbcWebView = webView;

		// Example: ".../wx/html/front/index.do?tmsActivity=5" keeps the part up to and including
		// "?", adds app_id, mobileType, corp_code and cloud_version, and then appends the original
		// query "tmsActivity=5" after "&".
		if(getUrl().contains("wx/html/front/index.do")&&getUrl().contains("tmsActivity")){

			int index=getUrl().indexOf("?");
			scanUrl= getUrl().substring(0,index + 1);

			StringBuilder stringBuilder = new StringBuilder(scanUrl);
			stringBuilder.append("app_id=CloudStudy");
			stringBuilder.append("&mobileType=android");
			stringBuilder.append("&corp_code=" + MainApplication.getCorpCode());
			stringBuilder.append("&cloud_version=" + AppInfoUtil.getVersionName(getApplicationContext()))
					.append("&" + getUrl().substring(index+1,getUrl().length()));

			tbcWebView.loadUrl(stringBuilder.toString());
		}else {
			tbcWebView.loadUrl(getUrl());
		}
		tbcWebView.addJavascriptInterface(new TamWebViewActivityJsInterface(this, tbcWebView), "mobile_android");
	}

	private boolean isHomePage(String url) {
		if (home_url != null && home_url.equals(url)) {
			return true;
		}
		return false;
	}

	private String getUrl() {
		// Read afresh from the intent on each call, and each call also stores the value in
		// home_url.
		String url = getIntent().getStringExtra("web_url");
		home_url = url;
		System.out.println("url------------>" + url);
		return url;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the key-down of the back key is consumed here; all other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (tbcWebView.canGoBack()) {
				tbcWebView.goBack();
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
