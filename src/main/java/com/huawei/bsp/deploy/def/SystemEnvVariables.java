/*
 * Abstract source of deployment paths and settings as strings, such as the roots, log, temp and
 * share directories, process name, language, pid file and app conf file. Only getHelpConfRoot has
 * a default, which is null.
 */
package com.huawei.bsp.deploy.def;

public abstract class SystemEnvVariables
{

    public abstract String getOssRoot();

    public abstract String getAppRoot();

    public abstract String getSslRoot();

    public abstract String getOssPubRoot();

    public abstract String getAppLogDir();

    public abstract String getAppTmpDir();

    public abstract String getAppShareDir();

    public abstract String getRuntimeCenterPath();

    public abstract String getKernelRtspPath();

    public abstract String getThirdPartyPath();

    public abstract String getProcessName();

    public abstract String getLocalHostFloatServerName();

    public abstract String getOssLang();

    public abstract String getPidFile();

    public String getHelpConfRoot()
    {
        return null;
    }

    public abstract String getAppConfFile();
}
