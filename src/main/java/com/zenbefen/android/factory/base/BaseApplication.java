/*
 * Keeps the running application as a static instance, which ConfigureUtils and Util use for
 * assets, resources and the database. At start it also stores the screen width in pixels and
 * registers a statistics platform.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.StatisticsSobeyAccess;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
        HGLNewsReport.addPlat(this, new StatisticsSobeyAccess());
    }
}
