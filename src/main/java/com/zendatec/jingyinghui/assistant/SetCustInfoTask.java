/*
 * Describes a profile update request. The constructor maps the profile fields to request
 * parameters, with from set to "apply_assistant". request turns the JSON reply into a result with
 * its code and dialog text, or returns null when the reply is not JSON or has no msg object.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetCustInfoTask extends BaseRequest {

	public SetCustInfoTask(String name,String gender,String age,String height,String schoolId, String countryId, String regionId, String cityId, String specialty, String introduced, String expectSalary,String partTimeDirection, String company, String jobPosition, int salaryType, String partTimeDirectionTypeId) {
		super();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setCustInfo");
    	params.put("method", "zendatec.customer");
    	params.put("from", "apply_assistant");
    	
    	// Several keys differ from the argument names: regionId goes under province_id, specialty
    	// under major and introduced under introduce. All values are sent as given, null included,
    	// since HashMap accepts null values.
    	params.put("sex", gender);
    	params.put("age", age);
    	params.put("cust_name", name);
    	params.put("body_height", height);
    	params.put("school_id", schoolId);
    	params.put("country_id", countryId);
    	params.put("province_id", regionId);
    	params.put("city_id", cityId);
    	params.put("major", specialty);
    	params.put("introduce", introduced);
    	params.put("expected_salary", expectSalary);
    	params.put("part_time_direction", partTimeDirection);
    	params.put("part_time_direction_type_id", partTimeDirectionTypeId);
    	params.put("company_name", company);
    	params.put("job_name", jobPosition);
    	// salaryType is the only int and goes out as decimal text, so 2 becomes "2".
    	params.put("salary_type_id", String.valueOf(salaryType));
    	
    	setParams(params);
    	configure(true);
	}
	@Override
	protected final Object request(final String data) {
		SetCustInfoResult result = new SetCustInfoResult();
    	JSONObject json = null;
    	try {
            json = new JSONObject(data);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
        	// optInt gives 0 when code is missing or not numeric.
        	result.level = json.optInt("code");
        	JSONObject msg = json.optJSONObject("msg");
        	if (null != msg) {
        		result.label = msg.optString("dialog");
        		return result;
        	}
        }
        return null;
	}

    public final class SetCustInfoResult extends BaseInfo {
    }
    @Override
	public final BaseInfo getResult2() { return (SetCustInfoResult)this.getResult(); }
}
