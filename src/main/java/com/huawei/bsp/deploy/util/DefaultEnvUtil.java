/*
 * Static lookup point for deployment settings: root and working directories, application name and
 * version, process and host names, language, locale and region. Most getters forward to one
 * SystemEnvVariables object, built by EnvConfBuilderFactory's builder when this class is first
 * initialized. APP_NAME, APP_VERSION and REGION_NAME come straight from process environment
 * variables through SystemUtil and are kept in static fields after the first non-null read. The
 * locale is parsed from the OSS language and cached the same way. log() writes the looked-up
 * values at warn level.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.def.SystemEnvVariables;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Locale;

public class DefaultEnvUtil {

    private static final OssLog logger = OssLogFactory
            .getLogger(DefaultEnvUtil.class);

    /**
     * Built once during class initialization, so the builder class named by the envConfBuilder
     * system property must be set before DefaultEnvUtil is first touched; later changes to that
     * property have no effect here.
     */
    private static SystemEnvVariables systemEnv = EnvConfBuilderFactory
            .getBuilderInstance().buildSysEnvVariables();

    /**
     * Stays null until getOssLocale first runs; after that the parsed value is reused for the life
     * of the class.
     */
    private static Locale locale = null;

    /**
     * Cached like appName and localRegion below: if the environment variable is unset, getenv
     * returns null, the field stays null and the lookup is repeated on every call.
     */
    private static String appVersion;

    private static String appName;

    private static String localRegion;

    /**
     * Every getter is called here.
     */
    public static void log() {
        logger.warn("before init env.");
        logger.warn("OSS_ROOT is {}.", getOssRoot());
        logger.warn("APP_ROOT is {}.", getAppRoot());
        logger.warn("SSL_ROOT is {}.", getSslRoot());
        logger.warn("OSS_PUB_ROOT is {}.", getOssPubRoot());
        logger.warn("APP_NAME is {}.", getAppName());
        logger.warn("APP_VERSION is {}.", getAppVersion());
        logger.warn("APP_LOG_DIR is {}.", getAppLogDir());
        logger.warn("APP_TMP_DIR is {}.", getAppTmpDir());
        logger.warn("APP_SHARE_DIR is {}.", getAppShareDir());
        logger.warn("APP_CONF_FILE is {}.", getAppConfFile());
        logger.warn("KERNEL_RTSP_DIR is {}.", getKernelRtspRoot());
        logger.warn("RUNTIME_CENTER_DIR is {}", getRuntimeCenterRoot());
        logger.warn("THIRD_PARTY_DIR is {}.", getThirdPartyRoot());
        logger.warn("PROCESS_NAME is {}.", getProcessName());
        logger.warn("LOCALHOST_FLOAT_SERVERNAME is {}.",
                getLocalHostFloatServerName());
        logger.warn("OSS_LANG is {}.", getOssLang());
        logger.warn("PID_FILE is {}.", getPIDFile());
        // Calling getOssLocale here parses and caches the locale, so after log() the locale is
        // fixed even if the OSS language source later reports another value.
        logger.warn("OSS_LACALE is {}.", getOssLocale().toString());
        logger.warn("REGION_NAME is {}", getLocalRegion());

        logger.warn("end init env.");
    }

    public static String getOssRoot() {

        return systemEnv.getOssRoot();
    }

    public static String getAppRoot() {

        return systemEnv.getAppRoot();
    }

    public static String getSslRoot() {

        return systemEnv.getSslRoot();
    }

    public static String getOssPubRoot() {

        return systemEnv.getOssPubRoot();
    }

    public static String getAppName() {

        // Lazy loading
        if (appName == null) {
            appName = SystemUtil.getenv("APP_NAME");
        }
        return appName;
    }

    public static String getAppVersion() {

        // Lazy loading
        if (appVersion == null) {
            appVersion = SystemUtil.getenv("APP_VERSION");
        }
        return appVersion;
    }

    public static String getAppLogDir() {

        return systemEnv.getAppLogDir();
    }

    public static String getAppTmpDir() {
        String appTmpDir = systemEnv.getAppTmpDir();
        // Falls back when the configured value is null or empty, building the path from the app
        // root with a literal '/'; for example app root "/opt/app" gives "/opt/app/tmp".
        if (null == appTmpDir || appTmpDir.isEmpty()) {

            return systemEnv.getAppRoot() + "/tmp";
        } else {
            return appTmpDir;
        }

    }

    public static String getAppShareDir() {

        return systemEnv.getAppShareDir();
    }

    public static String getAppConfFile() {

        return systemEnv.getAppConfFile();
    }

    public static String getLocalRegion() {
        // Lazy loading
        if (localRegion == null) {
            localRegion = SystemUtil.getenv("REGION_NAME");
        }
        return localRegion;
    }

    public static String getRuntimeCenterRoot() {

        return systemEnv.getRuntimeCenterPath();
    }

    public static String getKernelRtspRoot() {

        return systemEnv.getKernelRtspPath();
    }

    public static String getThirdPartyRoot() {

        return systemEnv.getThirdPartyPath();
    }

    public static String getProcessName() {

        return systemEnv.getProcessName();
    }

    public static String getLocalHostFloatServerName() {

        return systemEnv.getLocalHostFloatServerName();
    }

    public static String getOssLang() {

        return systemEnv.getOssLang();
    }

    public static String getPIDFile() {

        return systemEnv.getPidFile();
    }

    /**
     * OSS_LANG looks like lang_COUNTRY. For example, zh_CN gives Locale("zh", "CN"). Parts after
     * the second '_' are ignored. A value without '_', such as "en", gives a locale without a
     * country.
     */
    public static Locale getOssLocale() {
        // getOssLang must return a non-null value on the first call, since split is called on it
        // directly; once set, the locale is never recomputed.
        if (locale == null) {
            String lang = getOssLang();
            String[] langParts = lang.split("_");
            locale = new Locale(langParts[0], langParts.length > 1 ? langParts[1] : "");
        }
        return locale;
    }

    public static String getHelpConfRoot() {
        return systemEnv.getHelpConfRoot();
    }

}
