/*
 * The application class. In onCreate it stores itself as a static context and starts the HTTP
 * client, the image loader, crash reporting and logging before other components use them. It also
 * keeps a static list of activities passed to addActivity. exit finishes every activity in that
 * list, and exitExceptMainAc finishes all of them except the main screen.
 */
package com.shop.iceball.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.log.pretty.LogLevel;
import com.log.pretty.Logger;
import com.lzy.okgo.OkGo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public class MyAppliction extends Application {

    private static MyAppliction instance;
    private static Context mContext;
    /**
     * The list is shared by all callers through static state. exit and exitExceptMainAc only call
     * finish and leave the list unchanged.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();

//    微信开发平台申请的的应用标识
    public static String App_ID = "YOUR_WECHAT_APP_ID";
    private String AppID = "YOUR_BUGLY_APP_ID";

    public static Context getContext() {
        return mContext;
    }

    public static MyAppliction getInstance() {
        if (instance == null) {
            instance = new MyAppliction();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        try {
            for (Activity activity : activityList) {
                if (null != activity) {
                    activity.finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 销毁除MainActivity以外的所有Activity
    public void exitExceptMainAc() {
        try {
            for (Activity activity : activityList) {
                if (null != activity) {
                    // getLocalClassName gives the class name relative to the app package, so only
                    // an activity with exactly this relative name is kept open.
                    if (!activity.getLocalClassName().equals("app.activity.MainActivity")) {
                        activity.finish();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        mContext = this;
        OkGo.init(this);
        Fresco.initialize(this);
        Bugly.init(getApplicationContext(), AppID, false);
        // LogLevel.NONE turns off all output from the pretty logger.
        Logger.initDefault().setLogLevel(LogLevel.NONE);
    }


}
