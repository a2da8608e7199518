// Stand-in for the framework's log module: hands on to java.util.logging.
package com.bralalio.instury.framework.log;

import java.util.logging.Logger;

public class LogModule {

    public static Logger getLogger(Object owner) {
        return getLogger(owner.getClass());
    }

    public static Logger getLogger(Class<?> owner) {
        return Logger.getLogger(owner.getName());
    }
}
