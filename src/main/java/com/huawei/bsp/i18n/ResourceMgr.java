package com.huawei.bsp.i18n;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.FilePathUtil;
import com.huawei.bsp.deploy.util.FileUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.util.FileResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static message store. resTable keys are locale + "_" + message key, e.g. "en_US_login.title".
 * The UI tables are keyed by locale + "_" + appName.
 */
public class ResourceMgr {
	private static final OssLog log = OssLogFactory.getLogger(ResourceMgr.class);
	private static String resDir = "i18n";

	// default resource table
	private static Map<String, String> resTable = new Hashtable<String, String>();
	//the resource table for UI
	private static Map<String, Properties> uiResTable = new Hashtable<String, Properties>();
	//the resource table for UI of the other languages
	private static Map<String, Properties> othersUiPropsTable = new Hashtable<String, Properties>();

	private static String filterPattern = ".properties;.exceptions";
	/**
	 * Fixed at class load. Zip bundles load only files for this locale; directory loads keep every
	 * locale.
	 */
	private static String systemLocaleStr = DefaultEnvUtil.getOssLocale().toString();
	// i18n directory list for folder to find
	private static String[] i18nDirList ={ "WEB-INF/i18n", "WEB-INF/i18n" , "conf/i18n",  "conf/i18n" , "i18n", "i18n", "META-INF/conf/i18n", "META-INF/conf/i18n" ,"META-INF/i18n" };
	
	/**
	 * the count of properties loaded
	 */
	private static int propertiesLoadedCount = 0;
	
	/**
	 * get Locale string from string input. 
	 * 
	 * @param srcStr
	 * @return
	 */
	private static String getLocaleStr(String srcStr) {
	    // Takes the two underscore-separated parts before the last dot. "msg_en_US.properties"
	    // gives "en_US". "en_US.properties" gives "" because the language must not start the name.
	    // The name needs a dot after its last underscore, or substring throws.
	    int lastUnderPos = srcStr.lastIndexOf('_');

		if (lastUnderPos > 0 ){
		    String countryCode = srcStr.substring(lastUnderPos + 1, srcStr.lastIndexOf("."));
		    //get the language code
		    String subSrc = srcStr.substring(0, srcStr.lastIndexOf('_'));
		    lastUnderPos = subSrc.lastIndexOf('_');
		    if (lastUnderPos > 0 ){
		        String langCode = subSrc.substring(lastUnderPos + 1);
		        if (langCode.isEmpty() || countryCode.isEmpty()) {
		            return "";
		        }
		        return  langCode + "_" + countryCode;
		    } else {
		        return "";
		    }
		} else {
			return "";
		}
	}
	
	/**
	 * add the app properties from the app path and app name
	 * @param appPath
	 * @param appName
	 * @return always 0
	 */
	public static int addAppProperties(String appPath, String appName){
		// Plain files feed only the message table; the "ui" subfolder feeds both tables under
		// appName. The count rises even if neither directory exists.
		String propsPath = appPath + File.separator + resDir;
		log.info("load App Properties from path {}", propsPath);
		loadPropertiesFromDir(propsPath, false, appName);
		loadPropertiesFromDir(propsPath + File.separator + "ui", true, appName);
		propertiesLoadedCount++;
		return 0;
	}
	/**
	 * add the bundle properties from a folder or a zip file.
	 * @param path
	 * @param appName
	 */
	public static void addBundleProperties(File path, String appName){
		
		// Unless both FilePathUtil checks pass, nothing is loaded and the count is not raised.
		if( !FilePathUtil.isInSecureDir(path.toPath()) || !FilePathUtil.isRegularFile(path.toPath())) return;
		
		if(path.isDirectory()){
			addFolderBundleProperties(path, appName);
		}
		else{
			addZipBundleProperties(path, appName);
		}
		propertiesLoadedCount++;
	}
	
