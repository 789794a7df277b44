/*
 * Resolves deployment paths and identifiers from environment variables read through
 * SystemUtil.getenv, reading each value on first request and caching it in an instance field. Most
 * path getters log an error when the variable is unset or names a path that does not exist. They
 * then pass the value through getCanonicalPath, which turns null, empty or unresolvable input into
 * null. The cache test is a null check, so a result that stays null is looked up, and logged
 * again, on every call. getOssPubRoot falls back to a path built from getOssRoot, and getOssLang
 * falls back to the JVM default locale.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.def.SystemEnvVariables;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * sysenv
 */
public class SystemEnvVariablesImpl extends SystemEnvVariables
{

    /**
     * A single static logger is shared by all instances and receives every missing-variable and
     * missing-path error.
     */
    private static final OssLog logger = OssLogFactory.getLogger(SystemEnvVariablesImpl.class);

    /**
     * Each field below stays null until its getter resolves it, and null also means a previous
     * lookup found nothing, which makes the next call try again.
     */
    private String ossRoot = null;

    private String appRoot = null;

    private String sslRoot = null;

    private String ossPubRoot = null;

    private String appLogDir = null;

    private String appTmpDir = null;

    private String appShareDir = null;

    private String kernelRtspDir = null;

    private String runtimeDir = null;

    private String thirdPartyDir = null;

    private String processName = null;
    
    /**
     * Unlike the path fields, this value is stored exactly as read, with no existence check or
     * canonicalisation.
     */
    private String localhostFloatServerName = null;

    private String ossLang = null;

    private String pidFile = null;
    
    /**
     * Unlike the other path fields, this value keeps the raw environment text and is never
     * canonicalised.
     */
    private String appConfFile = null;
    private String nodeId = null;
    private String appName = null;
    
    private String udsRoot = null;
    
    private String ossuserUdsRoot = null;
    private String processInstanceId = null;
    
    @Override
    public String getOssRoot()
    {
        // A missing OSS_ROOT leaves the field null, so the lookup and the error log repeat on each
        // call.
        if (ossRoot == null)
        {
            ossRoot = SystemUtil.getenv("OSS_ROOT");
            if (null == ossRoot)
            {
                logger.error("Param OSS_ROOT does not exist.");
            }
            else
            {
                // The existence check only logs; a path that does not exist is still canonicalised
                // and cached.
                File file = new File(ossRoot);
                if (!file.exists())
                {
                    logger.error("OSS_ROOT path does not exist.");
                }
            }
            // Canonicalisation makes the path absolute and removes "." and ".." parts, so
            // "/opt/oss/../oss" is cached as "/opt/oss".
            ossRoot = getCanonicalPath(ossRoot);
        }
        return ossRoot;
        
    }

    @Override
    public String getAppRoot()
    {
        if(appRoot == null){
            // APP_ROOT follows the same read, log, check and canonicalise sequence as OSS_ROOT.
            appRoot = SystemUtil.getenv("APP_ROOT");
            if (null == appRoot)
            {
                logger.error("Param APP_ROOT does not exist.");
            }
            else
            {
                File file = new File(appRoot);
                if (!file.exists())
                {
                    logger.error("APP_ROOT path does not exist.");
                }
            }
            appRoot = getCanonicalPath(appRoot);
        }
         return appRoot;
    }

    @Override
    public String getSslRoot()
    {
        if(sslRoot == null){
            sslRoot = SystemUtil.getenv("SSL_ROOT");
            if (null == sslRoot)
            {
                logger.error("Param SSL_ROOT does not exist.");
            }
            else
            {
                File file = new File(sslRoot);
                if (!file.exists())
                {
                    logger.error("SSL_ROOT path does not exist.");
                }
            }
            sslRoot = getCanonicalPath(sslRoot);
        }
        return sslRoot;
    }

    @Override
    public String getOssPubRoot()
    {
        if (ossPubRoot == null)
        {
            ossPubRoot = SystemUtil.getenv("OSS_PUB_ROOT");
            // Canonicalising before the null test sends an unset value, an empty value and an
            // unresolvable value to the same fallback.
            ossPubRoot = getCanonicalPath(ossPubRoot);
            if ( ossPubRoot == null)
            {
                // With OSS_ROOT "/opt/oss" the fallback is "/opt/oss/etc/pub/", which keeps a
                // trailing separator, unlike canonical results. If getOssRoot returns null, string
                // concatenation gives "null/etc/pub/". The fallback is never null, so it is
                // computed only once.
                ossPubRoot = getOssRoot() + File.separator + "etc" + File.separator + "pub" + File.separator;
            }
        }
        return ossPubRoot;
    }

