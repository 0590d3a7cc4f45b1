package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the modules' configuration, assets/config.json: the sign to start with ("start") and, per
 * module sign, its settings ("modules").
 */
public class ConfigureUtils {
    private static JSONObject config;

    public static JSONObject getConfig() {
        if (config == null) {
            try (InputStream in = BaseApplication.getInstance().getAssets().open("config.json")) {
                byte[] data = new byte[in.available()];
                in.read(data);
                config = new JSONObject(new String(data, "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("assets/config.json can not be read", e);
            }
        }
        return config;
    }

    /**
     * The configuration of a module: each key with its value as text, objects as JSON text.
     */
    public static Map<String, String> getModuleData(String sign) {
        return jsonToMap(String.valueOf(getConfig().optJSONObject("modules").optJSONObject(sign)));
    }

    /**
     * The keys of a JSON object with their values as text; empty when the text is not one.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // not an object: no keys
        }
        return map;
    }

    /**
     * The value at the slash path ("attrs/CompColumnBar/selectItemTitleColor"), else the default.
     */
    public static String getMultiValue(Map<String, String> moduleData, String path, String defaultValue) {
        if (moduleData == null) {
            return defaultValue;
        }
        String[] keys = path.split("/");
        String value = moduleData.get(keys[0]);
        try {
            for (int i = 1; i < keys.length && value != null; i++) {
                JSONObject json = new JSONObject(value);
                value = json.has(keys[i]) ? json.getString(keys[i]) : null;
            }
        } catch (Exception e) {
            value = null;
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static int getMultiColor(Map<String, String> moduleData, String path, String defaultColor) {
        try {
            return Color.parseColor(getMultiValue(moduleData, path, defaultColor));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defaultColor);
        }
    }

    public static String getUrl(Map<String, String> api_data, String name) {
        String url = api_data == null ? null : api_data.get(name);
        return url == null ? "" : url;
    }

    public static String getUrl(Map<String, String> api_data, String name, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(api_data, name));
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append('&').append(param.getKey()).append('=').append(Uri.encode(param.getValue() == null ? "" : param.getValue()));
            }
        }
        return url.toString();
    }
}
