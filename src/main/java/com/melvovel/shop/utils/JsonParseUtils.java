package com.melvovel.shop.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the shop server's answer {"status":1,"data":{...}}: status 1 is success. An answer that
 * is not a JSON object reads as a failure with no data.
 */
public class JsonParseUtils {

    private final JSONObject object;

    private JsonParseUtils(JSONObject object) {
        // A null parse result becomes an empty object, so reads never meet null.
        this.object = object == null ? new JSONObject() : object;
    }

    public static JsonParseUtils getInstance(String json) {
        try {
            return new JsonParseUtils(JSON.parseObject(json));
        } catch (JSONException | ClassCastException e) {
            return new JsonParseUtils(null);
        }
    }

    public boolean parseStatus() {
        // A missing status reads as 0, which is a failure.
        return object.getIntValue("status") == 1;
    }

    public JSONObject parseData() {
        // Null when the answer has no data object.
        return object.getJSONObject("data");
    }

    public JSONObject getObject() {
        return object;
    }
}
