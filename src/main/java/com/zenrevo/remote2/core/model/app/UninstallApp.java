/*
 * Immutable holder of one package name, fixed at construction.
 */
package com.zenrevo.remote2.core.model.app;

public class UninstallApp {
    private String pkg;
    public String getPkg() {
        return pkg;
    }

    public UninstallApp(String pkg) {
        this.pkg = pkg;
    }
}
