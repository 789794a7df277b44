/*
 * Holds one server's name, string properties, connectors keyed by name and response headers keyed
 * by header name. The getters return the live maps, so callers read and change the configuration
 * in place.
 */
package com.huawei.bsp.deploy.util.serverconf;

import java.util.HashMap;
import java.util.Map;

public class ServerConf {

    //服务器配置属性
    private Map<String, String> properties = new HashMap<String, String>();
    //拥有的连接器
    private Map<String, ConnectorConf> connectors = new HashMap<String, ConnectorConf>();

    private String name = null;
    
    /**
     * Keyed by header name; addResponseHeader replaces any existing entry with the same name.
     */
    private Map<String, HeaderConf> responseHeaders = new HashMap<String, HeaderConf>();

    public Map<String, ConnectorConf> getConnectors() {
        return connectors;
    }

    public Map<String, HeaderConf> getResponseHeaders() {
        return responseHeaders;
    }

    public void addResponseHeader(String headerName,HeaderConf conf) {
        this.responseHeaders.put(headerName,conf);
    }

    public void setConnectors(Map<String, ConnectorConf> connects) {
        // A null argument is replaced with an empty map, so getConnectors never returns null; a
        // non-null map is stored as given.
        this.connectors = (connects == null) ? new HashMap<String, ConnectorConf>() : connects;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String key, String defaultValue) {
        // containsKey is tested instead of a null check, so a key mapped to null returns null
        // rather than the default; put("x", null) then getProperty("x", "d") gives null.
        if (properties.containsKey(key)) {
            return properties.get(key);
        }
        return defaultValue;
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

}
