package cn.com.torrara.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson helpers.
 */
public class JsonUtils {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * A String is parsed as JSON text; any other value (e.g. a JSONObject) is converted.
     */
    public static <T> T toBean(Object json, Class<T> clazz) {
        String text = json instanceof String ? (String) json : JSON.toJSONString(json);
        return JSON.parseObject(text, clazz);
    }

    /**
     * Returns an empty list, never null, for null or "null" text.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        List<T> list = JSON.parseArray(json, clazz);
        return list != null ? list : new ArrayList<T>();
    }
}
