/*
 * Abstract REST server address, with both IP and port held as strings.
 */
package com.huawei.bsp.deploy.def;

public abstract class RestFulServerInfo
{

    public abstract String getIP();

    public abstract String getPort();

}
