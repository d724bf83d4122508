// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

public enum WriteStatus {

    WRITABLE,
    NOT_WRITABLE,
    UNKNOWN,
    MIXED
}
