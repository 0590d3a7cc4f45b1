package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.util.LogUtil;

import java.util.Map;

public class Go2Util {
    private static final String TAG = "Go2Util";

    /**
     * Opens the platform's share sheet with the bundle's title and content_url.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Object callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        send.putExtra(Intent.EXTRA_TEXT, bundle.getString("title") + " " + bundle.getString("content_url"));
        start(context, Intent.createChooser(send, bundle.getString("title")));
    }

    /**
     * The outlink of a module's page: "module/className?key=value&...", the values encoded.
     */
    public static String join(String module, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder(module == null ? "" : module);
        if (!Util.isEmpty(className)) {
            link.append('/').append(className);
        }
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            link.append(separator).append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
            separator = '&';
        }
        return link.toString();
    }

    /**
     * Starts the screen that handles the outlink, carrying the bundle. The screen belongs to
     * another module: where none is installed, the link is logged and dropped.
     */
    public static void goTo(Context context, String outlink, String sign, String title, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outlink));
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.i(TAG, "no screen for " + intent.getData());
        }
    }
}
