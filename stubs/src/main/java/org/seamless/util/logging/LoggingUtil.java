// Stand-in for seamless-util (org.seamless.util.logging), which Maven Central does not serve:
// resets the java.util.logging root handlers.
package org.seamless.util.logging;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LoggingUtil {

    /**
     * Removes every handler of the root logger and installs the given ones in their place.
     */
    public static void resetRootHandler(Handler... handlers) {
        Logger rootLogger = LogManager.getLogManager().getLogger("");
        for (Handler handler : rootLogger.getHandlers()) {
            rootLogger.removeHandler(handler);
        }
        for (Handler handler : handlers) {
            if (handler != null) {
                rootLogger.addHandler(handler);
            }
        }
    }
}
