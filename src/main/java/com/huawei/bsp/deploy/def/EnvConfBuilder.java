/*
 * Abstract builder for deployment settings. Subclasses supply web servers, REST server info and
 * environment variables, and class paths default to a new empty list.
 */
package com.huawei.bsp.deploy.def;

import java.util.LinkedList;
import java.util.List;

public abstract class EnvConfBuilder
{

    public abstract List<WebServerConf> buildWebServersConf();

    public abstract RestFulServerInfo buildRestfulInfo();

    public abstract SystemEnvVariables buildSysEnvVariables();

    public List<String> buildCommonClassPaths()
    {
        return new LinkedList<String>();
    }
}
