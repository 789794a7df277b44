package com.huawei.bsp.deploy.model;

/**
 * One endpoint of a process in the app-version file; both values are kept as text.
 */
public class IpPortPair
{
    private String ip;

    private String port;

    public IpPortPair( String ip, String port )
    {
        this.ip = ip;
        this.port = port;
    }

    public String getIp()
    {
        return ip;
    }

    public String getPort()
    {
        return port;
    }
}
