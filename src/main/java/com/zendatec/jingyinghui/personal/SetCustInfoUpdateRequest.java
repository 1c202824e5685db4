/*
 * Sends a profile update as a POST and parses the reply. The constructor copies into the
 * parameters only those UserInfo fields whose ProfileUpdateFlags entry is true, so one request can
 * change any subset of the profile. The parser fills a CustInfoResult and compares the returned
 * star type with the one held in JingYingHuiApplication.userData. It then posts a toast to the
 * main thread and stores the new star type.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Looper;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * information used in the process of update profile information
 *
 */
public final class SetCustInfoUpdateRequest extends ApiRequest {

	/**
	 * This is an inner, non-static class, so each instance needs an enclosing request, which
	 * request() provides. starTypeId stays 0 unless a success reply with a data object is parsed.
	 */
	public final class CustInfoResult extends BaseInfo {

		/**
		 *  user's star type id
		 */
		public int starTypeId = 0;
	}

	public SetCustInfoUpdateRequest(UserInfo user,
			ProfileUpdateFlags profileUpdateFlag) {
		setUrl(AppUtils.getAuthQuery() + "type=setCustInfo&method=zendatec.customer");
		setMethod("POST");
		HashMap<String, String> params = new HashMap<String, String>();
		// Each flag adds its own key, and numeric fields go through String.valueOf. With only sex
		// and cityId set, sex 1 and cityId 10 give {sex: "1", city_id: "10"}; with no flag set,
		// the map is empty.
		if (profileUpdateFlag.custName)
			params.put("cust_name", user.custName);
		if(profileUpdateFlag.age)
			params.put("age", user.age);
		if(profileUpdateFlag.bodyHeight)
			params.put("body_height", user.bodyHeight);
		if(profileUpdateFlag.introduce)
			params.put("introduce", user.introduce);
		if(profileUpdateFlag.major)
			params.put("major", user.major);
		if(profileUpdateFlag.specialtyTypeId)
			params.put("specialty_type_id", user.specialtyTypeId);
		if(profileUpdateFlag.specialty)
			params.put("specialty", user.specialty);
		if (profileUpdateFlag.childIndustryId)
			params.put("child_industry_id",
					String.valueOf(user.childIndustryId));
		if (profileUpdateFlag.cityId)
			params.put("city_id", String.valueOf(user.cityId));
		if (profileUpdateFlag.companyName)
			params.put("company_name", user.companyName);
		if (profileUpdateFlag.countryId)
			params.put("country_id", String.valueOf(user.countryId));
		if (profileUpdateFlag.email)
			params.put("email", user.email);
		if (profileUpdateFlag.sex)
			params.put("sex", String.valueOf(user.sex));
		if (profileUpdateFlag.jobName)
			params.put("job_name", user.jobName);
		if (profileUpdateFlag.mainIndustryId)
			params.put("main_industry_id", user.industryId);
		if (profileUpdateFlag.provinceId)
			params.put("province_id",
					String.valueOf(user.provinceId));
		if (profileUpdateFlag.schoolId)
			params.put("school_id",
					String.valueOf(user.schoolId));
		if (profileUpdateFlag.companyInfo)
			params.put("company_info", user.companyInfo);
		if (profileUpdateFlag.interest)
			params.put("interest", user.interest);
		if (profileUpdateFlag.interestTypeId)
			params.put("interest_type_id",
					user.interestTypeId);
		if (profileUpdateFlag.companyEmail)
			params.put("company_email", user.companyEmail);
		if (profileUpdateFlag.myDegree)
			params.put("my_degree",
					String.valueOf(user.myDegree));
		if (profileUpdateFlag.hometownCountryId)
			params.put("hometown_country_id", String.valueOf(user.hometownCountryId));
		if (profileUpdateFlag.hometownProvinceId)
			params.put("hometown_province_id", String.valueOf(user.hometownProvinceId));
		if (profileUpdateFlag.hometownCityId)
			params.put("hometown_city_id", String.valueOf(user.hometownCityId));
		if (profileUpdateFlag.constellationTypeId)
			params.put("constellation_type_id",
					String.valueOf(user.constellationTypeId));
		if (profileUpdateFlag.luxuryBrandId)
			params.put("luxury_brand_id", user.luxuryBrandId);
		if(profileUpdateFlag.partTimeDirection){//业余专业
			// This one flag adds two keys: the ID list and the text.
			params.put("part_time_direction_type_id",user.directionIds);
			params.put("part_time_direction",user.partTimeDirection);
		}
		setParams(params);
	}

	@Override
	protected Object request(String body) {
		CustInfoResult feedback = new CustInfoResult();
		JSONObject json = null;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json == null)
			return null;

		// optInt gives 0 for a missing code, which counts as failure below.
		feedback.level = json.optInt("code");
		
		JSONObject msg = json.optJSONObject("msg");
		if (msg != null) {
			feedback.label = msg
					.optString("dialog");
			
			// A non-success reply returns only level and label. starTypeId stays 0, no toast is
			// shown and the stored star type does not change.
			if (feedback.level != 2000)
				return feedback;
			
			
			JSONObject data = json.optJSONObject("data");
			if (data == null)
				return feedback;
			
			// A missing star_type_id reads as 0. starUp must be computed before setUserStarTypeId
			// below overwrites the stored value. Stored 2 and returned 3 gives the star-up toast,
			// while stored 3 and returned 3 shows the dialog label instead.
			feedback.starTypeId = data.optInt("star_type_id");
			// Parsing runs off the main thread; the toast is shown on it.
			final boolean starUp = feedback.starTypeId > JingYingHuiApplication.userData
					.getUserStarTypeId();
			final CustInfoResult shown = feedback;
			// The runnable only reads the final copies, so it shows the outcome decided here even
			// though it runs after the stored star type has changed.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (starUp) {
						JingYingHuiApplication
								.showToastById(R.string.set_bottom_toast_star_up);
					} else {
						if (shown.level == 2000)
							JingYingHuiApplication.showToast(shown.label);
					}
				}
			});
			JingYingHuiApplication.userData
					.setUserStarTypeId(feedback.starTypeId);
			return feedback;
		}

		return null;
	}
}
