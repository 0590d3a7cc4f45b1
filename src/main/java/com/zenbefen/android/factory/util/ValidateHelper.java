/*
 * Screens a server answer before use: blank text, a JSON object holding ErrorCode, or text that
 * starts with a brace but does not parse is invalid, and anything else passes.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

public class ValidateHelper {

    /**
     * False for an empty answer or the server's error object, whose text is shown as a toast.
     */
    public static boolean isHogeValidData(Context context, String response) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(response.trim())) {
            return false;
        }
        // Only text opening with a brace is parsed, so arrays and plain text pass unchecked.
        if (response.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("ErrorCode")) {
                    Toast.makeText(context, json.optString("ErrorText"), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
