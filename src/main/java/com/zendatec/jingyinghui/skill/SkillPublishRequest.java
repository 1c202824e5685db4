/*
 * Builds the server request that saves a new skill and parses the reply. The constructor turns
 * each picture record with level 2000 into a JSON object holding name, extension and cache key.
 * The list of these objects is sent as pic, together with the title, price, content and type.
 * request reads the reply's code into level and msg.dialog into label.
 */
package com.zendatec.jingyinghui.skill;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.ExtendedInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkillPublishRequest extends BaseRequest {
	
	public final class PublishResult extends BaseInfo {}
	
	public SkillPublishRequest(String title,String price, String content, ArrayList<ExtendedInfo> urls, String type_name, String type_id) {
		try {
			ArrayList<String> jsons = new ArrayList<String>();
			JSONObject jsonObj;
			
			for(ExtendedInfo ex : urls) {
				if(ex != null && ex.level == 2000)
				{
					jsonObj = new JSONObject();
					jsonObj.put("name", ex.name);
					jsonObj.put("extension", ex.description);
					jsonObj.put("cache_key", ex.remark);
					String json = jsonObj.toString();
					json.substring(1, json.length() - 2);
					jsons.add(json);
				}
			}
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("type", "save");
			params.put("method", "zendatec.skill");
			params.put("price", price);
			params.put("title", title);
			// pic is the ArrayList's toString, so two pictures are sent as [{...}, {...}], with ",
			// " between the objects.
			params.put("pic", jsons.toString());
			params.put("content", content);
			params.put("type_name", type_name);
			params.put("type_id", type_id);
			setParams(params);
			
			configure(true);
		}catch(Exception e) { e.printStackTrace();}
	}

	@Override
	protected Object request(String params) {
		JSONObject object = null;
		try {
			object = new JSONObject(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		PublishResult data = null;
		// The method returns null when the reply is not valid JSON or has no msg object, even if a
		// code is present.
		if(object != null)
		{
			PublishResult parsed = new PublishResult();
			// optInt gives 0 when code is missing, so such a reply never counts as level 2000.
			parsed.level = object.optInt("code");
			JSONObject msg = object.optJSONObject("msg");
			if(msg != null)
			{
				parsed.label = msg.optString("dialog");
				data = parsed;
			}
		}
		return data;
	}

	@Override
	public BaseInfo getResult2() {
		return (PublishResult)this.getResult();
	}
}
