/*
 * Settings come from JVM system properties, set for example with -Dname=value at launch.
 */
package com.melvavio.hsbc.dcms.util;

public class Config {

    /**
     * Each setting is the system property of that name; null when it is not set.
     */
    public static String getParam(String name) {
        return System.getProperty(name);
    }
}
