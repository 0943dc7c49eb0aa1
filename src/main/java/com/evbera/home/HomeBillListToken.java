package com.evbera.home;

import com.google.gson.reflect.TypeToken;
import com.evbera.bean.OrderBillBean;

import java.util.List;

/**
 * The subclass keeps List<OrderBillBean> as Gson's target type. The fragment is only stored.
 */
class HomeBillListToken extends TypeToken<List<OrderBillBean>> {
    final HomeBillFragment homeFragment;
    HomeBillListToken(HomeBillFragment fragment) {
        this.homeFragment = fragment;
    }
}
