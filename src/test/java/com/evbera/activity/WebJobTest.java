/*
 * Checks that the web screens load the server's pages and hand `tel:` links to the dialler. It
 * walks from the mine tab through settings and about to the four online-service rows, and checks
 * that the image screen shows a bitmap fetched from the server. Page content is checked by
 * downloading the WebView's last loaded URL again and searching the text, since the shadow WebView
 * renders nothing.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evbera.R;
import com.evbera.config.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Web and image pages (job 8); the online service from the mine tab, settings, about. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Rule
    public final StandIn server = new StandIn();

    /** The page the screen's WebView loaded, as the stand-in server serves it. */
    private static String page(Activity a, int webViewId) throws Exception {
        // Reads the URL the shadow WebView recorded, then downloads it with a plain `URL` stream.
        String url = shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes `next()` return the whole stream as one token; an empty
            // body would make `Scanner` throw `NoSuchElementException`.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static void telGoesToTheDialler(Activity a, int webViewId) {
        WebView wv = a.findViewById(webViewId);
        // `shouldOverrideUrlLoading` must return true for a `tel:` URL, and the activity must then
        // have started an intent whose data is that same URL.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:4000000000"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void webScreensLoadTheServersPagesAndDialTelLinks() throws Exception {
        // The hotline screen takes the page it loads from the "url" extra.
        Intent hotline = new Intent().putExtra("url", server.base() + "/page/hotline.html");
        ServiceWebViewActivity service = Robolectric.buildActivity(ServiceWebViewActivity.class, hotline).setup().get();
        assertTrue(page(service, R.id.wv_webview).contains("客服热线"));
        telGoesToTheDialler(service, R.id.wv_webview);

        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        SettingActivity setting = fromMineTab(R.id.layout_setting, SettingActivity.class);
        click(setting, R.id.rl_about);
        AboutActivity about = next(setting, AboutActivity.class);
        click(about, R.id.rl_online_service);
        ActivityServiceOnline online = next(about, ActivityServiceOnline.class);
        // `rows`, `urls` and `titles` are parallel: index i pairs a row with the `ServerConfig`
        // URL it must open and a title its page must contain. For example, i = 1 is `rl_pay`,
        // `paymentServiceUrl` and 支付服务.
        int[] rows = {R.id.rl_order, R.id.rl_pay, R.id.rl_contact, R.id.rl_complain};
        String[] urls = {ServerConfig.orderServiceUrl, ServerConfig.paymentServiceUrl, ServerConfig.questionPageUrl,
                ServerConfig.complainServiceUrl};
        String[] titles = {"订单服务", "支付服务", "常见问题", "投诉建议"};
        for (int i = 0; i < rows.length; i++) {
            click(online, rows[i]);
            WebviewActivity web = next(online, WebviewActivity.class);
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.wvwebview)).getLastLoadedUrl());
            assertTrue(page(web, R.id.wvwebview).contains(titles[i]));
            // The dialler check runs on the first row's page only.
            if (i == 0) {
                telGoesToTheDialler(web, R.id.wvwebview);
            }
        }
    }

    @Test
    public void imagePageShowsTheServersImage() {
        Intent intent = new Intent().putExtra("strategicCcooperationUrl", server.base() + "/img/ad.png")
                .putExtra("title", "合作").putExtra("type", "2");
        ShowImgFromUrlActivity show = Robolectric.buildActivity(ShowImgFromUrlActivity.class, intent).setup().get();
        assertEquals("合作", text(show, R.id.cooperation_title));
        ImageView image = show.findViewById(R.id.cooperation_image);
        // The image arrives after `setup`, so the test waits until the `ImageView` holds a
        // `BitmapDrawable` with a non-null bitmap instead of asserting at once.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
    }
}
