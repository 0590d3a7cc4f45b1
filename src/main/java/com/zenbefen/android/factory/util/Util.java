/*
 * Small helpers for views, pixel sizes, dates, a main-thread Handler and the local database that
 * holds the local-praise table. dip2px and getFinalDb go through BaseApplication.getInstance, so
 * they work only after the application's onCreate has run.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Util {
    private static SQLiteOpenHelper dbHelper;
    private static Context dbContext;

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each call makes a new Handler on the main looper; the context argument is not read.
     */
    public static Handler getHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * The date of a timestamp in seconds with the pattern; a date of this year drops the year
     * ("yyyy-MM-dd" gives "MM-dd"). Empty for no timestamp.
     */
    public static String getTimeHasNowYear(long seconds, String pattern) {
        // Zero or negative seconds count as no timestamp.
        if (seconds <= 0) {
            return "";
        }
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(seconds * 1000);
        if (date.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            // Removes each run of y together with one following non-letter: "yyyy-MM-dd HH:mm"
            // becomes "MM-dd HH:mm", while "MM-dd yyyy" becomes "MM-dd " with the space kept.
            pattern = pattern.replaceAll("y+[^a-zA-Z]?", "");
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date.getTime());
    }

    /**
     * The application's local database, opened for the running application.
     */
    public static SQLiteDatabase getFinalDb() {
        Context context = BaseApplication.getInstance();
        // A new helper is made when the application instance changes, so the helper is always
        // bound to the current application.
        if (dbHelper == null || dbContext != context) {
            dbContext = context;
            dbHelper = new SQLiteOpenHelper(context, "final.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when final.db does not exist yet; at version 1 there is nothing to
                    // upgrade.
                    db.execSQL(CommomLocalPraiseUtil.CREATE_TABLE);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opens the database, creating the file if needed, on the calling thread.
        return dbHelper.getWritableDatabase();
    }
}
