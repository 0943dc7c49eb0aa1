/*
 * Opens the link behind a tapped banner image. When the banner's click URL, once trimmed, starts
 * with "http", it starts an activity through the adapter's host. A null info, a null URL or a URL
 * that does not start with "http" makes the tap do nothing.
 */
package com.evbera.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evbera.activity.WebviewActivity;
import com.evbera.bean.AdvInfo;

class AdClickListener implements View.OnClickListener {
    final AdPagerAdapter adapter;
    final AdvInfo info;

    AdClickListener(AdPagerAdapter adapter, AdvInfo adv_info) {
        this.adapter = adapter;
        this.info = adv_info;
    }

    @Override
    public void onClick(View v) {
        if (info != null && info.getClick_url() != null && info.getClick_url().trim().startsWith("http")) {
            String url = info.getClick_url().trim();
            // A URL ending in "ExternalJump=true" goes to an outside app through ACTION_VIEW. Any
            // other URL opens in WebviewActivity.
            if (url.endsWith("ExternalJump=true")) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                adapter.host.startActivity(it);
            } else {
                Intent intent = new Intent();
                intent.setClass(adapter.host.getContext(), WebviewActivity.class);
                intent.putExtra("url", url);
                adapter.host.startActivity(intent);
            }
        }
    }
}
