/*
 * Asks the server for nearby customers of interest and parses the reply into UserInfo entries;
 * gender, latitude and longitude are sent as strings. request works in a fixed order: it parses
 * the body, copies the code and the msg dialog text, and stops unless the code is 2000. Only then
 * does it convert the data array. getResult2 returns the parsed result cast to
 * InterestCustResponse.
 */
package com.zendatec.jingyinghui.friend;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterestCustRequest extends BaseRequest
{
    public final class InterestCustResponse extends BaseInfo
    {
        /**
         * Stays null, not an empty list, when the reply has no data array.
         */
        public ArrayList<UserInfo> customers;
    }

    public InterestCustRequest(double latitude, double longitude, int gender)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getInterestCust");
        params.put("method", "zendatec.customer");
        params.put("sex", String.valueOf(gender));
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));

        setParams(params);
        configure(false);
    }

    @Override
    public final BaseInfo getResult2() {
        return (InterestCustResponse)getResult();
    }

    @Override
    protected final Object request(String s) {
        JSONObject root;
        InterestCustResponse result;

        result = new InterestCustResponse();
        try {
            root = new JSONObject(s);
        }
        catch (JSONException e) {
            e.printStackTrace();
            root = null;
        }

        // Returns null when the body is not JSON or has no msg object.
        if(root != null) {
            result.level = root.optInt("code");
            long timestamp = root.optLong("timestamp");
            JSONObject msgObj = root.optJSONObject("msg");
            if(msgObj != null) {
                String message = msgObj.optString("str");
                result.label = msgObj.optString("dialog");
                // On any code other than 2000, the response carries only the code and dialog text,
                // and customers is left null.
                if(result.level != 2000) {
                    return result;
                }

                JSONArray dataArray = root.optJSONArray("data");
                if(dataArray != null) {
                    result.customers = parseCustomers(dataArray);
                }
                ArrayList<UserInfo> customers = result.customers;
                return result;
            }
        }

        return null;
    }

    private static ArrayList<UserInfo> parseCustomers(JSONArray dataArray)
    {
        ArrayList<UserInfo> customers = new ArrayList<UserInfo>();
        int count = dataArray.length();
        for(int i = 0; i < count; i++) {
            // Array elements that are not objects are skipped, so the list can be shorter than the
            // array.
            JSONObject custObj = dataArray.optJSONObject(i);
            if(custObj != null) {
                UserInfo user = new UserInfo();
                // Stored under the names the radar list reads: company as the tag line, school as
                // the address line, interest as the description.
                user.userId = custObj.optString("cust_id");
                // Missing keys give empty strings, and a sex of 0, through the opt accessors.
                user.name = custObj.optString("cust_name");
                user.jobInfo = custObj.optString("company_name");
                user.address = custObj.optString("school_name");
                String geoDate = String.valueOf(custObj.optLong("geo_date"));
                // The distance is kept exactly as the string the server sent.
                user.geoDistance = custObj.optString("geo_distance");
                user.sex = custObj.optInt("sex");
                user.description = custObj.optString("interest");
                customers.add(user);
            }
        }

        return customers;
    }
}
