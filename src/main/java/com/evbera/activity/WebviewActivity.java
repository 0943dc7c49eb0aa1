/*
 * Generic page that loads the "url" extra into a WebView with JavaScript and zoom enabled and
 * caching off. A progress bar shows while each page loads, and an animated loading image shows too
 * when "isShowLoading" is set. The header shows the "title" extra when present, otherwise the
 * page's own title. With "tocardpay" the navigation bar is hidden and a fixed back-home address
 * closes the activity. initValue must run before initView, which reads both flags.
 */
package com.evbera.activity;

import com.evbera.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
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

import com.evbera.utils.ActivityCollector;
import com.evbera.view.GifView;

/**
 * 
 * @ClassName: WebviewActivity
 * @Description: 通用页面，用于加载url，显示网页
 */

public class WebviewActivity extends BaseActivity
{

	private WebView wvWebview;
	ProgressBar pbBar;
	boolean isShowLoading;
	GifView loading;
	TextView tvTitle;
	private ImageView countSafeImageViewBack;
	private RelativeLayout webview_navrel;
	boolean tocardpay;
	
	private void initValue()
	{

		// The field is written only when the extra is true; otherwise it keeps its default of
		// false.
		if (getIntent() != null
				&& getIntent().getBooleanExtra("isShowLoading", false))
		{
			isShowLoading = getIntent().getBooleanExtra("isShowLoading", false);
		}
		tocardpay = getIntent().getBooleanExtra("tocardpay", false) ;
	}

	private void initView()
	{

		// loading is looked up only in this case, so the page callbacks check isShowLoading before
		// touching it.
		if (isShowLoading)
		{
			loading = findViewById(R.id.loading);
			loading.setVisibility(View.VISIBLE);
			loading.setMovieResource(R.drawable.loading);

		}

		wvWebview = findViewById(R.id.wvwebview);
		pbBar = findViewById(R.id.pb_webview);
		tvTitle = findViewById(R.id.webview_title);
		countSafeImageViewBack = findViewById(R.id.countSafeImageViewBack);
		webview_navrel = findViewById(R.id.webview_navrel);
		 if(tocardpay){
			webview_navrel.setVisibility(View.GONE) ; 
		 }
		countSafeImageViewBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		webviewSetting();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void webviewSetting()
	{
		WebSettings webSettings = wvWebview.getSettings();
		// LOAD_NO_CACHE makes every load fetch from the network rather than the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		// 设置WebView是否支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		wvWebview.loadUrl(getIntent().getStringExtra("url"));

		wvWebview.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);

				// A supplied "title" extra takes precedence over whatever title the page reports.
				if (getIntent() != null
						&& getIntent().getStringExtra("title") != null)
				{
					tvTitle.setText(getIntent().getStringExtra("title"));
				} else
				{
					tvTitle.setText(title);
				}
			}

		});
		wvWebview.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// INVISIBLE hides the bar but keeps its layout space, so the page does not shift
				// when loading ends.
				pbBar.setVisibility(View.INVISIBLE);
				if (isShowLoading)
				{
					loading.setPaused(true);
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				pbBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				System.out.println("e>>>>>>>>>>>>>>>>>>>>>>:");
				pbBar.setVisibility(View.INVISIBLE);
				if (isShowLoading)
				{
					loading.setPaused(true);
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError e)
			{
				// 默认实现会取消加载，不信任有问题的证书
				super.onReceivedSslError(view, handler, e);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// finish is requested on the back-home address, yet execution falls through, and
				// since that address is not tel: the method returns false.
				if(tocardpay&&"https://www.cardpay.example/backhome".equals(url)){
					finish();
				}
				// Returning true stops the WebView from loading the tel: URI itself and hands it
				// to an app through ACTION_VIEW.
				if (url.startsWith("tel:"))
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Returning false lets the WebView load the URL in place.
				return false;
			}
		});

	}

	/**
	 * The public (View) signature fits an XML android:onClick handler.
	 */
	public void goBack(View b)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
		initValue();
		initView();
	}

}
