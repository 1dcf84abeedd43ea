/*
 * Gson helpers that turn JSON text into objects or lists and turn objects back into JSON. On
 * missing input they return null or an empty list instead of failing.
 */
package com.belritia.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Json {

    public static <T> T toObject(String content, Class<T> valueType) {
        if (content == null || content.length() == 0) {
            return null;
        }

        return new Gson().fromJson(content, valueType);
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }

        return new Gson().toJson(obj);
    }

    /**
     * Each element is parsed on its own, so an element that does not fit valueType is skipped and
     * the list comes back shorter. Content that is not a JSON array leaves jsonArray null, the
     * first size call throws, and the outer catch returns an empty list.
     */
    public static List<?> toListObject(String content, Class<?> valueType) {
        List<Object> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(content);
            // 声明一个json数组
            JsonArray jsonArray = null;
            if (el.isJsonArray()) {
                jsonArray = el.getAsJsonArray();
            }

            for (int i = 0; i < jsonArray.size(); i++) {
                try {
                    list.add(gson.fromJson(jsonArray.get(i), valueType));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;
    }
}
