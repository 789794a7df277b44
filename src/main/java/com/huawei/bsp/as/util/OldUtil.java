package com.huawei.bsp.as.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

/**
 * <p>Description: 旧接口的路径</p>
 */
public final class OldUtil
{
    private OldUtil()
    {
    }

    /**
     * The app's temporary directory, root of the queues' spill files.
     */
    public static String getTmpPath()
    {
        return DefaultEnvUtil.getAppTmpDir();
    }
}
