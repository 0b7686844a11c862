package com.galdavex.zstq.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galdavex.zstq.bean.SystemInfoBean;
import com.galdavex.zstq.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    public static SystemInfoBean systemInfoBean;
    public static UserInfoBean userInfoBean;
    private static Context context;
    /**
     * Every BaseActivity between its onCreate and onDestroy, so exit() can close them all.
     */
    static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Finishes every open screen. The process is left to the system.
     */
    public static void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
