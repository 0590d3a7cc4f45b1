// Stand-in for the host app's sign-in module, which is not part of this module: it signs in a
// local user at once, without a screen or a server.
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

import java.util.UUID;

public class LoginUtil {
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    public void goLogin(String sign, String className, ILoginListener listener) {
        Variable.SETTING_USER_TOKEN = "local-" + UUID.randomUUID();
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
    }
}