	private static void addFolderBundleProperties(File path, String appName){

		// Only these two folders are read, a shorter list than for zips, and folder bundles never
		// fill the UI tables.
		if (FileUtil.getFile(path,"META-INF/i18n").exists()){
		    String propsPath = path + File.separator+"META-INF"+File.separator + "i18n";
		    loadPropertiesFromDir(propsPath, false, appName);
		}

		if (FileUtil.getFile(path,"WEB-INF/i18n").exists()){
			String propsPath = path + File.separator+"WEB-INF"+File.separator + "i18n";
			loadPropertiesFromDir(propsPath, false, appName);
		}
	
	}
	//exist in i18n list
	private static boolean isInI18nDir(ZipEntry zipEntry) {
		// Prefix match, so nested folders such as "WEB-INF/i18n/sub/" are included too.
		for(int i=0; i<i18nDirList.length; i++){
			
			if (zipEntry.getName().startsWith(i18nDirList[i])){
				return true;
			}
		}
		return false;
	}
	//add Zip Bundle Properties
	private static void addZipBundleProperties(File path, String appName){
		ZipFile zipFile = null;
		try {
			
			zipFile = new ZipFile(path);
			Enumeration<? extends ZipEntry> zipEntrys = zipFile.entries();
			 
			while (zipEntrys.hasMoreElements()) {
					ZipEntry zipEntry = zipEntrys.nextElement();
					String name = zipEntry.getName();
					if (name.endsWith(".properties") || name.endsWith(".exceptions")) {
						if(isInI18nDir(zipEntry)){
                            String localeStr = getLocaleStr(name);
                            // Entries for any locale other than the system locale are skipped.
                            if (localeStr == null || localeStr.isEmpty() || !localeStr.equals(systemLocaleStr)) {
                                log.info("getLocaleStr fail from string {}, system locale is {}, maybe the filename is not right!", name, systemLocaleStr);
                                continue;
                            }
                            InputStream is = null;
                            try {
                                is = zipFile.getInputStream(zipEntry);
                                ResourceLoader loader = ResourceLoader.createLoader();
                                // A read failure is logged inside loadProperties, and the loader's
                                // keys are still copied.
                                loadProperties(is, loader);
                                if (loader != null) {
                                    putPropsIntoMap(localeStr, loader);
                                }

                                log.info("Add bundle entity resource:path=[{}/{}]",IOUtil.getPath(path),name);

                            } catch (IOException e) {
                                log.error("Add bundle entity resource error: {}",e);
                            } finally {
                                if (is != null) {
                                    // An IOException from close skips the inner catch and reaches
                                    // the outer one, ending the scan of the remaining entries.
                                    is.close();
                                }
                            }
                        }
					}
					
			}
		} catch (IOException e) {
			log.error("Add bundle resource error: {}",e);
		} finally {
			if (zipFile != null){
				try {
					zipFile.close();
				} catch (IOException e) {
					log.error("",e);
				}
			}
		}
		
	}

	/**
	 * get the resource properties values for ui.
	 * @param appName is the app name
	 * @param locale is the local.
	 * @return
	 */
	public static Properties getAppUIProperties(String appName, Locale locale){
		// Returns a new merged copy and never null. putAll for the other-language table runs
		// second, so its values win on duplicate keys.
		String language = systemLocaleStr;
		if(null != locale){
			language = locale.toString();
		}
		
		Properties props = new Properties();
		Properties uiProps = uiResTable.get(language + '_' +appName);
		Properties othersUiProps = othersUiPropsTable.get(language + '_' +appName);
		if(uiProps==null) uiProps=new Properties();
		if(othersUiProps==null) othersUiProps=new Properties();
		
		props.putAll(uiProps);
		props.putAll(othersUiProps);
		return props;
	}
	
	/**
	 * get the resource properties values for ui.
	 * @param appName is the app name
	 * @param language is the language.
	 * @return
	 */
	public static Properties getAppUIProperties(String appName, String language){
		// Only the other-language table is consulted, and null is returned when nothing was loaded
		// for that key.
		return othersUiPropsTable.get(language + '_' +appName);
	}	
	
