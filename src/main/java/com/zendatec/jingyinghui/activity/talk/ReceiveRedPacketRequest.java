/*
 * Builds a zendatec.redpack receiveOrder call for one order and turns the JSON reply into a
 * ReceiveRedPacketResponse. The constructor puts the method, type, order number and source chat
 * fields into the parameter map. request parses the reply, taking level from code, label from
 * msg.dialog, and status and memo from the data object.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receive red packet request
 */
public final class ReceiveRedPacketRequest extends BaseRequest {

    /**
     * Receive red packet response object
     * 
     */
    public final class ReceiveRedPacketResponse extends BaseInfo {

        /**
         * Comes from data.status_id; it is 0 when data or the key is missing, and memo stays null
         * when data is absent.
         */
        int status;
        String memo;
    }
    
    @Override
    public final BaseInfo getResult2() {
        // Casts whatever getResult returns; a null result stays null.
        return (ReceiveRedPacketResponse) getResult();
    }

    public ReceiveRedPacketRequest(String order_no, String from_chat_id, String from_chat_type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "receiveOrder");
        params.put("method", "zendatec.redpack");
        params.put("order_no", order_no);
        params.put("from_chat_id", from_chat_id);
        params.put("from_chat_type", from_chat_type);

        setParams(params);
        configure(true);
    }

    @Override
    protected final Object request(String url) {
        ReceiveRedPacketResponse result = new ReceiveRedPacketResponse();
        JSONObject responseJsonObject;
        try {
            responseJsonObject = new JSONObject(url);
        } catch (JSONException e) {
            e.printStackTrace();
            responseJsonObject = null;
        }

        // Text that fails to parse as JSON returns null rather than a response object.
        if (null == responseJsonObject) {
            return null;
        }

        result.level = responseJsonObject.optInt("code");
        JSONObject msgJson = responseJsonObject.optJSONObject("msg");
        // Without a msg object the whole reply is rejected with null, even though level has
        // already been read.
        if (null == msgJson) {
            return null;
        }

        result.label = msgJson.optString("dialog");

        JSONObject dataJSON = responseJsonObject.optJSONObject("data");
        // A reply without data still returns level and label: for example,
        // {"code":5,"msg":{"dialog":"d"}} gives level 5, label d, status 0 and memo null.
        if (null == dataJSON) {
            return result;
        }

        result.status = dataJSON.optInt("status_id", 0);
        result.memo = dataJSON.optString("memo", "");
        return result;
    }
}
