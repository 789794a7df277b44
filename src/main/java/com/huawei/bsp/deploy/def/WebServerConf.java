/*
 * Abstract web server configuration. Subclasses name the server and list its connectors.
 * Everything else defaults to the ServerConfConsts thread and queue limits, no IP whitelist with
 * an empty list string, and the web pool off with a count of 2000.
 */
package com.huawei.bsp.deploy.def;

import com.huawei.bsp.deploy.util.serverconf.ServerConfConsts;

import java.util.List;

public abstract class WebServerConf
{
    public abstract String getName();

    public abstract List<ServerConnector> getConnectors();

    public int getMaxThread()
    {
        return ServerConfConsts.MAX_THREAD_POOL;
    }

    public int getMaxQueue()
    {
        return ServerConfConsts.MAX_QUEUE_SIZE;
    }

    public boolean enableIpWhite()
    {
        return Boolean.valueOf( "false" );
    }

    public String getIpWhiteListString()
    {
        return "";
    }

    public boolean isUseWebPool()
    {
        return false;
    }

    public int getUseWebPoolNum()
    {
        return 2000;
    }
}
