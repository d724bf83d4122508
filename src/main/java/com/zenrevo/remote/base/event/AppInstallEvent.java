/*
 * Event payloads about app downloads, installs and package changes. There is a bare int-code event
 * and two nested value classes: one pairs a change Type with a package name, the other pairs a
 * Status with a success flag and a message. Every field is set once in a constructor and only read
 * back through getters.
 */
package com.zenrevo.remote.base.event;

public class AppInstallEvent {
    public static final int EVENT_CODE_1 = 1;
    public static final int EVENT_CODE_2 = 2;
    public static final int EVENT_CODE_3 = 3;
    public static final int EVENT_CODE_4 = 4;
    public static final int EVENT_CODE_5 = 5;
    public static final int EVENT_CODE_6 = 6;

    /**
     * The constructor stores any int unchecked, so nothing ties this to the EVENT_CODE constants.
     */
    private int code;

    public AppInstallEvent(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public enum Status{
        Download,
        Install
    }

    public enum Type{
        Add,
        Remove,
        Replace
    }

    public static class PackageChange {
        private Type type;
        private String packageName;

        public PackageChange(Type type,String packageName){
            this.type = type;
            this.packageName = packageName;
        }

        public Type getType() {
            return type;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * success and message describe the outcome of the stage named by status.
     */
    public static class InstallStatusEvent {
        private Status status;
        private boolean success;
        private String message;

        public InstallStatusEvent(Status status,boolean success,String message){
            this.status = status;
            this.success = success;
            this.message = message;
        }

        public Status getStatus() {
            return status;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
