/*
 * Gson type token that lets bindBanners parse bannerList JSON into List<AdvBean>.
 */
package com.evbera.home;

import com.google.gson.reflect.TypeToken;
import com.evbera.bean.AdvBean;

import java.util.List;

class AdvTypeToken extends TypeToken<List<AdvBean>> {
	final HomeFragment2 home;

	AdvTypeToken(HomeFragment2 home) {
		this.home = home;
	}
}
