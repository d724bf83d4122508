/*
 * Describes one app-management command for a package. The private constructor leaves creation to
 * three factories, each setting its AppCommand and only the fields that command uses: openApp sets
 * pkg and cls, uninstall only pkg, install pkg and appUrl, and the rest stay null. Setters are
 * private, so an instance does not change after its factory returns.
 */
package com.zenrevo.remote2.core.model.app;

public class AppManage {

    private AppCommand mAppCmd;
    private String pkg;
    private String appUrl;
    private String cls;

    private AppManage() {
    }

    public static AppManage openApp(String pkg, String cls) {
        AppManage app = new AppManage();
        app.setAppCmd(AppCommand.OPEN);
        app.setPkg(pkg);
        app.setCls(cls);
        return app;
    }

    public static AppManage uninstall(String pkg) {
        AppManage app = new AppManage();
        app.setAppCmd(AppCommand.UNINSTALL);
        app.setPkg(pkg);
        return app;
    }

    public static AppManage install(String pkg, String appUrl) {
        AppManage app = new AppManage();
        app.setAppCmd(AppCommand.INSTALL);
        app.setPkg(pkg);
        app.setAppUrl(appUrl);
        return app;
    }

    public String getCls() {
        return cls;
    }

    private void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    private void setPkg(String pkg) {
        this.pkg = pkg;
    }

    private void setCls(String cls) {
        this.cls = cls;
    }

    private void setAppCmd(AppCommand appCmd) {
        this.mAppCmd = appCmd;
    }


    public String getAppUrl() {
        return appUrl;
    }

    public String getPkg() {
        return pkg;
    }

    public AppCommand getAppCmd() {
        return mAppCmd;
    }

    public enum AppCommand {
        INSTALL(1), UNINSTALL(2), OPEN(3);

        private int cmd;

        AppCommand(int cmd) {
            this.cmd = cmd;
        }

        /**
         * Returns the fixed code 1, 2 or 3 rather than the ordinal, so reordering the constants
         * keeps the codes.
         */
        public int getIndex() {
            return cmd;
        }
    }
}
