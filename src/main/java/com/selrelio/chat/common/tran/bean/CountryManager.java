/*
 * Loads the bundled countries.json asset into a static list of Country records. A caller gets the
 * lazily created singleton and calls refresh, which clears the list and refills it by parsing the
 * asset. Because the list is static, all callers share it, and it stays empty until refresh runs.
 */
package com.selrelio.chat.common.tran.bean;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountryManager {

	/**
	 * Each refresh clears this list before parsing, so repeated calls do not duplicate entries.
	 */
	public static List<Country> countries = new ArrayList<Country>();
	private String countryJson;

	private static CountryManager instance;
	public static CountryManager getInstance() {
        if (instance == null) {
            instance = new CountryManager();
        }
        return instance;
    }
	
	public final void refresh() {
		final String language = JingYingHuiApplication.appPrefs.getLocale()
				.substring(0, 2);
		if (language.equals("")) {
		    countryJson = AppUtils.readAssetText(JingYingHuiApplication.getInstance(), "countries.json");
            countries.clear();
            parseCountries(countryJson);
		} else {
		    countryJson = AppUtils.readAssetText(JingYingHuiApplication.getInstance(), "countries.json");
            countries.clear();
            parseCountries(countryJson);
		}
	}

	/** Parses a JSON array of countries and appends them to the shared list. */
	private static void parseCountries(final String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Country country = new Country();
				// name takes country_id, and code takes the JSON name field; optString gives an
				// empty string for a missing key.
				country.name = jsonObject.optString("country_id");
				country.prefix = jsonObject.optString("area_code");
				country.code = jsonObject.optString("name");
				countries.add(country);
			}
		} catch (JSONException e) {
			// Parsing stops at the first JSON error, and countries added before it stay in the
			// list.
			e.printStackTrace();
		}
	}

}
