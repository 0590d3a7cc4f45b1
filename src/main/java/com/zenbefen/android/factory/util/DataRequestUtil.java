/*
 * Runs HTTP GET requests on a shared cached thread pool and posts the UTF-8 body, or the error
 * message, to listeners through a main-looper Handler. getInstance returns one instance per
 * process, which keeps only the application context. Each request opens its own connection with 10
 * second connect and read timeouts and disconnects after reading.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP GET requests off the main thread; the answer or the error comes back on the main thread.
 */
public class DataRequestUtil {
    private static DataRequestUtil instance;
    private final Context context;
    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DataRequestUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil(context);
        }
        return instance;
    }

    /**
     * Returns at once. success runs only for a body that was read; error runs only when given, so
     * with a null error listener a failed request reports nothing.
     */
    public void request(final String url, final HGLNet.SuccessResponseListener success, final HGLNet.ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // HttpURLConnection throws here for HTTP status 400 and above, which sends
                    // such answers to the error path.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        // The body is decoded as UTF-8 whatever charset the server declares.
                        final String response = out.toString("UTF-8");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                success.successResponse(response);
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (final Exception e) {
                    if (error != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // String.valueOf turns a null message into the text "null".
                                error.errorResponse(String.valueOf(e.getMessage()));
                            }
                        });
                    }
                }
            }
        });
    }

    private void post(Runnable runnable) {
        Util.getHandler(context).post(runnable);
    }
}
