/*
 * Abstract connector description. Subclasses give the name, protocol, registration flag, IP and
 * port, while the allowed model defaults to null and the acceptor count to
 * ConnectorConfConsts.DEF_MAX_ACCEPTOR.
 */
package com.huawei.bsp.deploy.def;

import com.huawei.bsp.deploy.util.serverconf.ConnectorConfConsts;

public abstract class ServerConnector
{

    public abstract String getConnectorName();

    public abstract String getProtocolType();

    public String getAllowedModel()
    {
        return null;
    }

    public abstract boolean isNeedRegister();

    public abstract String getIP();

    public abstract String getPort();

    public int getMaxAcceptor()
    {
        return ConnectorConfConsts.DEF_MAX_ACCEPTOR;
    }
}
