/*
 * Routes system property, environment and exit calls through static methods, so the package reads
 * JVM and process settings in one place. getenv returns null for unset variables, and exit ends
 * the JVM with the given status.
 */
package com.huawei.bsp.deploy.util;

import java.util.Properties;

public class SystemUtil {
	
    public static String getProperty(String key) {
        return System.getProperty(key);
    }
    public static String getProperty(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
    public static Properties getProperties() {
        return System.getProperties();
    }
    public static String getenv(String name) {
        return System.getenv(name);
    }
    
    public static void exit(int status) {
        System.exit(status);
    }
    
    public static void setProperty(String key, String value) {
        System.setProperty(key, value);
    }
}
