/*
 * Passes every call straight to ResourceUtil. Overloads without a locale use the system default
 * locale, not the request locale.
 */
package com.huawei.bsp.i18n;

import java.util.Locale;

public class MessageUtil {
	
	public static String getMessage(String key) {
		return ResourceUtil.getMessage(key);
	}
	
	/**
	 * The check covers only the system default locale.
	 */
	public static boolean isHaveString(String key){
	    return ResourceUtil.isHaveString(key);
		}
	
	public static String getMessage(String key, Locale locale) {
		return ResourceUtil.getMessage(key, locale);
	}
	
	public static String getMessage(String key, Object[] args) {
		return ResourceUtil.getMessage(key, args);
	}
	
	public static String getMessage(String key, Object[] args, Locale locale) {
		return ResourceUtil.getMessage(key, args, locale);
	}

}