    @Override
    public String getAppLogDir()
    {
        if (appLogDir == null)
        {
            // The variable names with a leading underscore are read exactly as written; there is
            // no fallback to an unprefixed name.
            appLogDir = SystemUtil.getenv("_APP_LOG_DIR");
            if (null == appLogDir)
            {
                logger.error("Param _APP_LOG_DIR does not exist.");
            }
            else
            {
                File file = new File(appLogDir);
                if (!file.exists())
                {
                    logger.error("_APP_LOG_DIR path does not exist.");
                }
            }
            appLogDir = getCanonicalPath(appLogDir);
        }
        return appLogDir;
    }

    @Override
    public String getAppTmpDir()
    {
        if (appTmpDir == null)
        {
            appTmpDir = SystemUtil.getenv("_APP_TMP_DIR");
            if (null == appTmpDir)
            {
                logger.error("Param _APP_TMP_DIR does not exist.");
            }
            else
            {
                File file = new File(appTmpDir);
                if (!file.exists())
                {
                    logger.error("_APP_TMP_DIR path does not exist.");
                }
            }
            appTmpDir = getCanonicalPath(appTmpDir);
        }
        return appTmpDir;
    }

    @Override
    public String getAppShareDir()
    {
        if (appShareDir == null)
        {
            appShareDir = SystemUtil.getenv("_APP_SHARE_DIR");
            if (null == appShareDir)
            {
                logger.error("Param _APP_SHARE_DIR does not exist.");
            }
            else
            {
                File file = new File(appShareDir);
                if (!file.exists())
                {
                    logger.error("_APP_SHARE_DIR path does not exist.");
                }
            }
            appShareDir = getCanonicalPath(appShareDir);
        }
        return appShareDir;
    }

    @Override
    public String getRuntimeCenterPath()
    {
        if (runtimeDir == null)
        {
            runtimeDir = SystemUtil.getenv("RUNTIME_CENTER_PATH");
            if (null == runtimeDir)
            {
                logger.error("Param RUNTIME_CENTER_PATH does not exist.");
            }
            else
            {
                File file = new File(runtimeDir);
                if (!file.exists())
                {
                    logger.error("RUNTIME_CENTER_PATH path does not exist.");
                }
            }
            runtimeDir = getCanonicalPath(runtimeDir);
        }
        return runtimeDir;
    }

    @Override
    public String getKernelRtspPath()
    {
        if (kernelRtspDir == null)
        {
            kernelRtspDir = SystemUtil.getenv("KERNEL_RTSP_PATH");
            if (null == kernelRtspDir)
            {
                logger.error("Param KERNEL_RTSP_PATH does not exist.");
            }
            else
            {
                File file = new File(kernelRtspDir);
                if (!file.exists())
                {
                    logger.error("KERNEL_RTSP_PATH path does not exist.");
                }
            }
            kernelRtspDir = getCanonicalPath(kernelRtspDir);
        }
        return kernelRtspDir;
    }

    @Override
    public String getThirdPartyPath()
    {
        if (thirdPartyDir == null)
        {
            thirdPartyDir = SystemUtil.getenv("THIRD_PART_PATH");
            if (null == thirdPartyDir)
            {
                logger.error("Param THIRD_PART_PATH does not exist.");
            }
            else
            {
                File file = new File(thirdPartyDir);
                if (!file.exists())
                {
                    logger.error("THIRD_PART_PATH path does not exist.");
                }
            }
            thirdPartyDir = getCanonicalPath(thirdPartyDir);
        }
        return thirdPartyDir;
    }

    @Override
    public String getProcessName()
    {
        if (processName == null)
        {
            // Three variables are joined with hyphens: PROCESS_NAME "svc", NODE_ID "2" and
            // PROCESS_SLOT "1" give "svc-2-1". An unset variable appears as the text "null", so
            // the result is never null and is built only once.
            processName = SystemUtil.getenv("PROCESS_NAME") + "-" + SystemUtil.getenv("NODE_ID")
                + "-" + SystemUtil.getenv("PROCESS_SLOT");
        }
        return processName;
    }

    @Override
    public String getLocalHostFloatServerName()
    {
        if (localhostFloatServerName == null)
        {
            // Nothing is logged when the variable is unset; the null result is retried on the next
            // call.
            localhostFloatServerName = SystemUtil.getenv("LOCALHOST_FLOATSERVERNAME");
        }
        return localhostFloatServerName;
    }