	/**
	 * The function used to return all the ui resource for preload
	 * @param locale
	 * @return The element is appName_xxLang,and the value is the properties
	 */
	public static Properties getAllUIResource(Locale locale) {
		String language = systemLocaleStr;
		if (null != locale)
			language = locale.toString();
		Iterator<Map.Entry<String, Properties>> it = uiResTable.entrySet()
				.iterator();

		Properties result = new Properties();
		Map.Entry<String, Properties> entry;
		while (it.hasNext()) {
			entry = it.next();
			// Prefix match across all apps, so "en" also takes "en_US_..." entries. On duplicate
			// keys the Hashtable iteration order decides the winner.
			if (entry.getKey().startsWith(language)) {
				result.putAll(entry.getValue());
			}
		}

		// Runs second, so other-language values override the bundle UI values above.
		it = othersUiPropsTable.entrySet().iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (entry.getKey().startsWith(language)) {
				result.putAll(entry.getValue());
			}
		}
		return result;
	}
	
	/** 
	 * load properties files from one specified dir. 
	 * @param dirPath
	 * @param isUI
	 * @param appName is the app name
	 * @return 0 means success, while -1 means fail.
	 */
	private static int loadPropertiesFromDir(String dirPath, boolean isUI, String appName){
		// Returns -1 when the directory is missing or unreadable or list fails. An empty directory
		// gives an empty array and returns 0.
		log.info("load Properties from dir path {}", dirPath);
		File file = FileUtil.getFile(dirPath);
		if(!file.exists() || !file.canRead()) {
		    log.info("load AppProperties fail from path {}, maybe i18n directory not exist!", dirPath);
		    return -1;
		} 
		//load the properties files in the dir.
		String[] files = file.list(new MyFilter(filterPattern));
		if (files == null) {
		    log.info("there are no any Properties files in the path {}", dirPath);
		    return -1;
		}
        for (String fileName : files) {
            // Files whose name yields no locale are skipped.
            String localeStr = getLocaleStr(fileName);
            if (localeStr == null || localeStr.isEmpty()) {
                log.info("getLocaleStr fail from string {}, system locale is {}, maybe the filename is not right!", fileName, systemLocaleStr);
                continue;
            }
            String fullFileName = dirPath + File.separator + fileName;
            log.info("load properties from file:{}", fullFileName);
            Properties props = new Properties();
            ResourceLoader loader = ResourceLoader.createLoader();
            loadProperties(fullFileName, loader);

            if (isUI) {
                // UI files are registered in the UI table and, below, in the message table as
                // well.
                Properties uiprops = getProperties(loader);

                putPropsIntoUIMap(localeStr + "_" + appName, uiprops);
            }

            if (props != null) {
                putPropsIntoMap(localeStr, loader);
            }
        }
		return 0;
	}
	/** 
	 * load properties file from one specified file, with filename, returned resource is for resource and ui both   
	 * @param filename
	 */	
	private static void loadProperties(String filename, ResourceLoader loader){
		File propsFile = FileUtil.getFile(filename);
		// Missing, unreadable or directory paths are only logged; the loader stays as it was.
		if(!propsFile.exists() || !propsFile.canRead() || propsFile.isDirectory()) {
		    log.info("load propsfile fail from file {}", filename);
		    return ;
		}
		FileInputStream fileInputStream = null;
		try {
		    fileInputStream = FileUtil.getFileInputStream(propsFile);
		    loader.load(fileInputStream);
		} catch (IOException e) {
		    log.error("load Properties error: {}", e);
		} finally {
			try {
				if(fileInputStream != null){
				    fileInputStream.close();
				}
			} catch (IOException e) {
			    log.error("close IO exception: {}",e);
			}
		}
	}
	
	private static void loadProperties(InputStream is, ResourceLoader loader){
		try {
		    loader.load(is);
		} catch (IOException e) {
		    log.error("load Properties error: {}", e);
		} 
	}	
	
	// load other languages properties file to runtime
	public static void loadOthersResFile(String appName, String language)
	{
		// Values go into the UI table under language_appName and into resTable under language_key.
		// Keys and values must be Strings, or the casts throw ClassCastException.
		Properties props = FileResourceUtil.getAppI18nResourceLanguage(appName, language);
		putOthersPropsIntoUIMap(language + '_' + appName, props);
		
		Enumeration<Object> e = props.keys();
		while(e.hasMoreElements()){
			String key = (String)e.nextElement();
			String value = (String)props.get(key);
	        resTable.put(language + '_' +key, value);
		}
	}
	
	public static void loadOthersResFiles()
	{
		String[] allApps = FileResourceUtil.getAllAppsList();
		for (int i=0; i<allApps.length; i++){
			
			String allLanguage[] = FileResourceUtil.getLanguageFromApps(allApps[i]);
			
			for (int j=0; j<allLanguage.length; j++){
				loadOthersResFile(allApps[i], allLanguage[j]);
			}
		}
	}
	
	// put props in the resource table
	private static void putPropsIntoMap(String localeStr, ResourceLoader loader){
		Iterator<String> keys = loader.getKeys();
		while(keys.hasNext()) {
			String key = keys.next();
			// The app name is not part of the key, so a later file with the same locale and key
			// overwrites an earlier one from any app.
			resTable.put(localeStr + '_' +key, loader.getString(key));
		}
	}

	// put props in the ui resource table
	private static void putPropsIntoUIMap(String appKey, Properties props){
		Properties propsInTable = uiResTable.get(appKey);
		if (propsInTable == null) {
			// The given Properties object is stored as is, so later merges for the same appKey
			// write into it.
			uiResTable.put(appKey, props);
		} else {
			Enumeration<Object> e = props.keys();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();
				String value = (String)props.get(key);
				propsInTable.put(key, value);
			}			
		}
		
	}
	
	//put props in the others ui resource table
	private static void putOthersPropsIntoUIMap(String appKey, Properties props){
		Properties propsInTable = othersUiPropsTable.get(appKey);
		if (propsInTable == null) {
			othersUiPropsTable.put(appKey, props);
		} else {
			Enumeration<Object> e = props.keys();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();
				String value = (String)props.get(key);
				propsInTable.put(key, value);
			}			
		}
		
	} 

	//transform from loader to properties
	private static Properties getProperties(ResourceLoader loader){
		Properties props = new Properties();
		Iterator<String> keys = loader.getKeys();
		while(keys.hasNext()) {
			String key = keys.next();
			props.put(key, loader.getString(key));
		}
		return props;
	}
	
	/**
	 * @param key
	 * @param locale if null, use the system locale
	 * @return
	 */
	public static String findString(String key, Locale locale) {
		return internalFindString(key, true, locale);
	}

	/**
	 * @param key
	 * @param locale if null, use the system locale
	 * @return
	 */
	public static String findStringNoSigned(String key, Locale locale) {
		return internalFindString(key, false, locale);
	}
	
	/**
	 * @param messageKey
	 * @param locale
	 * @return
	 */
	public static boolean isHaveString(String messageKey, Locale locale) {
		return isHaveStringInter(messageKey, locale);
	}
	
	private static boolean isHaveStringInter(String messageKey, Locale locale){
		String language = systemLocaleStr;
		if (null != locale)
		{
			language = locale.toString();
		}
		
		String message = resTable.get(language + '_' + messageKey);
		if (message != null){
			return true;
		}
		else{
			return false;
		}
	}
	// find the message corresponding to the key
	private static String internalFindString(String messageKey, boolean isSigned, Locale locale) {
		
		if (null != systemLocaleStr){
			//if null, use the system locale
			String language = locale == null ? systemLocaleStr : locale.toString();
					
			// Exact locale match only; a miss for "en_US" does not try "en" or the system locale.
			String message = resTable.get(language + '_' + messageKey);
			if (message != null){
				return message;
			}
		}
		else{
			log.error("internalFindString error, the locale is null !");
		}

		String retValue = messageKey;
		// A miss returns the key itself, wrapped as "!login.title!" when signed.
		if (isSigned) 
			retValue = '!'+retValue+'!';
		
		return retValue;
	}
	
	//filenamefilterfortype
	private static class MyFilter implements FilenameFilter {
		private String[] fileTypes;

		public MyFilter(String types) {
			// Splits into ".properties" and ".exceptions"; the suffix match is case-sensitive.
			fileTypes = types.split(";");
		}

		@Override
		public boolean accept(File dir, String name) {
			if (name != null) {
				for (String fileType : fileTypes) {
					if (name.endsWith(fileType)) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * The count of app and bundle property loads
	 * @return
	 */
	public static int getPropertiesLoadedCount(){
		// Counts load calls that passed their checks, not files read.
		return propertiesLoadedCount;
	}

}
