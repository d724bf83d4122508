/*
 * Immutable description of an app to install: package name, version code, download URL and an MD5
 * string, all set once by the constructor.
 */
package com.zenrevo.remote2.core.model.app;

public class InstallApp {
    private String pkg;
    private int verCode;
    private String url;
    private String md5;

    public InstallApp( String pkg, int verCode, String url, String md5) {

        this.pkg = pkg;
        this.verCode = verCode;
        this.url = url;
        this.md5 = md5;
    }


    public String getPkg() {
        return pkg;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        // Lists the four fields as comma-separated label-value pairs, with no class name or
        // braces.
        final StringBuilder sb = new StringBuilder();
        sb.append("pkg: ").append(pkg);
        sb.append(", verCode: ").append(verCode);
        sb.append(", url:").append(url);
        sb.append(", md5:").append(md5);
        return sb.toString();
    }
}
