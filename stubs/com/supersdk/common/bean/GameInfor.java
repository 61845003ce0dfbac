package com.supersdk.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the sign-in and billing SDK's role report: the fields set, as the JSON it sends. */
public class GameInfor {
    private final JSONObject fields = new JSONObject();

    public void setRole_type(String value) { put("role_type", value); }
    public void setService_name(String value) { put("service_name", value); }
    public void setService_id(String value) { put("service_id", value); }
    public void setRole_id(String value) { put("role_id", value); }
    public void setRole_name(String value) { put("role_name", value); }
    public void setRole_level(String value) { put("role_level", value); }
    public void setDescribe(String value) { put("describe", value); }
    public void setMoney(String value) { put("money", value); }
    public void setExperience(String value) { put("experience", value); }
    public void setVip(String value) { put("vip", value); }
    public void setPartyName(String value) { put("partyName", value); }
    public void setRole_time(String value) { put("role_time", value); }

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
