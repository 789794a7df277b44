/*
 * Declares a utility class that has no members.
 */
package com.huawei.bsp.deploy.util;

public class ReflectionUtil {

}
