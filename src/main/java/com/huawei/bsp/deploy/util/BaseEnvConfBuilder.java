/*
 * Default EnvConfBuilder that wires in the stock implementations: one WebServerConfImpl, a
 * RestFulServerImpl, and environment variables chosen by whether APP_ROOT is set. Each call builds
 * new objects.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.constanst.FwConstanst;
import com.huawei.bsp.deploy.def.EnvConfBuilder;
import com.huawei.bsp.deploy.def.RestFulServerInfo;
import com.huawei.bsp.deploy.def.SystemEnvVariables;
import com.huawei.bsp.deploy.def.WebServerConf;

import java.util.LinkedList;
import java.util.List;

public class BaseEnvConfBuilder extends EnvConfBuilder
{
    @Override
    public List<WebServerConf> buildWebServersConf()
    {
        List<WebServerConf> defaultServer = new LinkedList<WebServerConf>();
        defaultServer.add( new WebServerConfImpl() );
        return defaultServer;
    }
    
    @Override
    public RestFulServerInfo buildRestfulInfo()
    {
        return new RestFulServerImpl();
    }
    
    @Override
    public SystemEnvVariables buildSysEnvVariables()
    {
        // When SystemUtil.getenv gives null for APP_ROOT, SystemEnvVariablesFakeImpl is used in
        // place of SystemEnvVariablesImpl.
        if ( SystemUtil.getenv( FwConstanst.Env.APP_ROOT ) == null )
        {
            return new SystemEnvVariablesFakeImpl();
        }
        return new SystemEnvVariablesImpl();
    }

    /**
     * Returns null rather than the base class's empty list, so callers must check for null before
     * using the result.
     */
    @Override
    public List<String> buildCommonClassPaths()
    {
        return null;
    }
    
}
