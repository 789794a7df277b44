/*
 * Supplies environment values that are worked out from the running JVM. The OSS and app roots both
 * come from the catalina.base system property, and the other directories are built beneath that
 * root. Each path getter computes its value on the first call, canonicalizes it and stores it in
 * its field. A null result is not remembered, so that getter computes it again on the next call.
 * The process and float-server names are fixed strings, the language comes from the JVM default
 * locale, and the PID file comes from the PID_FILE environment variable.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.def.SystemEnvVariables;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemEnvVariablesFakeImpl extends SystemEnvVariables {

    /**
     * Logs under DefaultEnvUtil's class, so these messages appear with that logger's name.
     */
    private static final OssLog logger = OssLogFactory.getLogger(DefaultEnvUtil.class);

    private String ossRoot;

    private String appRoot;

    private String sslRoot;

    private String ossPubRoot;

    private String appLogDir;

    private String appTmpDir;

    private String appShareDir;

    private String kernelRtspDir;

    private String runtimeDir;

    private String thirdPartyDir;

    private String pidFile;

    private String appConfFile;

    @Override
    public String getOssRoot() {
        if (ossRoot == null) {
            // When catalina.base is unset, getCanonicalPath returns null and ossRoot stays null;
            // the derived getters below then concatenate the text "null" into their paths.
            ossRoot = System.getProperty("catalina.base");
            ossRoot = getCanonicalPath(ossRoot);
        }
        return ossRoot;
    }

    @Override
    public String getAppRoot() {
        if (appRoot == null) {
            // Reads the same property as getOssRoot, so the app root and OSS root are equal.
            appRoot = System.getProperty("catalina.base");
            appRoot = getCanonicalPath(appRoot);
        }
        return appRoot;
    }

    @Override
    public String getSslRoot() {
        if (sslRoot == null) {
            // For example, catalina.base "/srv/tomcat" gives "/srv/tomcat/etc/ssl/", which
            // canonicalizes to "/srv/tomcat/etc/ssl" without the trailing separator.
            sslRoot = getOssRoot() + File.separator + "etc"
                    + File.separator + "ssl" + File.separator;
            sslRoot = getCanonicalPath(sslRoot);
        }
        return sslRoot;
    }

    @Override
    public String getOssPubRoot() {
        if (ossPubRoot == null) {
            // Not canonicalized, so unlike its siblings it keeps the trailing separator, for
            // example "/srv/tomcat/etc/pub/".
            ossPubRoot = getOssRoot() + File.separator + "etc"
                    + File.separator + "pub" + File.separator;
        }
        return ossPubRoot;
    }

    @Override
    public String getAppLogDir() {
        if (appLogDir == null) {
            appLogDir = getOssRoot() + File.separator + "var"
                    + File.separator;
            appLogDir = getCanonicalPath(appLogDir);
        }
        return appLogDir;
    }

    @Override
    public String getAppTmpDir() {
        if (appTmpDir == null) {
            appTmpDir = getOssRoot() + File.separator + "tmp"
                    + File.separator;
            appTmpDir = getCanonicalPath(appTmpDir);
        }

        return appTmpDir;

    }

    @Override
    public String getAppShareDir() {
        if (appShareDir == null) {
            appShareDir = getOssRoot() + File.separator + "share"
                    + File.separator;
            appShareDir = getCanonicalPath(appShareDir);
        }
        return appShareDir;
    }

    @Override
    public String getRuntimeCenterPath() {
        if (runtimeDir == null) {
            runtimeDir = getOssRoot() + File.separator + "rtsp"
                    + File.separator + "runtime-center" + File.separator;
            runtimeDir = getCanonicalPath(runtimeDir);
        }
        return runtimeDir;
    }

    @Override
    public String getKernelRtspPath() {
        if (kernelRtspDir == null) {
            kernelRtspDir = getOssRoot() + File.separator + "rtsp"
                    + File.separator + "kernel" + File.separator;
            kernelRtspDir = getCanonicalPath(kernelRtspDir);
        }
        return kernelRtspDir;
    }

    @Override
    public String getThirdPartyPath() {
        if (thirdPartyDir == null) {
            thirdPartyDir = getOssRoot() + File.separator + "rtsp"
                    + File.separator + "3rdparty" + File.separator;
            thirdPartyDir = getCanonicalPath(thirdPartyDir);
        }
        return thirdPartyDir;
    }

    @Override
    public String getProcessName() {
    	return "localhost-process";
    }

    @Override
    public String getLocalHostFloatServerName() {
    	return "localhost-float-server";
    }

    @Override
    public String getOssLang() {
        // The JVM default locale, for example en_US. A locale with no country gives just "en",
        // which DefaultEnvUtil.getOssLocale turns into a locale without a country.
        return Locale.getDefault().toString();
    }

    @Override
    public String getPidFile() {
        if (pidFile == null) {
            // An unset PID_FILE gives null, which getCanonicalPath passes through, so the variable
            // is read again on each call until it is set.
            pidFile = SystemUtil.getenv("PID_FILE");
            pidFile = getCanonicalPath(pidFile);
        }
        return pidFile;
    }

    @Override
    public String getAppConfFile() {
        if (appConfFile == null) {
            // Scans etc/sysconf under the OSS root for a regular file whose name ends in three
            // dot-separated numbers and ".json", such as "app-1.2.3.json".
            File dir = new File(getOssRoot() + File.separator + "etc"
                    + File.separator + "sysconf" + File.separator);
            // listFiles returns null when the directory is missing or unreadable, in which case
            // the method returns null.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        Pattern pat = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.json$");
                        Matcher matcher = pat.matcher(f.getName());
                        if (matcher.find()) {
                            // The match is returned directly and never stored in appConfFile, so
                            // every call rescans the directory. With several matching files, the
                            // one found depends on the listing order.
                            return getCanonicalPath(f.getPath());
                        }
                    }
                }
            }
        }
        return appConfFile;
    }

    /**
     * Returns null for null input, or when canonicalization throws IOException, which is logged;
     * callers then see null rather than an exception.
     */
    private String getCanonicalPath(String inPath) {
        String path = null;
        try {
            if(inPath != null){
                File file = new File(inPath);
                path = file.getCanonicalPath();
            }
        } catch (IOException e) {
            logger.error("file.getCanonicalPath() IOException:", e);
        }
        return path;

    }
}
