/*
 * Stores the running Application in a static field set in onCreate, so the service reaches it
 * without a context. It also holds the one OnProgressReceiver that CreateVideoService reads on
 * every step. When that field is null at finish, the service posts a notification instead.
 */
package com.exampleqwe.foldergallery;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static MyApplication instance;
    private OnProgressReceiver onProgressReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public OnProgressReceiver getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public void setOnProgressReceiver(OnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }

    /**
     * Scans all running services for one whose class name equals serviceClass's. Integer.MAX_VALUE
     * asks for every running service.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
