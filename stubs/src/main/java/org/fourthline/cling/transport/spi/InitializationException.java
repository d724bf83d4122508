// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.transport.spi;

/**
 * The network transport could not start.
 */
public class InitializationException extends org.jupnp.transport.spi.InitializationException {

    public InitializationException(String s) {
        super(s);
    }

    public InitializationException(String s, Throwable cause) {
        super(s, cause);
    }
}
