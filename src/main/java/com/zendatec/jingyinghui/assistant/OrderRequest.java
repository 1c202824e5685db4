/*
 * Fetches one order by its number and parses the reply into an OrderResponse. The constructor
 * sends order_no along with the type and method parameters. request() reads the shared code/msg
 * envelope and copies the order fields out of data only on code 2000.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends BaseRequest {
	
    public OrderRequest(String orderNo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getOrder");
        params.put("method", "zendatec.assistant");
        params.put("order_no", orderNo);
        this.setParams(params);
        this.configure(false);
    }
    
    @Override
    public BaseInfo getResult2() {
        // A null result passes the cast; a result of any type other than OrderResponse throws
        // ClassCastException.
        return (OrderResponse) this.getResult();
    }

    @Override
    protected Object request(String result) {
        OrderResponse response = new OrderResponse();
        JSONObject resp = null;
        try {
            resp = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null comes back both for a body that isn't JSON and for one lacking a "msg" object, so
        // callers cannot tell those cases apart.
        if (resp == null) {
            return null;
        }
        response.level = resp.optInt("code");
        JSONObject msg = resp.optJSONObject("msg");
        if (msg == null) {
            return null;
        }
        response.label = msg.optString("dialog");
        // Any code but 2000 returns with only level and label set, leaving every order field at
        // its default.
        if (response.level != 2000) {
            return response;
        }
        JSONObject data = resp.optJSONObject("data");
        // Example: {"cust_id":"7","amount":"99","status_id":2} gives custId "7", amount "99",
        // statusId 2, isReceive 0 and empty strings for the other text fields.
        response.custId = data.optString("cust_id");   		// 顾客ID
        response.amount = data.optString("amount");  		// 订单总金额
        response.startDate = data.optString("start_date");  // 开始时间
        response.endDate = data.optString("end_date");  	// 结束时间
        response.statusId = data.optInt("status_id");
        response.isReceive = data.optInt("is_receive");
        response.memo = data.optString("memo");
			
		response.custName = data.optString("cust_name");  // 顾客名
		response.toCustName = data.optString("to_cust_name");
        return response;
    }
    
    
    /**
     * Amount and both dates stay as the server's strings; nothing here parses them.
     */
    public final class OrderResponse extends BaseInfo {
        public String custId;
        public String toCustName;
        public String custName;
        public String amount;
        public String startDate;
        public String endDate;
        public int statusId;
        public int isReceive;
        public String memo;
    }

}
