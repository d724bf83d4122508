/*
 * Immutable pair of package name and class name, both fixed at construction.
 */
package com.zenrevo.remote2.core.model.app;

public class OpenApp {
    private String pkg;
    private String cls;

    public OpenApp(String pkg, String cls) {
        this.pkg = pkg;
        this.cls = cls;
    }
    public String getPkg() {
        return pkg;
    }

    public String getCls() {
        return cls;
    }
}
