/*
 * Looks up localized messages through ResourceUtil. Overloads without a locale use the current
 * thread's request locale, which falls back to the system default.
 */
package com.huawei.bsp.i18n;

import java.util.Locale;

public class I18nUtil {
	/**
	@return the "correct" Locale without exception. The Locale CANNOT be null.
	*/
	private static Locale getRequestLocale(){
		return ResourceUtil.getRequestLocale();
	}

	public static String getMessage(String key) {
		// A null args array means the message is returned without MessageFormat substitution.
		return getMessage(key, null, getRequestLocale());
	}

	public static String getMessage(String key, Locale locale) {
		return getMessage(key, null, locale);
	}
	
	public static String getMessage(String key, Object[] args) {
		return getMessage(key, args, getRequestLocale());
	}
	
	public static String getMessage(String key, Object[] args, Locale locale) {
		return ResourceUtil.getMessage(key, args, locale);
	}
}
