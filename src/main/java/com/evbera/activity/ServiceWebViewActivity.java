/*
 * Shows a web page whose address comes from the launching Intent's "url" extra, with a progress
 * bar, an optional animated loading view and a title bar. onCreate reads the flags first, then
 * initView binds the views and webviewSetting configures the WebView and loads the start page. The
 * navigation client, the back arrow and the back key share currentUrl, which holds the last URL
 * seen. Both back paths close the screen when currentUrl equals the start URL, and otherwise
 * reload the start URL. With the "tocardpay" extra, the nav bar is hidden and one fixed return URL
 * closes the screen.
 */
package com.evbera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.utils.ActivityCollector;
import com.evbera.view.GifView;

public class ServiceWebViewActivity extends BaseActivity {
	WebView wvWebview;

	ProgressBar pbBar;
	TextView tvTitle;

	private ImageView countSafeImageViewBack;
	String currentUrl = "";
	GifView loading;
	/**
	 * Copied from the "isShowLoading" extra. When it is false the loading view is never looked up,
	 * so every use of loading checks this flag first.
	 */
	boolean isShowLoading;
	/**
	 * When true, the nav bar is hidden and reaching the fixed return URL finishes the activity.
	 */
	boolean tocardpay;
	private RelativeLayout webview_navrel;

	private void initValue() {
		// Only a true extra is copied; otherwise the field keeps its default of false.
		if (getIntent() != null && getIntent().getBooleanExtra("isShowLoading", false)) {
			isShowLoading = getIntent().getBooleanExtra("isShowLoading", false);
		}
		tocardpay=getIntent().getBooleanExtra("tocardpay",false);
	}

	private void initView() {
		// The animation is shown only on request, and it is paused and hidden again in
		// onPageFinished or onReceivedError.
		if (isShowLoading) {
			loading = findViewById(R.id.gfi_loading);
			loading.setVisibility(View.VISIBLE);
			loading.setMovieResource(R.drawable.ld);
		}

		wvWebview = findViewById(R.id.wv_webview);
		pbBar = findViewById(R.id.pb_bar);
		tvTitle = findViewById(R.id.help_wiew_title);
		countSafeImageViewBack = findViewById(R.id.countSafeImageViewBack);
		webview_navrel = findViewById(R.id.webview_navrel);
		if(tocardpay) {
			webview_navrel.setVisibility(View.GONE);
		}
		countSafeImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the start page the arrow closes the screen. On any other page it jumps
				// straight back to the start page instead of stepping through WebView history, and
				// it records that URL so the next press closes.
				if (currentUrl.equals(getIntent().getStringExtra("url"))) {
					finish();
				} else {
					currentUrl = getIntent().getStringExtra("url");
					wvWebview.loadUrl(getIntent().getStringExtra("url"));
				}
			}
		});
		webviewSetting();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void webviewSetting() {
		WebSettings ws = wvWebview.getSettings();
		// Pages are fetched from the network every time rather than from the WebView cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setUseWideViewPort(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		// currentUrl is set to the start URL before loading, so a back press before any navigation
		// closes the activity.
		currentUrl = getIntent().getStringExtra("url");
		wvWebview.loadUrl(getIntent().getStringExtra("url"));
		wvWebview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {

				super.onReceivedTitle(view, title);
				// A "title" extra, when present, replaces every page title the WebView reports.
				if (getIntent() != null && getIntent().getStringExtra("title") != null) {
					tvTitle.setText(getIntent().getStringExtra("title"));
				} else {
					tvTitle.setText(title);
				}
			}
		});

		wvWebview.setWebViewClient(new WebViewClient() {
			// 当网页加载完时回调这个方法

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				// The bar is only switched between visible and invisible, from page start until
				// finish or error; no progress amount is shown.
				pbBar.setVisibility(View.INVISIBLE);
				if (isShowLoading) {
					loading.setPaused(true);
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
				pbBar.setVisibility(View.VISIBLE);
			}

			// 当出现错误时，回调这个方法
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				System.out.println("e>>>>>>>>>>>>>>>>>>>>>>:");
				pbBar.setVisibility(View.INVISIBLE);
				if (isShowLoading) {
					loading.setPaused(true);
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

				super.onReceivedSslError(view, handler, error);
				// 证书校验失败时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// In card-pay mode, reaching the fixed return URL closes the screen.
				if(tocardpay && ("https://pay.example/backhome".equals(url))){
					finish();
				}
				// Every URL passed here becomes currentUrl, which decides whether back closes the
				// screen or returns to the start page.
				currentUrl = url;
				boolean flag = false;
				// tel: links are handed to another app through ACTION_VIEW, and returning true
				// stops the WebView from loading them. All other URLs return false, so the WebView
				// loads them itself.
				if (url.startsWith("tel:")) {
					flag = true;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return flag;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().add(this);
		setContentView(R.layout.activity_help_webview);
		// initValue must run before initView, because initView reads isShowLoading and tocardpay.
		initValue();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as the back arrow and reports the event as consumed.
		// All other keys get the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentUrl.equals(getIntent().getStringExtra("url"))) {
				finish();
			} else {
				currentUrl = getIntent().getStringExtra("url");
				wvWebview.loadUrl(getIntent().getStringExtra("url"));
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
