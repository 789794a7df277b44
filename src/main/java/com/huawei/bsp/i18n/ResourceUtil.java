package com.huawei.bsp.i18n;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

public class ResourceUtil {
	/**
	 * Fixed at class load; the overloads without a locale use this, never the request locale.
	 */
	private static Locale defaultLocale = DefaultEnvUtil.getOssLocale();
	/**
	 * A value set on a thread stays until set again, and setting null restores the default.
	 */
	private static final ThreadLocal<Locale> LOCALE_FROM_REQUEST =new ThreadLocal<Locale>();
	public static void setRequestLocale(Locale locale){
		LOCALE_FROM_REQUEST.set(locale);
	}
	/**
	@return the Locale from request. 
	If the Locale object of request is null, return system default Locale object.
	 */
	public static Locale getRequestLocale(){
		// Never null, because of the fallback to defaultLocale.
		return LOCALE_FROM_REQUEST.get()!=null?LOCALE_FROM_REQUEST.get():defaultLocale;
	}

	/**
	 * get the Locale from String by toString method.
	 * @param value String like "en_US"
	 * @return the matched Locale Object or null if not match.
	 */
	public static Locale getLocale(String value){
		// Case-insensitive match on Locale.toString of installed locales, so "EN_us" finds en_US.
		// Unknown or empty input gives null.
		if(value == null ||value.isEmpty()) return null;
		
		for(Locale l:Locale.getAvailableLocales()){
			if(l.toString().equalsIgnoreCase(value)) return l;
		}
		
		return null;
	}

	/**
	 * convenience wrapper for getMessage(String key, Object[] args, Locale loc)
	 * @return the message or <code>!message_key!</code>, the latter for missing <code>message_key</code>.
	 */
	public static String getMessage(String key){
		// Missing keys come back signed, e.g. "!login.title!".
		return getMessage(key,null ,defaultLocale);
	}
	/**
	 * convenience wrapper for getMessage(String key, Object[] args, Locale loc)
	 * @return the message or <code>!message_key!</code>, the latter for missing <code>message_key</code>.
	 */
	public static String getMessage(String key,Locale locale){
		return getMessage(key,null,locale);
	}	
	/**
	 * convenience wrapper for getMessage(String key, Object[] args, Locale loc)
	 * @return the message or <code>!message_key!</code>, the latter for missing <code>message_key</code>.
	 */
	public static String getMessage(String key, Object[] args){
		return getMessage(key, args,defaultLocale);
	}
	
	/**
	 * get the message with the system Locale if loc is null.
	 * @param key is the key of the message to get
	 * @param args is the parameters of the text, like {0}, {1} in it.
	 * @param loc is the Locale of the message, if null ,the system Locale
	 * @return
	 */
	public static String getMessage(String key,Object[] args,Locale loc){
		String msg = ResourceMgr.findString(key,loc);
		// Formatting runs whenever args is non-null, even if empty, so single quotes in the text
		// act as MessageFormat quotes. With null args, "{0}" stays literal.
		if (null != msg && null != args){
			msg = MessageFormat.format(msg, args);
		}	
		return msg;
	}
	
	/**
	 * determine if there is a message resource for the key
	 * @param key
	 * @return true if there is a resource for the key based on the default locale
	 */
	public static boolean isHaveString(String key){
		// Checks the default locale only, not the request locale.
		return ResourceMgr.isHaveString(key, defaultLocale);
	}
	
	/**
	 * The function used to return the UI resource for preload.
	 * The locale is decided by the system default Locale object.
	 * @param appName
	 */
	public static Properties getAppUIProperties(String appName) {
		
		return getAppUIProperties(appName, defaultLocale);
	}
	
	/**
	 * The function used to return the UI resource of the other languages for preload.
	 * @param appName
	 * @param language is the language string
	 * @return
	 */
	public static Properties getAppUIProperties(String appName,String language) {
		// May return null when nothing is loaded, unlike the Locale overload.
		return ResourceMgr.getAppUIProperties(appName,language);
	}
	
	/**
	 * The function used to return the UI resource for preload.
	 * @param appName
	 * @param locale is the locale of the resource. The system locale will be used if null.
	 * @return
	 */
	public static Properties getAppUIProperties(String appName, Locale locale) {
		// Never null; a merged copy is returned.
		return ResourceMgr.getAppUIProperties(appName, locale);
	}
		
	/**
	 * The function used to return all the ui resource of the default locale for preload
	 * @return the merged properties
	 */
	public static Properties getAllUIResouces(){
		return  ResourceMgr.getAllUIResource(defaultLocale);
	} 

	  /**
	   * The count of app and bundle property loads
	   * @return
	   */
		public static int getPropertiesLoadedCount(){
			return ResourceMgr.getPropertiesLoadedCount();
		}	
}
