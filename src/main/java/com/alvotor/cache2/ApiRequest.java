/*
 * Holds the settings of one API call (URL, method, body, timeout, cache time, headers and form
 * params) and the result of processing its response. HttpRequest copies these settings in its
 * constructor. When its load succeeds, it puts the response text into body and calls execute,
 * which passes that body to request and stores what it returns. The base request returns null, so
 * a useful result needs an override. parseChatGroups is a separate static helper that turns a JSON
 * array into ChatBean objects.
 */
package com.alvotor.cache2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selrelio.chat.common.tran.bean.ChatBean;

public class ApiRequest {
    private boolean done = false;
    private String url = "";
    private String method = "GET";// GET POST...
    private String body = "";
    private int timeout = 30000;
    private long cacheTime = 0;
    private Object result = null;

    /**
     * getHeaders returns this map itself, so callers add headers by putting entries into it.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();
    private HashMap<String, String> params = new HashMap<String, String>();
    public final HashMap<String, String> getParams() {
        return this.params;
    }

    /**
     * HttpRequest encodes these into its URL or body once, when it is built from this request.
     */
    public final void setParams(HashMap<String, String> map) {
        this.params = map;
    }

    /**
     * 获取此请求的所有报头
     * @return 请求的所有报头map
     */
    public final HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 获取请求方法
     * @return 请求方法
     */
    public final String getMethod() {
        return method;
    }


    /**
     * 解析聊天群组
     *
     * @param array 聊天群组数据
     * @return 聊天群组列表
     */
    public static ArrayList<ChatBean> parseChatGroups(JSONArray array) {
        ArrayList<ChatBean> res = new ArrayList<ChatBean>();
        ChatBean tmp;
        JSONObject obj;
        // Entries that are not JSON objects are skipped, and missing keys give 0 or an empty
        // string through the opt getters.
        for (int i = 0; i < array.length(); i++) {
            obj = array.optJSONObject(i);
            if (obj != null) {
                tmp = new ChatBean();
                tmp.custTotalCount = obj.optInt("cust_total_count");
                tmp.maxCustCount = obj.optInt("max_cust_count");
                tmp.name = obj.optString("name");
                tmp.introduce = obj.optString("introduce");
                tmp.chatId = obj.optLong("chat_id");
                tmp.creatorCustId = obj.optInt("creator_cust_id");
                tmp.joinStatus = obj.optInt("join_status");
                tmp.organizationId = obj.optInt("organization_id");
                tmp.organizationTypeId = obj.optInt("organization_type_id");
                res.add(tmp);
            }
        }

        return res;
    }

    /**
     * 设置此请求的请求方法
     *
     * @param method 请求方法，GET/POST 等
     */
    public final void setMethod(String method) {
        this.method = method;
    }
    /**
     * 获取此请求的URL
     * @return 此请求的URL字符串
     */
    public final String getUrl() {
        return this.url;
    }

    public final void markDone() {
        this.done = true;
    }
    public final boolean isDone() {
        return this.done;
    }
    /**
     * 设置此请求的链接(URL)
     *
     * @param url 标识该请求的一个链接(URL)
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getTimeout() {
        return this.timeout;
    }
    /**
     * 设置请求HTTP超时时间
     *
     * @param timeout 请求HTTP超时时间(毫秒)
     */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final long getCacheTime() {
        return this.cacheTime;
    }

    /**
     * The int argument is widened and stored as a long.
     */
    public final void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getBody() {
        return this.body;
    }

    public final Object getResult() {
        return this.result;
    }

    /**
     * 执行此请求，用响应内容得出结果
     *
     * @throws Exception
     */
    public final void execute() throws Exception {
        // Each call overwrites result, even with null.
        this.result = request(this.body);
    }

    /**
     * 由子类实现，处理响应内容
     * @param body 响应内容
     * @return 处理结果
     * @throws Exception
     */
    protected Object request(String body) throws Exception {
        Object data = null;
        return data;
    }
}