    @Override
    public String getOssLang()
    {
        if (ossLang == null)
        {
            ossLang = SystemUtil.getenv("OSS_LANG");
            if (null == ossLang)
            {
                
                // Locale.toString gives a form such as "en_US", and that value is cached when
                // OSS_LANG is unset.
                ossLang = Locale.getDefault().toString();
            }
        }
        return ossLang;
    }

    @Override
    public String getPidFile()
    {
        if (pidFile == null)
        {
            // The existence check here applies to a file rather than a directory, but the steps
            // are the same as for the directory variables.
            pidFile = SystemUtil.getenv("PID_FILE");
            if (null == pidFile)
            {
                logger.error("Param PID_FILE does not exist.");
            }
            else
            {
                File file = new File(pidFile);
                if (!file.exists())
                {
                    logger.error("PID_FILE path does not exist.");
                }
            }
            pidFile = getCanonicalPath(pidFile);
        }
        return pidFile;
    }

    /**
     * Returns null for null or empty input, and also when getCanonicalPath throws IOException; the
     * log message leaves out the path. A relative input is resolved against the working directory.
     */
    private String getCanonicalPath(String inPath)
    {
        String canonicalPath = null;
        try
        {
            if (inPath != null && !inPath.isEmpty())
            {
                File file = new File(inPath);
                canonicalPath = file.getCanonicalPath();
            }
        }
        catch (IOException e)
        {
            logger.error("file.getCanonicalPath() IOException!");
        }
        return canonicalPath;
    }

    @Override
    public String getAppConfFile()
    {
        if (appConfFile == null)
        {
            // The value is returned as read, so relative or non-normalised text reaches callers
            // unchanged.
            appConfFile = SystemUtil.getenv("APP_CONF_FILE");
            if (null == appConfFile)
            {
                logger.error("Param APP_CONF_FILE does not exist.");
            }
            else
            {
                File file = new File(appConfFile);
                if (!file.exists())
                {
                    logger.error("APP_CONF_FILE path does not exist.");
                }
            }
        }
        return appConfFile;
    }

    public String getUdsRoot()
    {
        if (udsRoot == null)
        {
            udsRoot = SystemUtil.getenv("UDS_ROOT");
            if (null == udsRoot)
            {
                logger.error("Param UDS_ROOT does not exist.");
            }
            else
            {
                File file = new File(udsRoot);
                if (!file.exists())
                {
                    logger.error("UDS_ROOT path does not exist.");
                }
            }
            udsRoot = getCanonicalPath(udsRoot);
        }
        return udsRoot;
    }

    public String getProcessInstanceId()
    {
        if (processInstanceId == null)
        {
            // Only an unset variable is logged; the value is an identifier, not a path, so it gets
            // no file checks.
            processInstanceId = SystemUtil.getenv("PROCESS_INSTANCE_ID");
            if (null == processInstanceId)
            {
                logger.error("Param PROCESS_INSTANCE_ID does not exist.");
            }
        }
        return processInstanceId;
    }

    public String getOssuserUdsRoot()
    {
        if (ossuserUdsRoot == null)
        {
            // UDS_ROOT_OSSUSER is cached apart from UDS_ROOT and is resolved independently of it.
            ossuserUdsRoot = SystemUtil.getenv("UDS_ROOT_OSSUSER");
            if (null == ossuserUdsRoot)
            {
                logger.error("Param UDS_ROOT_OSSUSER does not exist.");
            }
            else
            {
                File file = new File(ossuserUdsRoot);
                if (!file.exists())
                {
                    logger.error("UDS_ROOT_OSSUSER path does not exist.");
                }
            }
            ossuserUdsRoot = getCanonicalPath(ossuserUdsRoot);
        }
        return ossuserUdsRoot;
    }

    /**
     * gets app name
     */
	public String getAppName() {
        if (appName == null)
        {
            // An unset APP_NAME gives null with no log, and the lookup repeats on the next call.
            appName = SystemUtil.getenv("APP_NAME");
        }
		return appName;
	}
	
    /**
     * gets node id
     */
	public String getNodeId() {
        if (nodeId == null)
        {
            // This reads the same NODE_ID variable that getProcessName embeds, but caches it
            // separately.
            nodeId = SystemUtil.getenv("NODE_ID");
        }
		return nodeId;
	}
	
}
