/*
 * Answers two questions about the running app from ActivityManager: whether this is its main
 * process, judged by process name, and which activities stand in its tasks, listed as class names.
 */
package com.zenrevo.remote.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {

    private ProcessUtils() {}

    /**
     * True when the calling process is the one named after the package. When the process list
     * does not hold this pid, the process counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // A process named after the package plus a suffix, as in "<package>:push",
                    // gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // A null process list also lands here.
        return true;
    }

    /**
     * Class names of this app's activities that run beside the calling one, one per line: for each
     * task of the app holding more than one activity, its base and top activity. Empty when the
     * caller is the only activity left.
     */
    public static String getRunningActivities(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        StringBuilder sb = new StringBuilder();
        // Integer.MAX_VALUE asks for every task; on newer platforms the list is limited to the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                // Tasks with a single activity are left out. A task's base and top may be the same
                // class, so a name can appear twice.
                if (task.numActivities > 1) {
                    if (task.baseActivity != null) {
                        sb.append(task.baseActivity.getClassName()).append('\n');
                    }
                    if (task.topActivity != null) {
                        sb.append(task.topActivity.getClassName()).append('\n');
                    }
                }
            }
        }
        return sb.toString();
    }
}
