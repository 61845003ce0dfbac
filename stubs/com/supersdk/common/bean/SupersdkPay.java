package com.supersdk.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the sign-in and billing SDK's order: the fields set, as the JSON it sends. */
public class SupersdkPay {
    private final JSONObject fields = new JSONObject();

    public void setCount(int value) { put("count", value); }
    public void setGame_order_sn(String value) { put("game_order_sn", value); }
    public void setGood_id(String value) { put("good_id", value); }
    public void setGood_name(String value) { put("good_name", value); }
    public void setMoney(float value) { put("money", (double) value); }
    public void setPay_time(String value) { put("pay_time", value); }
    public void setRemark(String value) { put("remark", value); }
    public void setRole_id(String value) { put("role_id", value); }
    public void setRole_name(String value) { put("role_name", value); }
    public void setRole_level(String value) { put("role_level", value); }
    public void setService_id(String value) { put("service_id", value); }
    public void setService_name(String value) { put("service_name", value); }

    private void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
