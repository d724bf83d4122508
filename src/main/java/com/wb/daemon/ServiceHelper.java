/*
 * Static helpers around system services. They check whether a service class is running, schedule
 * or cancel a repeating alarm that starts a service, and kill a package's background processes.
 * The singleton only stores an application context for killProcess, so getInstance must run before
 * killProcess.
 */
package com.wb.daemon;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;

public class ServiceHelper {

    public static final String TAG = "ServiceManager";

    private static ServiceHelper instance = null;

    private static Context appContext;

    private static final String PACKAGE_NAME = "com.wb.daemon";

    private ServiceHelper(Context context) {
        ServiceHelper.appContext = context;
    }

    public static synchronized ServiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceHelper(context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceName) {

        boolean isServiceRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> services = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            // Compares each running service's full class name with serviceName; the first match
            // ends the loop.
            if (services.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                isServiceRunning = true;
                break;
            }
        }
        return isServiceRunning;
    }

    public static void scheduleRepeatingService(Context context,
                                                long second, Class<?> serviceClass, String action) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        // With request code 0, the same class and the same action, this resolves to the same
        // PendingIntent. A new schedule therefore replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME does not wake the device. The first trigger is now and the interval is
        // second*1000 ms; for example, 60 gives 60000 ms.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(), 1000 * second, pendingIntent);
    }

    public static void cancelRepeatingService(Context context,
                                              Class<?> serviceClass, String action) {

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, serviceClass);
        alarmIntent.setAction(action);
        // Builds an intent with the same class and action as the scheduled one, so cancel matches
        // that alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    @SuppressWarnings("deprecation")
    public static void killProcess(String packageName) {

        // appContext is null until getInstance has run; calling this before then throws
        // NullPointerException.
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packageName);
    }

}
