/*
 * Builds an ad-list API call for one type id and turns its JSON reply into an AdListResult. The
 * constructor fixes cache time, query parameters and URL. request(String) later receives the raw
 * reply text and reads code and msg.dialog. When code is 2000 it copies each object in the data
 * array into an ImgInfo. A reply that is not JSON, or that lacks a msg object, yields null instead
 * of a result.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.ImgInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdListRequest extends ApiRequest
{
    public AdListRequest(int typeId, int maxAgeMillSec)
    {
        // Of the requests here, only this one sets a cache time; maxAgeMillSec is passed on
        // unchanged.
        setCacheTime(maxAgeMillSec);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getAd");
        params.put("method", "zendatec.ad");
        params.put("type_id", String.valueOf(typeId));
        setParams(params);
        setUrl(AppUtils.getAuthQuery());
    }

    @Override
    protected final Object request(String raw)
    {
        AdListResult result = new AdListResult();
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            // optInt gives 0 when code is absent, so a reply with msg but no code takes the early
            // return below with level 0.
            result.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                if (result.level != 2000)
                {
                    return result;
                }

                JSONArray data = json.optJSONArray("data");
                if (data != null)
                {
                    // ads stays null when data is missing or is not an array, but becomes an empty
                    // list for an empty array; entries that are not objects are skipped.
                    result.ads = new ArrayList<ImgInfo>();
                    for (int i = 0; i < data.length(); ++i) {
                        JSONObject jadInfo = data.optJSONObject(i);
                        if (jadInfo != null)
                        {
                            ImgInfo imgInfo = new ImgInfo();
                            // Field mapping as the code has it: ad_id goes to name, url to url,
                            // img to id, and display_second to type, which defaults to 0 when
                            // absent.
                            imgInfo.name = jadInfo.optString("ad_id");
                            imgInfo.url = jadInfo.optString("url");
                            imgInfo.id = jadInfo.optString("img");
                            imgInfo.type = jadInfo.optInt("display_second", 0);
                            result.ads.add(imgInfo);
                        }
                    }
                }
                return result;
            }
        }

        return null;
    }

    public final class AdListResult extends BaseInfo
    {
        public ArrayList<ImgInfo> ads;
    }
}
