/*
 * Holds one bridge message (handler name, callback id, payload data, response id and response
 * data) and converts it to and from JSON text. It also turns a JSON array of picture objects into
 * ImgUrls entries. fromJson turns an incoming array of message objects into a list of instances,
 * and toJson writes a single instance back out as one object. Parse failures are printed and
 * swallowed rather than thrown, so callers get a null string or a possibly short list instead of
 * an exception.
 */
package com.alvotor.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zendatec.jingyinghui.entities.ImgUrls;

public final class BridgeFileParser {
    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the input.
     * A missing "s" or "o" key yields an empty string, not null.
     */
    public static ArrayList<ImgUrls> parseEntities(JSONArray imgPics) {
        ArrayList<ImgUrls> result = new ArrayList<>();

        for (int i = 0; i < imgPics.length(); ++i) {
            JSONObject imgObj = imgPics.optJSONObject(i);
            if (imgObj != null) {
                ImgUrls imgPic = new ImgUrls();
                imgPic.smallUrl = imgObj.optString("s");
                imgPic.bigUrl = imgObj.optString("o");

                result.add(imgPic);
            }
        }

        return result;
    }

    public final String getResponseId() {
        return responseId;
    }

    public final void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public final String getResponseData() {
        return responseData;
    }

    public final void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public final String getCallbackId() {
        return callbackId;
    }

    public final void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final String getHandlerName() {
        return handlerName;
    }

    public final void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Writes all five fields under their own key names, and org.json drops a key whose value is
     * null, so unset fields are simply absent. Returns null if building the object fails.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("callbackId", callbackId);
            jsonObject.put("data", data);
            jsonObject.put("handlerName", handlerName);
            jsonObject.put("responseData", responseData);
            jsonObject.put("responseId", responseId);

            json = jsonObject.toString();
        } catch (JSONException j) {
            j.printStackTrace();
        }

        return json;
    }

    /**
     * Each array element becomes one instance, and an absent key leaves its field null. On a
     * JSONException the error is printed and the list built so far is returned. A malformed
     * element halfway through therefore yields only the messages before it, and unparseable text
     * yields an empty list, not null.
     */
    public static List<BridgeFileParser> fromJson(String jsonStr) {
        List<BridgeFileParser> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                BridgeFileParser file = new BridgeFileParser();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String handlerName = null;
                if (jsonObject.has("handlerName")) {
                    handlerName = jsonObject.getString("handlerName");
                }
                file.handlerName = handlerName;

                String callbackId = null;
                if (jsonObject.has("callbackId")) {
                    callbackId = jsonObject.getString("callbackId");
                }
                file.callbackId = callbackId;

                String responseData = null;
                if (jsonObject.has("responseData")) {
                    responseData = jsonObject.getString("responseData");
                }
                file.responseData = responseData;

                String responseId = null;
                if (jsonObject.has("responseId")) {
                    responseId = jsonObject.getString("responseId");
                }
                file.responseId = responseId;

                String data = null;
                if (jsonObject.has("data")) {
                    data = jsonObject.getString("data");
                }
                file.data = data;

                list.add(file);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }
}
