// Stand-in for seamless-util (org.seamless.util), which Maven Central does not serve: hands on to
// jUPnP's Exceptions.
package org.seamless.util;

public class Exceptions {

    /**
     * The innermost cause of the given throwable.
     */
    public static Throwable unwrap(Throwable throwable) throws IllegalArgumentException {
        return org.jupnp.util.Exceptions.unwrap(throwable);
    }
}
