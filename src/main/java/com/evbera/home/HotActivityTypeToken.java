/*
 * Gson type token letting handleHomeResponse parse the goodsInfoList JSON array into
 * List<HotActivityBean>.
 */
package com.evbera.home;

import com.google.gson.reflect.TypeToken;
import com.evbera.bean.HotActivityBean;

import java.util.List;

class HotActivityTypeToken extends TypeToken<List<HotActivityBean>> {
	final HomeFragment2 home;

	HotActivityTypeToken(HomeFragment2 home) {
		this.home = home;
	}
}
