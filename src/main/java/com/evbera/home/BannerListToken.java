/*
 * Gson type token whose subclass captures List<AdvBean> for parsing banner JSON; the fragment is
 * only stored.
 */
package com.evbera.home;

import com.google.gson.reflect.TypeToken;
import com.evbera.bean.AdvBean;

import java.util.List;

class BannerListToken extends TypeToken<List<AdvBean>> {
    final HomeFragment homeFragment;

    BannerListToken(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
