/*
 * Fetches the coupon list as a cached request and turns the JSON reply into a CouponListResponse
 * of VoucherEntity items. The constructor fixes the request parameters and a one-day cache time,
 * request parses the raw reply text, and getResult2 hands back the parsed object that BaseRequest
 * stores. A reply with code 2000 fills the voucher list; any other code keeps only the code and
 * the dialog text.
 */
package com.zendatec.jingyinghui.personal;

import com.alvotor.json.JsonArray;
import com.alvotor.json.JsonObject;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public final class CouponListRequest extends BaseRequest {

    public final class CouponListResponse extends BaseInfo {
        public ArrayList<VoucherEntity> vouchers = new ArrayList<VoucherEntity>();
    }

    @Override
    public final BaseInfo getResult2() {
        return (CouponListResponse) getResult();
    }

    public CouponListRequest() {
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, so a cached list is reused for up to one day.
        setCacheTime(1000 * 60 * 60 * 24);

        //设置参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getList");
        params.put("method", "zendatec.coupon");
        setParams(params);

        configure(false);
    }

    @Override
    protected final Object request(String content) {
        CouponListResponse result = new CouponListResponse();

        JsonObject json = null;
        try {
            json = new JsonObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that throws JSONException leaves json null, so the method returns null rather than
        // an empty response.
        if (json == null) {
            return null;
        }

        result.level = json.getInt("code");
        json.getLong("timestamp");
        JsonObject msg = json.getJsonObject("msg");
        // A missing msg object also yields null, the same as unparsable text, so callers can't
        // tell these two cases apart.
        if (msg == null) {
            return null;
        }

        msg.getString("str");
        result.label = msg.getString("dialog");

        // Any code other than 2000 returns with level and label set and vouchers left empty.
        if (result.level != 2000) {
            return result;
        }

        JsonArray data = json.getJsonArray("data");
        if (data == null) {
            return result;
        }

        // Each data item becomes one VoucherEntity, added in reply order. The start and end dates
        // are kept as the raw strings.
        for (int i = 0, size = data.length(); i < size; i++) {
            JsonObject item = data.getJsonObject(i);
            VoucherEntity entity = new VoucherEntity();
            entity.id = item.getInt("id");
            entity.limitMoney = item.getDouble("limit_money");
            entity.amount = item.getDouble("amount");
            entity.name = item.getString("name");
            entity.startTime = item.getString("start_date");
            entity.endTime = item.getString("end_date");
            result.vouchers.add(entity);
        }

        return result;
    }
}
