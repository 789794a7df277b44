/*
 * Supplies a fixed web server configuration named "default" with a single HTTPS connector. The
 * connector listens on loopback, registers itself, and takes its port from AppVersionUtil for the
 * current process.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.def.ServerConnector;
import com.huawei.bsp.deploy.def.WebServerConf;

import java.util.LinkedList;
import java.util.List;

public class WebServerConfImpl extends WebServerConf{

    /**
     * The list is filled lazily by getConnectors, and the live list is returned, so changes made
     * by callers persist.
     */
    private List<ServerConnector> defaultConn = new LinkedList<ServerConnector>();
    @Override
    public String getName() {
        return "default";
    }

    @Override
    public List<ServerConnector> getConnectors() {
        // The emptiness test adds the connector once; if a caller empties the list, the next call
        // adds a new one.
        if (defaultConn.isEmpty()) {
            defaultConn.add(new DefaultConnector());
        }
        return defaultConn;
    }

    static class DefaultConnector extends ServerConnector {

        @Override
        public String getConnectorName() {
            return "httpsport";
        }

        @Override
        public String getProtocolType() {
            return "https";
        }

        @Override
        public boolean isNeedRegister() {
            return true;
        }

        @Override
        public String getIP() {
            // Only IP_VERSION "6" selects the IPv6 loopback; any other value, or an unset
            // variable, gives the IPv4 loopback. The variable is read directly on each call rather
            // than through SystemUtil.
            if ("6".equals(System.getenv("IP_VERSION"))) {
                return "::1";
            }
            return "127.0.0.1";
        }

        @Override
        public String getPort() {
            // The port is looked up on every call, with no caching in this connector.
            return AppVersionUtil.getInstance().getProcessLocalPort(
                    AppVersionUtil.getProcessName());
        }

    }


}
