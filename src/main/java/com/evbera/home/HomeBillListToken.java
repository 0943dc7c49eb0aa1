package com.evbera.home;

import com.google.gson.reflect.TypeToken;
import com.evbera.bean.HomeBillBean;

import java.util.List;

/**
 * The subclass keeps List<HomeBillBean> as Gson's target type. The fragment is only stored.
 */
class HomeBillListToken extends TypeToken<List<HomeBillBean>> {
    final HomeBillFragment homeFragment;
    HomeBillListToken(HomeBillFragment fragment) {
        this.homeFragment = fragment;
    }
}
