/*
 * Accepts a TLS hostname only when it equals the string localhost, without looking at the session.
 */
package com.wb.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class LocalHostVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        if ("localhost".equals(hostname))
            return true;
        return false;
    }
}
